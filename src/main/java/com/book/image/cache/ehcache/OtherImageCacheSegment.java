/*
 * Binds the Ehcache cache named otherImageCache when Spring injects the CacheManager; the pool
 * picks this segment up by the bean name otherImageCacheSegment.
 */
package com.book.image.cache.ehcache;

import net.sf.ehcache.CacheManager;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 其它图片缓存
 *
 */
@Component("otherImageCacheSegment")
public class OtherImageCacheSegment extends EHCacheSegmentAdapter{

	private static final String IMG_CACHE_NAME = "otherImageCache";
	
	@Autowired
	public void setCacheManager(CacheManager cacheManager) {
		super.bindCache(cacheManager.getCache(IMG_CACHE_NAME));
	}
}
