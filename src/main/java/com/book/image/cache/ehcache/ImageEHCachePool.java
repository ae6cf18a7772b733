/*
 * Routes image cache calls by CacheItemType code to eight per-size managers, each backed by its
 * own Ehcache segment. Spring injects the segment fields by bean name, then calls the setters,
 * which bind each manager to its segment and register it in cacheItemManagers under its code. get,
 * put and remove look the manager up by code, and put first checks the SysConfig.CacheConfig
 * switches. init loads the default image into the source cache.
 */
package com.book.image.cache.ehcache;

import com.book.image.cache.CacheItemType;
import com.book.image.cache.core.BigImageCacheManager;
import com.book.image.cache.core.BigImageExtCacheManager;
import com.book.image.cache.core.CacheItemManager;
import com.book.image.cache.core.CacheSegment;
import com.book.image.cache.core.ImageCachePoolAdpter;
import com.book.image.cache.core.MiddleImageCacheManager;
import com.book.image.cache.core.MiddleImageExtCacheManager;
import com.book.image.cache.core.OtherImageCacheManager;
import com.book.image.cache.core.SmallImageCacheManager;
import com.book.image.cache.core.SmallImageExtCacheManager;
import com.book.image.cache.core.SourceImageCacheManager;
import com.book.image.sys.SysConfig;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

@Component("imageEHCachePool")
public class ImageEHCachePool extends ImageCachePoolAdpter {

	@Autowired
	@Qualifier("smallImageCacheSegment")
	private CacheSegment smallImageCacheSegment;

	@Autowired
	@Qualifier("sourceImageCacheSegment")
	private CacheSegment sourceImageCacheSegment;

	@Autowired
	@Qualifier("smallImageExtCacheSegment")
	private CacheSegment smallImageExtCacheSegment;
	
	@Autowired
	@Qualifier("middleImageCacheSegment")
	private CacheSegment middleImageCacheSegment;
	
	@Autowired
	@Qualifier("middleImageExtCacheSegment")
	private CacheSegment middleImageExtCacheSegment;
	
	@Autowired
	@Qualifier("bigImageCacheSegment")
	private CacheSegment bigImageCacheSegment;
	
	@Autowired
	@Qualifier("bigImageExtCacheSegment")
	private CacheSegment bigImageExtCacheSegment;
	
	@Autowired
	@Qualifier("otherImageCacheSegment")
	private CacheSegment otherImageCacheSegment;

	/**
	 * The CacheConfig switch of each size level, indexed by its CacheItemType code (1 to 7);
	 * index 0 holds cachePool, the switch of all seven.
	 */
	private static final String[] CACHE_SWITCHES = { "cachePool", "cachePool_small", "cachePool_small_ext",
			"cachePool_middle", "cachePool_middle_ext", "cachePool_big", "cachePool_big_ext", "cachePool_other" };

	/**
	 * Filled only by the setters below, one entry per code: 100 for source and 1 to 7 for the size
	 * levels.
	 */
	protected Map<Integer, CacheItemManager> cacheItemManagers = new HashMap<Integer, CacheItemManager>();
	
	/**
	 * The setters read the segment fields, so they rely on those fields being injected first;
	 * setCacheSegment also runs the manager's init once its segment is bound.
	 */
	@Autowired
	public void setSourceImageCacheManager(
			SourceImageCacheManager imageCacheManager) {
		imageCacheManager.setCacheSegment(sourceImageCacheSegment);
		cacheItemManagers.put(CacheItemType.SOURCE_IMG,imageCacheManager);
	}
	
	@Autowired
	public void setSmallImageCacheManager(
			SmallImageCacheManager imageCacheManager) {
		imageCacheManager.setCacheSegment(smallImageCacheSegment);
		cacheItemManagers.put(CacheItemType.SMALL_IMG, imageCacheManager);
	}

	@Autowired
	public void setSmallImageExtCacheManager(
			SmallImageExtCacheManager imageCacheManager) {
		imageCacheManager.setCacheSegment(smallImageExtCacheSegment);
		cacheItemManagers.put(CacheItemType.SMALL_IMG_EXT,imageCacheManager);
	}
	
	@Autowired
	public void setMiddleImageCacheManager(MiddleImageCacheManager imageCacheManager) {
		imageCacheManager.setCacheSegment(middleImageCacheSegment);
		cacheItemManagers.put(CacheItemType.MIDDLE_IMG,imageCacheManager);
	}
	
	@Autowired
	public void setMiddleImageExtCacheManager(MiddleImageExtCacheManager imageCacheManager) {
		imageCacheManager.setCacheSegment(middleImageExtCacheSegment);
		cacheItemManagers.put(CacheItemType.MIDDLE_IMG_EXT,imageCacheManager);
	}
	
	@Autowired
	public void setBigImageCacheManager(BigImageCacheManager imageCacheManager) {
		imageCacheManager.setCacheSegment(bigImageCacheSegment);
		cacheItemManagers.put(CacheItemType.BIG_IMG,imageCacheManager);
	}
	
	@Autowired
	public void setBigImageExtCacheManager(BigImageExtCacheManager imageCacheManager) {
		imageCacheManager.setCacheSegment(bigImageExtCacheSegment);
		cacheItemManagers.put(CacheItemType.BIG_IMG_EXT,imageCacheManager);
	}
	
	@Autowired
	public void setOtherImageCacheManager(OtherImageCacheManager imageCacheManager) {
		imageCacheManager.setCacheSegment(otherImageCacheSegment);
		cacheItemManagers.put(CacheItemType.OTHER_IMG,imageCacheManager);
	}

	/**
	 * Returns null when the key is absent; a type with no registered manager, such as 0 or 8,
	 * throws NullPointerException.
	 */
	public Object get(int type, String key) {
		return cacheItemManagers.get(type).get(key);
	}

	/**
	 * Testing SOURCE_IMG first matters because its code, 100, lies outside CACHE_SWITCHES; for
	 * example MIDDLE_IMG, 3, reads the switch cachePool_middle, while a code above 7 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public void put(int type, String key, Object obj) {
		// Each size level stores only while cachePool and its own switch are on; the source
		// cache, which holds the default image, always stores.
		if (type != CacheItemType.SOURCE_IMG
				&& !(SysConfig.CacheConfig.cachePool && SysConfig.CacheConfig.getFieldValue(CACHE_SWITCHES[type])))
			return;
		// Reached only when the switches allow it; the manager stores the value and logs its
		// segment's counts if monitoring is on.
		cacheItemManagers.get(type).put(key, obj);
	}

	public void put(int type, String key, Object obj, int aliveSeconds) {

	}

	/**
	 * Removal ignores the switches, so entries stored earlier can still be removed after a level
	 * is turned off.
	 */
	public void remove(int type, String key) {
		cacheItemManagers.get(type).remove(key);
	}

	/**
	 * The argument is unused; initDefaultImage stores through this put with SOURCE_IMG, which
	 * bypasses the switches.
	 */
	public void init(Object obj) {
		this.initDefaultImage();
	}



}
