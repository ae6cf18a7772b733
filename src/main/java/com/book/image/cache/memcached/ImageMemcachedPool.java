/*
 * Serves image bytes from memcached as the cache pool that the manager uses when cacheProvider is
 * memcached. init must run before any get or put: it sets up the shared SockIOPool from the server
 * list and then calls the parent's initDefaultImage. Every get, put and remove goes through one
 * client and ignores the type argument, so all image kinds share one key space.
 */
package com.book.image.cache.memcached;

import com.book.image.cache.core.ImageCachePoolAdpter;
import com.book.image.sys.SysConfig;
import com.whalin.MemCached.MemCachedClient;
import com.whalin.MemCached.SockIOPool;

import java.util.List;

import org.springframework.stereotype.Component;

@Component("imageMemcachedPool")
public class ImageMemcachedPool extends ImageCachePoolAdpter{
		
	/**
	 * One client for every call; it uses the default-named SockIOPool that initMemcachedServer
	 * configures.
	 */
	private final MemCachedClient cacheClient = new MemCachedClient();
	
	@Override
	public Object get(int type, String key) {
		return cacheClient.get(key);
	}

	@Override
	public void put(int type, String key, Object o) {
		// add stores only when the key is absent, so a second put under an existing key leaves the
		// old value in place.
		cacheClient.add(key, o);
	}

	@Override
	public void put(int type,String key, Object obj, int aliveSeconds) {
		cacheClient.add(key, obj, aliveSeconds);
	}

	@Override
	public void remove(int type, String key) {
		cacheClient.delete(key);
	}

	@Override
	public void init(Object obj) {
		// obj must be a List of SysConfig.CacheServer, or this cast throws ClassCastException.
		initMemcachedServer(( List<SysConfig.CacheServer> )obj);
		
		initDefaultImage();
	}
	
	protected void initMemcachedServer(List<SysConfig.CacheServer> cacheServerList){
		// servers and weights are parallel arrays: entry i holds "ip:port" and that server's
		// weight, so host h with port 11211 becomes "h:11211".
		String[] servers = new String[ cacheServerList.size() ];
		Integer[] weights = new Integer[ cacheServerList.size() ];
		int i = 0;
		for( SysConfig.CacheServer cacheServer : cacheServerList ){
			servers[i] = cacheServer.getIp() + ":" + cacheServer.getPort();
			weights[i] = cacheServer.getWeight();
			i++;
		}
		
		SockIOPool pool = SockIOPool.getInstance();
		pool.setServers(servers);
		pool.setWeights(weights);
		pool.setInitConn(5);
		pool.setMinConn(5);
		pool.setMaxConn(250);
		// Idle connections may stay open up to 7,200,000 ms, two hours, and reads time out after
		// 3000 ms.
		pool.setMaxIdle(1000 * 60 * 60 * 2);
		pool.setMaintSleep(30);
		pool.setNagle(false);
		pool.setSocketTO(3000);
		pool.setSocketConnectTO(0);
		pool.initialize();
		// Memcached-Java-Client 3.x has no compression: its setCompressEnable and
		// setCompressThreshold throw UnsupportedOperationException, so they are not called.
		// setPrimitiveAsString(true) would store the image byte[] as its toString(): not set.
		pool.setHashingAlg(SockIOPool.NEW_COMPAT_HASH);
		// Keys are sent to the servers as given, without URL encoding.
		cacheClient.setSanitizeKeys(false);
	}
}
