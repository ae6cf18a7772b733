package com.book.image.service;

import com.book.image.cache.CacheItemType;
import com.book.image.sys.SysConfig;

import java.io.File;
import java.io.IOException;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * Base implementation. Cache methods delegate to the pool that cacheProvider selects, the one the
 * manager reads, and the other methods do nothing or return null.
 */
public class ImageProcessorAdapter implements ImageProcessor{

	@Autowired
	protected ImageProcessorManager processorManager;
	
	@Override
	public Object scaleImage(String fileName, String fileType, int width,int height, boolean refresh) {
		return null;
	}
		
	@Override
	public Object getImageFromCache(int type, String key) {
		return processorManager.getImageCachePool().get(type, key);
	}

	@Override
	public void addImageToCache(int type, String key, Object obj) {
		processorManager.getImageCachePool().put(type, key, obj);
	}

	/**
	 * The key order is name, width, height, type: ("a", "jpg", 100, 80) gives "a_100_80_jpg".
	 */
	public String getCacheKey(String fileName, String fileType, int width,int height) {
		return (fileName + "_" + width +"_"+height+"_"+ fileType);
	}

	public void createImage(String sourcefile, String targetfile,int width,int height) {
		
	}

	@Override
	public void removeCacheImage(int type, String key) {
		processorManager.getImageCachePool().remove(type, key);		
	}

	@Override
	public void removeFileImage(String targetFile) {
		
	}

	/**
	 * Shared by all the processors. Builds the source file path and rejects any name whose
	 * canonical path leaves the base directory, such as one starting with "../". When basePath has
	 * no trailing separator it acts as a file-name prefix, so its parent directory is the base.
	 */
	protected static String sourceImageFile(String fileName) throws IOException {
		String basePath = SysConfig.sourceImagePath;
		String path = basePath + fileName + "." + SysConfig.sourceImageType;
		File baseDir;
		if (basePath == null || basePath.isEmpty()) {
			baseDir = new File(".");
		} else if (basePath.endsWith("/") || basePath.endsWith("\\")) {
			baseDir = new File(basePath);
		} else {
			File parent = new File(basePath).getAbsoluteFile().getParentFile();
			baseDir = parent != null ? parent : new File(basePath);
		}
		String base = baseDir.getCanonicalPath();
		// The separator is appended so that a sibling directory such as "imgs2" cannot pass a
		// prefix test against "imgs".
		if (!base.endsWith(File.separator))
			base += File.separator;
		if (!new File(path).getCanonicalPath().startsWith(base))
			throw new IOException("Invalid image name: " + fileName);
		return path;
	}
	
	/**
	 * Range-to-type mapping where the first match wins, so check order matters when ranges
	 * overlap. Sizes matching no range, and config failures, give 7.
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
