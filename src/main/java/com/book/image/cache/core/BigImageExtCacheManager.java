/*
 * Manages the big-image extension cache item by passing put and remove to its bound CacheSegment,
 * then logging that segment's counts.
 */
package com.book.image.cache.core;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.stereotype.Component;

/**
 * 大图扩展缓存管理器
 *
 */
@Component
public class BigImageExtCacheManager extends CacheItemManagerAdapter {

	private static final Log logger = LogFactory.getLog(BigImageExtCacheManager.class);

	public void init() {
		
	}

	public void put(String key, Object o) {
		cacheSegment.put(key, o);
		//监控
		monitor("大图扩展");
	}

	public void remove(String key) {
		cacheSegment.remove(key);
		// 监控
		monitor("大图扩展");
	}

	/**
	 * A missing key gives null; a stored non-byte-array value throws ClassCastException.
	 */
	public byte[] get(String key) {
		return (byte[])cacheSegment.get(key);
	}

}
