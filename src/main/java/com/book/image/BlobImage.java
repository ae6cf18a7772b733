/*
 * An image document for MongoDB, holding a name and the raw image bytes, with getters and setters
 * for both.
 */
package com.book.image;

import com.mongodb.ReflectionDBObject;

/**
 * 存入MongoDB的图片：名称和图片数据
 */
public class BlobImage extends ReflectionDBObject {

	private String name;

	private byte[] data;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public byte[] getData() {
		return data;
	}

	public void setData(byte[] data) {
		this.data = data;
	}
}
