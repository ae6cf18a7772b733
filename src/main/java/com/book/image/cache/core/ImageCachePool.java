package com.book.image.cache.core;

/**
 * 图片缓存池
 * <p>进行统一控制</p>
 *
 */
public interface ImageCachePool {
	/**
	 * 向某一项缓存中放入缓存
	 * @param type 缓存项的类型
	 * @param key 缓存的KEY
	 * @param obj
	 */
	void put(int type, String key, Object obj);
	
	/**
	 * 向某一项缓存中放入失效的缓存内容
	 * @param type
	 * @param key
	 * @param obj
	 * @param aliveSeconds
	 */
	void put(int type, String key, Object obj, int aliveSeconds);
	/**
	 * 删除某一项内容
	 * @param type
	 * @param key
	 */
	void remove(int type, String key);
	/**
	 * 获取某个缓存项的内容
	 * @param type
	 * @param key
	 * @return
	 */
	Object get(int type, String key);
	/**
	 * 图片缓存的初始化
	 */
	void init(Object obj);
}
