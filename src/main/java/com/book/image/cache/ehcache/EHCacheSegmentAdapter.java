/*
 * Implements CacheSegment over one Ehcache cache, which bindCache must set before any other call;
 * get unwraps the stored Element and the size methods return Ehcache's own memory and disk counts.
 */
package com.book.image.cache.ehcache;

import com.book.image.cache.core.CacheSegment;

import net.sf.ehcache.Cache;
import net.sf.ehcache.Element;

public abstract class EHCacheSegmentAdapter implements CacheSegment {

	protected Cache cache;
	
	public void put(String key, Object obj) {
		//先清除以前该KEY的缓存内容
		this.remove(key);
		Element elem = new Element(key, obj);
		cache.put(elem);
	}

	public void put(String key, Object obj, int aliveSeconds) {

	}

	public void remove(String key) {
		cache.remove(key);
	}

	public Object get(String key) {
		Element elem = cache.get(key);
		// A null Element means the key is absent or expired, reported to the caller as null.
		if(elem != null)
			return elem.getObjectValue();
		return null;
	}

	public long getMemoryStoreSize() {
		return cache.getMemoryStoreSize();
	}

	public int getDiskStoreSize() {
		return cache.getDiskStoreSize();
	}

	public void bindCache(Cache cache){
		this.cache = cache;
	}
	
}
