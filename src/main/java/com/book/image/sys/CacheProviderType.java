package com.book.image.sys;

/**
 * 缓存器类型
 */
public class CacheProviderType {
	
	/**
	 * 基于EHCACHE
	 */
	public static final String EHCACHE = "ehcache";
	
	/**
	 * 基于MEMCACHED
	 */
	public static final String MEMCACHED = "memcached";

}
