/*
 * Runs once at startup, after Spring has injected its fields. It loads the configuration into
 * SysConfig, initializes the ehcache pool, connects the memcached pool only when memcached is the
 * configured provider, and hands the application context to WebUtils. Loading SysConfig comes
 * first because the provider check reads SysConfig.cacheProvider.
 */
package com.book.image.service;

import com.book.image.cache.ehcache.ImageEHCachePool;
import com.book.image.cache.memcached.ImageMemcachedPool;
import com.book.image.sys.CacheProviderType;
import com.book.image.sys.SysConfig;
import com.book.image.utils.WebUtils;

import java.util.List;

import javax.annotation.PostConstruct;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

@Component
public class SysInitializer implements ApplicationContextAware  {
	
	/**
	 * Static, so any later SysInitializer instance in the same class loader returns from init
	 * without doing anything.
	 */
	private static boolean isInitialized = false;
	
	private ApplicationContext ctx;

	@Autowired
	@Qualifier("imageEHCachePool")
	private ImageEHCachePool imageEHCachePool;
	
	@Autowired
	@Qualifier("imageMemcachedPool")
	private ImageMemcachedPool imageMemcachedPool;
	
	/**
	 * memcached服务器节点，在Spring配置中设置
	 */
	@Autowired
	private List<SysConfig.CacheServer> cacheServers;
	
	@Override
	public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
		// Only stored here; init passes it to WebUtils.
		ctx = applicationContext;
		
	}
	
	@PostConstruct
	private void init(){
		if( isInitialized == true )
			return;
		isInitialized = true;
		
		SysConfig.loadBookImageConfProps();
		
		System.out.println("初始化平台工具类EasyApplicationContextUtils.");
			
		// The ehcache pool is initialized with null whatever provider is configured.
		imageEHCachePool.init(null);
		
		// With the memcached provider, its pool connects to the configured servers.
		if (CacheProviderType.MEMCACHED.equals(SysConfig.cacheProvider))
			imageMemcachedPool.init(cacheServers);
		
		// Done last, after both pools are ready.
		WebUtils.setApplicationContext(ctx);
		
		System.out.println("系统平台初始化成功!");
	}

	
}
