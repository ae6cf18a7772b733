package com.book.image.sys;

/**
 * 图片配置管理
 * 
 * 
 */
public class ImageConfPropName {

	/**
	 * 缓存池开关
	 */
	public static final String CACHE_POOL = "cachePool";
	
	/**
	 * 小图缓存池开关
	 */
	public static final String CACHE_POOL_SMALL = "cachePool_small";
	
	/**
	 * 小图扩展缓存池开关
	 */
	public static final String CACHE_POOL_SMALL_EXT = "cachePool_small_ext";
	
	/**
	 * 中图缓存池开关
	 */
	public static final String CACHE_POOL_MIDDLE = "cachePool_middle";
	
	/**
	 * 中图扩展缓存池开关
	 */
	public static final String CACHE_POOL_MIDDLE_EXT = "cachePool_middle_ext";
	
	/**
	 * 大图缓存池开关
	 */
	public static final String CACHE_POOL_BIG = "cachePool_big";
	
	/**
	 * 大图扩展缓存池开关
	 */
	public static final String CACHE_POOL_BIG_EXT = "cachePool_big_ext";
	
	/**
	 * 其它图缓存池开关
	 */
	public static final String CACHE_POOL_OTHER = "cachePool_img_other";

	/**
	 * 小图范围值
	 */
	public static final String SMALL_IMG_RANGE = "small_range";
	
	/**
	 * 小图扩展范围值
	 */
	public static final String SMALL_IMG_EXT_RANGE = "small_ext_range";

	/**
	 * 中图范围值
	 */
	public static final String MIDDLE_IMG_RANGE = "middle_range";
	
	/**
	 * 中图扩展范围值
	 */
	public static final String MIDDLE_IMG_EXT_RANGE = "middle_ext_range";

	/**
	 * 大图范围值
	 */
	public static final String BIG_IMG_RANGE = "big_range";

	/**
	 * 大图扩展范围值
	 */
	public static final String BIG_IMG_EXT_RANGE = "big_ext_range";
	
	/**
	 * 最小图片尺寸
	 */
	public static final String MIN_IMG_SIZE = "min_img_size";
	
	/**
	 * 最大图片尺寸
	 */
	public static final String MAX_IMG_SIZE = "max_img_size";

	/**
	 * 默认图片存放路径
	 */
	public static final String DEF_IMAGE_PATH = "defImagePath";

	/**
	 * 默认图片存放名称
	 */
	public static final String DEF_IMAGE_NAME = "defImageName";

	/**
	 * 图片存放路径
	 */
	public static final String SOURCE_IMAGE_PATH = "sourceImagePath";

	/**
	 * 图片存放目录中的源图片类型
	 */
	public static final String SOURCE_IMAGE_TYPE = "sourceImageType";

	/**
	 * 图片输出最终目标类型
	 */
	public static final String TARGET_IMAGE_TYPE = "targetImageType";

	/**
	 * 是否监控图片存放路径
	 */
	public static final String MONITOR = "monitor";

	/**
	 * 默认主要使用的图形处理器
	 */
	public static final String IMAGE_PROCESSOR = "imageProcessor";

	/**
	 * 默认主要使用的缓存器类型
	 */
	public static final String CACHE_PROVIDER = "cacheProvider";

}
