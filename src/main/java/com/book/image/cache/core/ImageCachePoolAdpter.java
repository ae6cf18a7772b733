/*
 * Supplies empty pool operations, with get returning null, plus a helper that reads the default
 * image file through JMagick and stores its bytes in the source cache.
 */
package com.book.image.cache.core;

import com.book.image.cache.CacheItemType;
import com.book.image.sys.SysConfig;

import magick.ImageInfo;
import magick.MagickImage;

public abstract class ImageCachePoolAdpter implements ImageCachePool {

	public Object get(int type, String key) {
		return null;
	}

	public void put(int type, String key, Object obj) {
		
	}

	public void put(int type, String key, Object obj, int aliveSeconds) {
		
	}

	public void remove(int type, String key) {
		
	}

	public void init(Object obj) {
		
	}
	
	/**
	 * 图片缓存的初始化: 添加默认的图片
	 */
	public void initDefaultImage() {
		try {
			ImageInfo info = new ImageInfo(SysConfig.defImagePath+
					SysConfig.defImageName+"."+SysConfig.sourceImageType);
			MagickImage image = new MagickImage(info);
			byte[] data = image.imageToBlob(info);
			// Dispatches to the subclass put; this class's own put stores nothing.
			this.put(CacheItemType.SOURCE_IMG, SysConfig.defImageName, data);
		} catch (Exception e) {
			// Failures such as a missing file are printed and swallowed, leaving no default image
			// cached.
			e.printStackTrace();
		}
	}
	

}
