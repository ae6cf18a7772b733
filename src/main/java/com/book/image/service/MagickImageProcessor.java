/*
 * Scales images with JMagick and caches two kinds of entry: the decoded source blob under
 * SOURCE_IMG keyed by file name, and each scaled result under its size type and getCacheKey. A
 * request looks for the source in the cache first and loads it from disk on a miss, then scales it
 * keeping the aspect ratio. The native images are released in finally on every path.
 */
package com.book.image.service;

import com.book.image.cache.CacheItemType;

import magick.ImageInfo;
import magick.MagickImage;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.stereotype.Component;

@Component("magickImageProcessor")
public class MagickImageProcessor extends ImageProcessorAdapter {
	private static final Log logger = LogFactory.getLog(MagickImageProcessor.class);

	static {
		java.lang.System.setProperty("jmagick.systemclassloader", "no");
	}

	public byte[] scaleImage(String fileName, String fileType, int width, int height, boolean refresh) {
		ImageInfo info = null;
		MagickImage image = null;
		MagickImage scaled = null;
		byte[] scaleImg = null;
		byte[] sourceImg = null;
		String path = null;
		try {
			if (!refresh) {
				sourceImg = (byte[]) getImageFromCache(CacheItemType.SOURCE_IMG, fileName);
			} else {
				// A refresh drops the cached source so that the file is read from disk again.
				removeCacheImage(CacheItemType.SOURCE_IMG, fileName);
			}
			
	/*********取原图至缓存**************/
			if (sourceImg == null) {
				path = sourceImageFile(fileName);
				
				info = new ImageInfo(path);
				image = new MagickImage(info);
				sourceImg = image.imageToBlob(info);
				
				addImageToCache(CacheItemType.SOURCE_IMG, fileName, sourceImg);
				
				// A -1 by -1 request returns the source blob unscaled and stores no sized entry.
				if( width == -1 && height == -1 )
					return sourceImg;
			}
			else{
				if (width == -1 && height == -1)
					return sourceImg;
				
				info = new ImageInfo();
			    image = new MagickImage();
			    image.blobToImage(info, sourceImg);
			}
			
			// Only one requested side is used: a landscape source takes width and derives height,
			// any other takes height and derives width. For an 800 by 400 source and a 200 by 300
			// request, x = 200 and y = 200*400/800 = 100, with integer division truncating.
			final int w = image.getDimension().width;
			final int h = image.getDimension().height;

			int x, y;
			if (w > h) {
				y = width * h / w;
				x = width;
			} else {
				x = height * w / h;
				y = height;
			}
			scaled = image.scaleImage(x, y);
			scaleImg = scaled.imageToBlob(info);
			addImageToCache(getImageCacheType(width, height), getCacheKey(fileName, fileType, width, height), scaleImg);
		} catch (Exception e) {
			logger.info("----------------------------------------");
			logger.info(e.getMessage());
			logger.info("path:"+path);
		} finally {
			// Frees the native image memory that JMagick holds outside the Java heap.
			if (image != null) {
				image.destroyImages();
			}
			if (scaled != null) {
				scaled.destroyImages();
			}
		}
		return scaleImg;
	}
}
