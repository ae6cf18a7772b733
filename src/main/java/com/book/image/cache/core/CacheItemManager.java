package com.book.image.cache.core;

/**
 * 某一项缓存内容的管理器
 * <p>主要用来做主流程，由ImageCachePool分配来处理</p>
 *
 */
public interface CacheItemManager {
	
	/**
	 * 初始化某一项的内容
	 */
	public void init();
	/**
	 * 向某一项缓存中放入缓存
	 * @param key 缓存的KEY
	 * @param obj
	 */
	public void put(String key, Object obj);
	/**
	 * 删除某一项内容
	 * @param key
	 */
	public void remove(String key);
	/**
	 * 获取某个缓存项的内容
	 * @param key
	 * @return
	 */
	public Object get(String key);
	/**
	 * 缓存监控
	 */
	public void monitor(String prefix);
}
