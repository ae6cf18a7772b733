/*
 * Scales a source image with the pure-Java ResampleOp and encodes the result as JPEG. scaleImage
 * checks the pool the manager selects, reads the file that sourceImageFile resolves, scales it and
 * stores the bytes in that pool under the type getImageCacheType picks. It keeps no state of its
 * own; the manager and SysConfig supply the pool, the paths and the size ranges.
 */
package com.book.image.service;

import com.book.image.cache.CacheItemType;
import com.book.image.cache.core.ImageCachePool;
import com.book.image.sys.SysConfig;
import com.mortennobel.imagescaling.ResampleOp;
import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGImageEncoder;

import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

import org.springframework.stereotype.Component;

import sun.awt.image.ImageFormatException;

@Component("defaultImageProcessor")
public class DefaultImageProcessor extends ImageProcessorAdapter{
    static {
    	java.lang.System.setProperty("jmagick.systemclassloader","no");
    }
    
	/**
	 * Returns JPEG bytes of the source scaled to exactly width by height, or null on any
	 * exception; a -1 by -1 request returns the source unscaled. refresh skips the cache read.
	 * The result is cached under "name_width_height", so "a" at 100 by 80 gives "a_100_80".
	 */
	public byte[] scaleImage(String fileName, String fileType, int width, int height, boolean refresh) {
		byte[] data = null;
		try{		
			// Unlike getCacheKey this key has no file type, so requests for the same name and size
			// with a different fileType share one entry.
			String key = fileName +"_"+width+"_"+height;
			ImageCachePool imageCachePool = processorManager.getImageCachePool();
			
			// A null pool turns caching off here; the image is still produced.
			if(imageCachePool != null && !refresh)
				data = (byte[])imageCachePool.get(getImageCacheType(width, height), key);
			
			if(data != null){
				System.out.println("从缓存获取图片。。。。");
				return data;
			}
				
			System.out.println("生成新的图片。。。。");
			
			BufferedImage sourceImg;
			try (InputStream is = new BufferedInputStream(new FileInputStream( sourceImageFile(fileName) ))) {
				// ImageIO.read returns null for a format it cannot read; the scaling or encoding
				// that follows then throws and the catch returns null.
				sourceImg = ImageIO.read(is);
			}
			if (width == -1 && height == -1) {
				data = bufferedImageToByteArray(sourceImg);
			} else {
			ResampleOp   resampleOp = new ResampleOp (width,height);  
            BufferedImage rescaledImg = resampleOp.filter(sourceImg, null);  
            data = bufferedImageToByteArray(rescaledImg);
			}
            
            // Written on every regeneration, whether or not refresh was set.
            if(imageCachePool != null)
            	imageCachePool.put(getImageCacheType(width, height), key, data);
		}
		catch(Exception e){
			e.printStackTrace();
			return null;
		}
		return data;
	}
	
	public byte[] bufferedImageToByteArray(BufferedImage img) throws ImageFormatException, IOException {
		ByteArrayOutputStream os = new ByteArrayOutputStream();		    
        // The JDK-internal com.sun codec always writes JPEG, whatever fileType says.
        JPEGImageEncoder encoder =  JPEGCodec.createJPEGEncoder(os);
        encoder.encode(img);
  
        return os.toByteArray();
	}
	
	/**
	 * Ranges are tried in the order small, smallExt, middle, middleExt, big, bigExt; each is open
	 * at its low end and closed at its high end, and both sides must fit. With small = {0,100},
	 * 100 by 100 is SMALL_IMG, but 100 by 101 goes to the first later range that holds both sides.
	 * Any exception, such as a missing range, gives OTHER_IMG.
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
