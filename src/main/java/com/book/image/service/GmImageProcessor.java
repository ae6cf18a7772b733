package com.book.image.service;

import java.io.InputStream;

import org.springframework.stereotype.Component;

@Component("gmImageProcessor")
public class GmImageProcessor extends ImageProcessorAdapter{
    static {
    	java.lang.System.setProperty("jmagick.systemclassloader","no");
    }
    
	/**
	 * Always returns null, so callers treat every request as a failed scale.
	 */
	public byte[] scaleImage(String fileName, int width, int height) {
		byte[] data = null;
		InputStream is = null;
		return data;
	}
}
