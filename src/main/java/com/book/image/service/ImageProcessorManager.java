/*
 * Handles image requests: it clamps the requested size, picks one processor and one cache pool
 * according to SysConfig, checks the cache, and on a miss asks the processor to scale the named
 * image. When that yields null it falls back to the configured default image at the same size. The
 * processor and the pool are found on first use and then kept in fields for all later calls.
 * scaleBlankImage reads those fields directly, so it relies on scaleImage having called both
 * getters first.
 */
package com.book.image.service;

import com.book.image.cache.CacheItemType;
import com.book.image.cache.core.ImageCachePool;
import com.book.image.cache.ehcache.ImageEHCachePool;
import com.book.image.cache.memcached.ImageMemcachedPool;
import com.book.image.dao.PersistentImageDao;
import com.book.image.sys.CacheProviderType;
import com.book.image.sys.ImageProcessorType;
import com.book.image.sys.SysConfig;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("processorManager")
public class ImageProcessorManager{	
	private static final Log logger = LogFactory.getLog( ImageProcessorManager.class );
	/**
	 * 注入图片处理器集合
	 */
	@Autowired
	protected List<ImageProcessor> imageProcessors;
	
	/**
	 * 当前完成图片处理的类
	 */
	private ImageProcessor imageProcessor;
	
	/**
	 * 注入图片缓存池集合
	 */
	@Autowired
	protected List<ImageCachePool> imageCachePools;
	
	/**
	 * 当前使用的图片缓存池
	 */
	private ImageCachePool imageCachePool;
	
	@Autowired
	private PersistentImageDao imageDao;
		
	/**
	 * Returns null when no processor or pool is found or when anything throws; otherwise it
	 * returns cached bytes, freshly scaled bytes, or the default image's bytes. This method only
	 * reads the cache; the processors write to it.
	 */
	public byte[] scaleImage(String fileName,String fileType,int width,int height,boolean refresh){
		byte[] data = null;
		try{
			// Only -1 by -1, a request for the source image, is not clamped.
			if( width != -1 || height != -1 ){
				// Each side is clamped into [minImgSize, maxImgSize]: with 16 and 1024, a 5 by
				// 2000 request becomes 16 by 1024. A single -1 side, as in -1 by 300, is raised to
				// minImgSize.
				width = SysConfig.minImgSize > width ? SysConfig.minImgSize : width ;
				height = SysConfig.minImgSize > height ? SysConfig.minImgSize : height ;
				
				width = SysConfig.maxImgSize < width ? SysConfig.maxImgSize : width ;
				height = SysConfig.maxImgSize < height ? SysConfig.maxImgSize : height ;
			}
			
			ImageProcessor imageProcessor = getImageProcessor();
			if( imageProcessor == null ){
				return null;
			}
			
			ImageCachePool imageCachePool = getImageCachePool();
			if( imageCachePool == null ){
				return null;
			}
			
			// The processor builds the key as name_width_height_type, so "a", "jpg", 100, 80 gives
			// "a_100_80_jpg", the same key the processors use when they store a result.
			String key = imageProcessor.getCacheKey(fileName, fileType, width, height);
			
			if(!refresh)
				data = (byte[])imageCachePool.get( getImageCacheType(width,height), key );
			
			if(data != null){
				System.out.println("从缓存获取图片。。。。");
				return data;
			}
				
			System.out.println("生成新的图片。。。。");
			// refresh is passed on so the processor also skips its own cache read.
			data = (byte[]) imageProcessor.scaleImage(fileName, fileType, width, height,refresh);
			if( data == null ){
				// A null result, such as from a missing or unreadable source file, is replaced by
				// the default image scaled to the same size.
				data = scaleBlankImage(fileType, width, height,refresh);
			}
		}
		catch(Exception e){
			return null;
		}
		return data;
	}
	
	/**
	 * Uses the imageProcessor and imageCachePool fields instead of the getters, so it depends on
	 * scaleImage having filled them already.
	 */
	private byte[] scaleBlankImage(String fileType, int width, int height,boolean refresh) {
		byte[] data = null;
		if( !refresh ){
			String key = imageProcessor.getCacheKey(SysConfig.defImageName, fileType, width, height);
			data = (byte[])imageCachePool.get( getImageCacheType(width,height) , key );
		}
		
		if( data == null )
			data = (byte[]) imageProcessor.scaleImage(SysConfig.defImageName, fileType, width, height, refresh);
		return data;
	}

	/**
	 * Keeps the first injected processor whose class matches SysConfig.imageProcessor; if none
	 * matches it logs, returns null and searches again on the next call.
	 */
	public ImageProcessor getImageProcessor() {
		if (imageProcessor != null) 			
			return imageProcessor;

		for (ImageProcessor ip : imageProcessors) {
			if (ImageProcessorType.MAGICK_IMAGE.equals(SysConfig.imageProcessor) && ip instanceof MagickImageProcessor) {
				imageProcessor = ip;
				break;
			} else if (ImageProcessorType.GRAPHICS_MAGICK.equals(SysConfig.imageProcessor) && ip instanceof GmImageProcessor) {
				imageProcessor = ip;
				break;
			} else if (ImageProcessorType.SCALE_IMAGE.equals(SysConfig.imageProcessor) && ip instanceof DefaultImageProcessor) {
				imageProcessor = ip;
				break;
			}
		}
		
		if(imageProcessor == null)
			logger.info("*************************当前没有配置任何图片处理器***********************" );
		
		return imageProcessor;
	}
	
	/**
	 * Same lazy choice as getImageProcessor, matching SysConfig.cacheProvider against the injected
	 * pools; null is not kept, so the search repeats until a pool matches.
	 */
	public ImageCachePool getImageCachePool() {
		if (imageCachePool != null) 			
			return imageCachePool;
			
		for (ImageCachePool cp : imageCachePools) {
			if( CacheProviderType.EHCACHE.equals( SysConfig.cacheProvider ) &&  cp instanceof ImageEHCachePool){
				imageCachePool = cp;
				break;
			}
			else if( CacheProviderType.MEMCACHED.equals( SysConfig.cacheProvider ) &&  cp instanceof ImageMemcachedPool ){
				imageCachePool = cp;
				break;
			}
		}
		
		if(imageCachePool == null)
			logger.info("*************************当前没有配置缓存处理器***********************" );
		
		return imageCachePool;
	}
	
	/**
	 * Source images are stored under type 100. The pool comes from getImageCachePool, so this
	 * works before any request has picked it.
	 */
	public byte[] getDefaultImage(){
		return (byte[])getImageCachePool().get(CacheItemType.SOURCE_IMG, SysConfig.defImageName);
	}
	
	/**
	 * Same range test as the processors' getImageCacheType; reads and writes find the same entries
	 * only while the copies stay identical.
	 */
	public int getImageCacheType(int width,int height){
		try{
			int[] small = SysConfig.getSmallRange();
			int[] smallExt = SysConfig.getSmallExtRange();
			int[] middle = SysConfig.getMiddleRange();
			int[] middleExt = SysConfig.getMiddleExtRange();
			int[] big = SysConfig.getBigRange();
			int[] bigExt = SysConfig.getBigExtRange();
			
			if(small[0] < width && small[1] >= width 
				&& small[0] < height && small[1] >= height){
				return CacheItemType.SMALL_IMG;
			}
			else if(smallExt[0] < width && smallExt[1] >= width 
					&& smallExt[0] < height && smallExt[1] >= height){
					return CacheItemType.SMALL_IMG_EXT;
			}
			else if(middle[0] < width && middle[1] >= width 
					&& middle[0] < height && middle[1] >= height){
					return CacheItemType.MIDDLE_IMG;
			}
			else if(middleExt[0] < width && middleExt[1] >= width 
					&& middleExt[0] < height && middleExt[1] >= height){
					return CacheItemType.MIDDLE_IMG_EXT;
			}
			else if(big[0] < width && big[1] >= width 
					&& big[0] < height && big[1] >= height){
					return CacheItemType.BIG_IMG;
			}
			else if(bigExt[0]  < width && bigExt[1] >= width 
					&& bigExt[0] < height && bigExt[1] >= height){
					return CacheItemType.BIG_IMG_EXT;
			}
			else{
				return CacheItemType.OTHER_IMG;
			}	
		}catch (Exception E) {
			return CacheItemType.OTHER_IMG;
		}
	}
}
