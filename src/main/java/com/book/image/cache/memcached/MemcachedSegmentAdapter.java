/*
 * Base for cache segments backed by memcached: put, get and remove go to the client set by
 * bindCache, which must be called before any of them, and both size methods return 0.
 */
package com.book.image.cache.memcached;

import com.book.image.cache.core.CacheSegment;
import com.whalin.MemCached.MemCachedClient;

public abstract class MemcachedSegmentAdapter implements CacheSegment{

	protected MemCachedClient cache;
	
	@Override
	public void put(String key, Object obj) {
		// set overwrites an existing value, unlike the add used by ImageMemcachedPool.
		cache.set(key, obj);
	}
	@Override
	public void remove(String key) {
		cache.delete(key);
	}
	@Override
	public Object get(String key) {
		return cache.get(key);
	}
	@Override
	public long getMemoryStoreSize() {
		return 0L;
	}
	@Override
	public int getDiskStoreSize() {
		return 0;
	}
	public void bindCache(MemCachedClient cache){
		this.cache = cache;
	}
	
}
