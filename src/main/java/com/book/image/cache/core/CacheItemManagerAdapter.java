/*
 * Holds the CacheSegment that a per-size manager writes through, and logs that segment's memory
 * and disk entry counts only while SysConfig.monitor is on.
 */
package com.book.image.cache.core;

import com.book.image.sys.SysConfig;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class CacheItemManagerAdapter implements CacheItemManager {

	private static final Log logger = LogFactory.getLog(CacheItemManagerAdapter.class);
	
	protected CacheSegment cacheSegment;

	public void setCacheSegment(CacheSegment cacheSegment) {
		this.cacheSegment = cacheSegment;
		// init runs after the segment is assigned, so a subclass init can already use it.
		init();
	}

	public void monitor(String label) {
		if (SysConfig.monitor) {
			logger.info("当前" + label + "图片内存缓存的数量为：" + this.cacheSegment.getMemoryStoreSize());
			logger.info("当前" + label + "图片硬盘缓存的数量为：" + this.cacheSegment.getDiskStoreSize());
		}
	}
	
	
	
}
