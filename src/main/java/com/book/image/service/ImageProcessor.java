package com.book.image.service;

/**
 * Image scaling and caching contract. The implementations store source images under cache type
 * 100; other type numbers come from the size ranges.
 */
public interface ImageProcessor {
	/**
	 * 图片缩放
	 * @param fileName
	 * @param fileType
	 * @param width
	 * @param height
	 * @return
	 */
	Object scaleImage(String fileName,String fileType,int width,int height,boolean refresh);
	
	/**
	 * 从缓存中获取图片
	 * @param key
	 * @return
	 */
	Object getImageFromCache(int type, String key);
	
	/**
	 * 将图片添加到缓存中
	 * @param key
	 */
	void addImageToCache(int type,String key,Object obj);
	
	/**
	 * 将图片从缓存中删除
	 * @param key
	 */
	void removeCacheImage(int type,String key);
	
	/**
	 * 获取缓存key值
	 * @param fileName
	 * @param fileType
	 * @param width
	 * @param height
	 * @return
	 */
	public String getCacheKey(String fileName,String fileType,int width,int height);
	
	/**
	 * 根据源文件生成目标图片
	 * @param sourcefile
	 * @param targetfile
	 */
	void createImage(String sourcefile,String targetfile,int width,int height);
	
	/**
	 * 删除文件图片
	 * @param targetFile
	 */
	void removeFileImage(String targetFile);
}
