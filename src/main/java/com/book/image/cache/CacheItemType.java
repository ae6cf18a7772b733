package com.book.image.cache;

/**
 * 缓存某项目的类型
 *
 */
public class CacheItemType {
	 /** 原始图 */
	 public static final int SOURCE_IMG		= 0x64; 
	 /** 小图 */
	 public static final int SMALL_IMG			= 0x01;	
	 /** 小图扩展 */
	 public static final int SMALL_IMG_EXT 	= 0x02; 					
	 /** 中图 */
	 public static final int MIDDLE_IMG		= 0x03; 
	 /** 中图扩展 */
	 public static final int MIDDLE_IMG_EXT	= 0x04; 					
	 /** 大图 */
	 public static final int BIG_IMG			= 0x05; 
	 /** 大图扩展 */
	 public static final int BIG_IMG_EXT 	= 0x06; 						
	 /** 其它图片 */
	 public static final int OTHER_IMG 		= 0x07;
}
