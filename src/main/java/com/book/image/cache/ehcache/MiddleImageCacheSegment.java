/*
 * Binds the Ehcache cache named middleImageCache when Spring injects the CacheManager; the pool
 * picks this segment up by the bean name middleImageCacheSegment.
 */
package com.book.image.cache.ehcache;

import net.sf.ehcache.CacheManager;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 中图缓存段
 *
 */
@Component("middleImageCacheSegment")
public class MiddleImageCacheSegment extends EHCacheSegmentAdapter{
	
	private static final String IMG_CACHE_NAME = "middleImageCache";

	@Autowired
	public void setCacheManager(CacheManager cacheManager) {
		super.bindCache(cacheManager.getCache(IMG_CACHE_NAME));
	}
	
	
	
	
}
