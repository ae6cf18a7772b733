package com.book.image.cache.core;

/**
 * 内存硬盘互交缓存接口
 * <p>
 * 这个只提供某一项缓存的基本功能,而不提供具体业务支撑
 * </p>
 * 
 */
public interface CacheSegment {
	/**
	 * 向某一项缓存中放入缓存
	 * 
	 * @param key
	 *            缓存的KEY
	 * @param obj
	 */
	public void put(String key, Object obj);

	/**
	 * 向某一项缓存中放入失效的缓存内容
	 * 
	 * @param key
	 * @param obj
	 * @param aliveSeconds
	 */
	public void put(String key, Object obj, int aliveSeconds);

	/**
	 * 删除某一项内容
	 * 
	 * @param key
	 */
	public void remove(String key);

	/**
	 * 获取某个缓存项的内容
	 * 
	 * @param key
	 * @return
	 */
	public Object get(String key);
	/**
	 * 当前缓存中内存段的缓存数量统计
	 */
	public long getMemoryStoreSize();

	/**
	 * 当前缓存中硬盘段的缓存统计
	 */
	public int getDiskStoreSize();

}
