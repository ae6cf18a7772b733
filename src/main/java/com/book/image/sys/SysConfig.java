/*
 * Loads conf/imageConf.properties from the classpath on the first key lookup, or whenever
 * loadBookImageConfProps is called, and copies its values into public static fields that the rest
 * of the program reads directly. String settings are copied as they are, and the size limits are
 * parsed as ints. Switches go through isBookImageConfPropOn. Range strings of the form low:high
 * are parsed into two-element int arrays by the set*Range methods, which fall back to fixed
 * defaults on any parse failure. The nested CacheConfig holds the per-size cache switches and
 * exposes them by field name through reflection, and CacheServer holds a cache node's address,
 * port and weight.
 */
package com.book.image.sys;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Properties;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.springframework.core.io.support.PropertiesLoaderUtils;

/**
 * 系统属性配置获取
 * 
 * 
 */
public class SysConfig {

	/**
	 * 图像配置文件属性值
	 */
	private static Properties bookImageConfProps;

	/**
	 * 开关，允许
	 */
	private static final String ON = "ON";
	
	/**
	 * Together with ON, these are the only values that isBookImageConfPropOn reads as on.
	 */
	private static final String YES = "YES";
	
	private static final String TRUE = "TRUE";

	/**
	 * 图片存放路径
	 */
	public static String sourceImagePath = "";

	/**
	 * 默认图片存放路径
	 */
	public static String defImagePath = "";

	/**
	 * 默认图片存放名称
	 */
	public static String defImageName = "blank";

	/**
	 * 图片存放目录中的源图片类型
	 */
	public static String sourceImageType = "jpg";

	/**
	 * 图片输出最终目标类型
	 */
	public static String targetImageType = "jpg";

	/**
	 * 小图缓存区间范围
	 */
	public static String smallRange = "";

	/**
	 * 小图扩展缓存区间范围
	 */
	public static String smallExtRange = "";

	/**
	 * 中图缓存区间范围
	 */
	public static String middleRange = "";
	
	/**
	 * 中图扩展缓存区间范围
	 */
	public static String middleExtRange = "";
	
	/**
	 * 大图缓存区间范围
	 */
	public static String bigRange = "";
	
	/**
	 * 大图扩展缓存区间范围
	 */
	public static String bigExtRange = "";
	
	/**
	 * 使用的图形处理器
	 */
	public static String imageProcessor = "";
	
	/**
	 * 使用的缓存器
	 */
	public static String cacheProvider = "";

	/**
	 * 小图的宽度值 0 < x <= 100 & 0 < Y <= 100 缓存区间范围
	 */
	public static int[] smallRanges;

	/**
	 * 小图扩展的宽度值 100 < x <= 150 & 100 < Y <= 150 缓存区间范围
	 */
	public static int[] smallExtRanges;

	/**
	 * 中图的宽度值 150 < x <= 200 & 150 < Y <= 200 缓存区间范围
	 */
	public static int[] middleRanges;
	
	/**
	 * 中图扩展的宽度值 200 < x <= 250 & 200 < Y <= 250 缓存区间范围
	 */
	public static int[] middleExtRanges;
	
	/**
	 * 大图的宽度值 250 < x <= 300 & 250 < Y <= 300 缓存区间范围
	 */
	public static int[] bigRanges;
	
	/**
	 * 大图扩展的宽度值 300 < x <= 350 & 300 < Y <= 350 缓存区间范围
	 */
	public static int[] bigExtRanges;
	
	/**
	 * 最小长度范围 长度不能小于此数值
	 */
	public static int minImgSize = 30;
	
	/**
	 * 最大长度范围 长度不能大于此数值
	 */
	public static int maxImgSize = 800;

	/**
	 * 是否监控图片存放路径
	 */
	public static boolean monitor = true;

	/**
	 * Splits range values written as low:high, for example 150:200, into two bounds.
	 */
	private static final String SEPARATOR = ":";

	/**
	 * 取得配置属性值
	 * 
	 * @param propName
	 * @return
	 */
	public static String getBookImageConfProp(String propName) {
		// Loading is lazy: while no properties are held, the first lookup of any key runs the
		// whole of loadBookImageConfProps and so overwrites every static setting below.
		if (bookImageConfProps == null) {
			loadBookImageConfProps();
		}
		// Returns null for a key the file does not define.
		return bookImageConfProps.getProperty(propName);
	}

	/**
	 * 读取开关的状态
	 * 
	 * @param propName
	 * @param defaultValue
	 *            默认值
	 * 
	 * @return
	 */
	public static boolean isBookImageConfPropOn(String propName, boolean defaultValue) {
		String value = getBookImageConfProp(propName);
		// 如果图片配置文件中没有存在此配置项，那么直接返回默认值
		if (value == null) {
			return defaultValue;
		}

		// ON, YES or TRUE, in any letter case, turn a switch on. Any other present value turns it
		// off, and only an absent key falls back to defaultValue.
		return ON.equalsIgnoreCase(value) || YES.equalsIgnoreCase(value) || TRUE.equalsIgnoreCase(value);
	}

	/**
	 * 加载图片配置文件
	 */
	public static final void loadBookImageConfProps() {
		// bookImageConfProps is assigned first, so each getBookImageConfProp call that follows
		// sees it as non-null and does not start a second load. A string setting whose key is
		// absent becomes null, replacing its initial default such as jpg or blank. A non-numeric
		// min_img_size or max_img_size throws NumberFormatException, which the catch below does
		// not handle, and that stops the load before the switches and ranges are set.
		try {
			// loadAllProperties merges every classpath resource with this name. If none exists the
			// result is empty; an absent min_img_size or max_img_size keeps its value, and the
			// switches and ranges below fall back to their defaults.
			bookImageConfProps = PropertiesLoaderUtils
					.loadAllProperties("conf/imageConf.properties");

			// 设置图片存放路径
			sourceImagePath = getBookImageConfProp(ImageConfPropName.SOURCE_IMAGE_PATH);

			// 设置默认图片存放路径
			defImagePath = getBookImageConfProp(ImageConfPropName.DEF_IMAGE_PATH);

			// 设置默认图片存放名称
			defImageName = getBookImageConfProp(ImageConfPropName.DEF_IMAGE_NAME);

			// 设置源图片类型
			sourceImageType = getBookImageConfProp(ImageConfPropName.SOURCE_IMAGE_TYPE);

			// 设置图片输出最终目标类型
			targetImageType = getBookImageConfProp(ImageConfPropName.TARGET_IMAGE_TYPE);

			// 设置小图缓存区间范围
			smallRange = getBookImageConfProp(ImageConfPropName.SMALL_IMG_RANGE);

			// 设置小图扩展缓存区间范围
			smallExtRange = getBookImageConfProp(ImageConfPropName.SMALL_IMG_EXT_RANGE);

			// 设置中图缓存区间范围
			middleRange = getBookImageConfProp(ImageConfPropName.MIDDLE_IMG_RANGE);
			
			// 设置中图扩展缓存区间范围
			middleExtRange = getBookImageConfProp(ImageConfPropName.MIDDLE_IMG_EXT_RANGE);

			// 设置大图缓存区间范围
			bigRange = getBookImageConfProp(ImageConfPropName.BIG_IMG_RANGE);
			
			// 设置大图扩展缓存区间范围
			bigExtRange = getBookImageConfProp(ImageConfPropName.BIG_IMG_EXT_RANGE);
			
			// 设置默认图形处理器
			imageProcessor = getBookImageConfProp(ImageConfPropName.IMAGE_PROCESSOR);
			
			// 设置默认缓存器
			cacheProvider = getBookImageConfProp(ImageConfPropName.CACHE_PROVIDER);
			
			// 设置最小尺寸限制值
			minImgSize = Integer.parseInt(bookImageConfProps.getProperty(ImageConfPropName.MIN_IMG_SIZE, String.valueOf(minImgSize)));
			
			// 设置最大尺寸限制值
			maxImgSize = Integer.parseInt(bookImageConfProps.getProperty(ImageConfPropName.MAX_IMG_SIZE, String.valueOf(maxImgSize)));

			// 设置图片存放目录监控的开关
			monitor = isBookImageConfPropOn(ImageConfPropName.MONITOR, true);

			// 设置各级缓存是否使用的开关
			CacheConfig.cachePool = isBookImageConfPropOn(ImageConfPropName.CACHE_POOL, true);
			
			CacheConfig.cachePool_small = isBookImageConfPropOn(ImageConfPropName.CACHE_POOL_SMALL, true);
			
			CacheConfig.cachePool_small_ext = isBookImageConfPropOn(ImageConfPropName.CACHE_POOL_SMALL_EXT, true);
			
			CacheConfig.cachePool_middle = isBookImageConfPropOn(ImageConfPropName.CACHE_POOL_MIDDLE, true);
			
			CacheConfig.cachePool_middle_ext = isBookImageConfPropOn(ImageConfPropName.CACHE_POOL_MIDDLE_EXT, true);
			
			CacheConfig.cachePool_big = isBookImageConfPropOn(ImageConfPropName.CACHE_POOL_BIG, true);
			
			CacheConfig.cachePool_big_ext = isBookImageConfPropOn(ImageConfPropName.CACHE_POOL_BIG_EXT, true);
			
			// The other-image switch is read from the key cachePool_img_other, although its field
			// is named cachePool_other; getFieldValue and setFieldValue take the field name.
			CacheConfig.cachePool_other = isBookImageConfPropOn(ImageConfPropName.CACHE_POOL_OTHER, true);

			// 设置小图范围
			setSmallRange();

			// 设置小图扩展范围
			setSmallExtRange();

			// 设置中图范围
			setMiddleRange();

			// 设置中图扩展范围
			setMiddleExtRange();

			// 设置大图范围
			setBigRange();

			// 设置大图扩展范围
			setBigExtRange();

		} catch (IOException e) {
			// The IOException comes from loadAllProperties, before the assignment, so on a first
			// load bookImageConfProps stays null and the next lookup tries to load again.
			throw new RuntimeException(e);
		}

	}

	/**
	 * 图片缓存配置器
	 * 
	 * 
	 */
	public static class CacheConfig {

		/**
		 * 各级缓存使用的开关.
		 * 默认都为开启
		 */
		public static boolean cachePool = true;

		/**
		 * loadBookImageConfProps replaces each per-size switch from its cachePool_* key, and a
		 * switch stays true when its key is absent. Each can be read or changed by field name
		 * through getFieldValue and setFieldValue.
		 */
		public static boolean cachePool_small = true;

		public static boolean cachePool_small_ext = true;

		public static boolean cachePool_middle = true;

		public static boolean cachePool_middle_ext = true;

		public static boolean cachePool_big = true;

		public static boolean cachePool_big_ext = true;

		public static boolean cachePool_other = true;
		
		/**
		 * The switches are static, so Field.get and Field.set ignore the object passed; this
		 * instance only gives getFieldValue and setFieldValue a class on which to look the fields
		 * up.
		 */
		public static CacheConfig cacheConfig = new CacheConfig();
		
		/**
		 * Private, so instances can be made only inside CacheConfig; the shown code makes just the
		 * one held in cacheConfig.
		 */
		private CacheConfig() {
		}
		
		public static CacheConfig getInstance() {
			return cacheConfig;
		}
		
		/**
		 * Looks up a public field by name, for example cachePool_big, and returns its boolean
		 * value. An unknown name throws NoSuchFieldException, which is caught and answered with
		 * true, matching the switches' default.
		 */
		public static boolean getFieldValue(String fieldName) {
			try {
				Field field = getInstance().getClass().getField(fieldName);
				if(field == null) {
					return true;
				}
				return (Boolean)field.get(getInstance());
			} catch (IllegalAccessException e) {
				return true;
			} catch (NoSuchFieldException e) {
				return true;
			}
		}
		
		/**
		 * Sets a switch by field name, unboxing value into the static boolean; an unknown name is
		 * ignored without any error.
		 */
		public static void setFieldValue(String fieldName, boolean value) {
			try {
				Field field = getInstance().getClass().getField(fieldName);
				if(field != null) {
					field.set(getInstance(), value);
				}
			} catch (IllegalAccessException e) {
			} catch (NoSuchFieldException e) {
			}
		}
	}

	/**
	 * 设置小图范围
	 */
	public static void setSmallRange() {
		// For smallRange "0:100", split gives ["0","100"] and the result is {0, 100}. Only the
		// first two parts are read, so "0:100:5" also gives {0, 100}, and the bounds are stored as
		// given without checking their order.
		try {
			String[] range = smallRange.split(SEPARATOR);
			smallRanges = new int[] { Integer.parseInt(range[0]),
					Integer.parseInt(range[1]) };
		} catch (Exception e) {
			// Any failure lands here. A null setting throws NullPointerException on split, "100"
			// with no colon leaves range[1] out of bounds, and "0: 100" fails parseInt on the
			// space.
			smallRanges = new int[] { 0, 100 };
		}

	}

	/**
	 * 取得小图范围
	 */
	public static int[] getSmallRange() {

		// Returns the array itself, so a caller that changes an element changes the setting for
		// everyone; it is null until setSmallRange or a load has run.
		return smallRanges;
	}

	/**
	 * 设置小图扩展范围
	 */
	public static void setSmallExtRange() {
		try {
			String[] range = smallExtRange.split(SEPARATOR);
			smallExtRanges = new int[] { Integer.parseInt(range[0]),
					Integer.parseInt(range[1]) };
		} catch (Exception e) {
			// Fallback for a missing or malformed smallExtRange, under the same parsing rules as
			// setSmallRange.
			smallExtRanges = new int[] { 100, 150 };
		}
	}

	/**
	 * 取得小图扩展范围
	 */
	public static int[] getSmallExtRange() {

		return smallExtRanges;
	}

	/**
	 * 设置中图范围
	 */
	public static void setMiddleRange() {
		try {
			String[] range = middleRange.split(SEPARATOR);
			middleRanges = new int[] { Integer.parseInt(range[0]),
					Integer.parseInt(range[1]) };
		} catch (Exception e) {
			// Fallback for a missing or malformed middleRange.
			middleRanges = new int[] { 150, 200 };
		}
	}

	/**
	 * 取得中图范围
	 */
	public static int[] getMiddleRange() {

		return middleRanges;
	}

	/**
	 * 设置中图扩展范围
	 */
	public static void setMiddleExtRange() {
		try {
			String[] range = middleExtRange.split(SEPARATOR);
			middleExtRanges = new int[] { Integer.parseInt(range[0]),
					Integer.parseInt(range[1]) };
		} catch (Exception e) {
			// Fallback for a missing or malformed middleExtRange.
			middleExtRanges = new int[] { 200, 250 };
		}
	}

	/**
	 * 取得中图扩展范围
	 */
	public static int[] getMiddleExtRange() {

		return middleExtRanges;
	}

	/**
	 * 设置大图范围
	 */
	public static void setBigRange() {
		try {
			String[] range = bigRange.split(SEPARATOR);
			bigRanges = new int[] { Integer.parseInt(range[0]),
					Integer.parseInt(range[1]) };
		} catch (Exception e) {
			// Fallback for a missing or malformed bigRange.
			bigRanges = new int[] { 250, 300 };
		}
	}

	/**
	 * 取得大图范围
	 */
	public static int[] getBigRange() {

		// Like the other range getters, this returns the shared array rather than a copy.
		return bigRanges;
	}

	/**
	 * 设置大图扩展范围
	 */
	public static void setBigExtRange() {
		try {
			String[] range = bigExtRange.split(SEPARATOR);
			bigExtRanges = new int[] { Integer.parseInt(range[0]),
					Integer.parseInt(range[1]) };
		} catch (Exception e) {
			// Fallback for a missing or malformed bigExtRange.
			bigExtRanges = new int[] { 300, 350 };
		}
	}

	/**
	 * 取得大图扩展范围
	 */
	public static int[] getBigExtRange() {

		return bigExtRanges;
	}
	
	/**
	 * 缓存器节点信息
	 * 
	 * 
	 */
	public static class CacheServer {

		/**
		 * 服务器节点IP
		 */
		private String ip = "127.0.0.1";

		/**
		 * 服务器端口号
		 */
		private int port = 11211;

		/**
		 * memcached服务器 权重
		 */
		private int weight = 1;

		public String getIp() {
			return ip;
		}

		public void setIp(String ip) {
			this.ip = ip;
		}

		public int getPort() {
			return port;
		}

		public void setPort(int port) {
			this.port = port;
		}

		public int getWeight() {
			return weight;
		}

		public void setWeight(int weight) {
			this.weight = weight;
		}

		@Override
		public String toString() {
			return ToStringBuilder.reflectionToString(this);
		}
	}
}
