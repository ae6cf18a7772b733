/*
 * Tests how the cachePool switches in the image configuration decide what the cache stores. The
 * whole class shares one started service and one red 400x200 source. One test reloads SysConfig
 * from a file that holds only one switch, then reloads it again so later tests see the class's
 * settings. Another test clears the global cachePool switch for a while and restores it in a
 * finally block.
 */
package com.book.image.cache.ehcache;

import static com.book.image.ImageServiceSupport.assertImage;
import static com.book.image.ImageServiceSupport.get;
import static com.book.image.ImageServiceSupport.image;
import static com.book.image.ImageServiceSupport.writeSource;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.book.image.ImageServiceSupport;
import com.book.image.cache.CacheItemType;
import com.book.image.sys.SysConfig;

import java.awt.Color;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The cachePool switches of conf/imageConf.properties.
 */
public class CacheSwitchTest {

	/**
	 * The ehcache pool bean of the started context, read directly to check which levels hold an
	 * entry.
	 */
	private static ImageEHCachePool pool;

	@BeforeClass
	public static void start() throws Exception {
		// Three spellings of a switch: OFF, true and YES. Settings given to start override the
		// values in the shipped properties file.
		pool = ImageServiceSupport.start("cachePool_small=OFF", "monitor=true", "cachePool_big=YES")
				.getBean(ImageEHCachePool.class);
		// The source is 400x200, so an 80x80 request comes back as 80x40 if the aspect ratio is
		// kept.
		writeSource("wide", 400, 200, Color.RED);
	}

	@Test
	public void switchesReadOnYesAndTrueInAnyCase() {
		assertTrue(SysConfig.monitor);
		assertTrue(SysConfig.CacheConfig.cachePool_big);
		assertFalse(SysConfig.CacheConfig.cachePool_small);
	}

	@Test
	public void fileWithoutSizeLimitsStillLoadsTheSwitches() throws Exception {
		Path confRoot = Files.createTempDirectory("conf");
		Files.createDirectories(confRoot.resolve("conf"));
		Files.write(confRoot.resolve("conf/imageConf.properties"), Arrays.asList("cachePool_middle=OFF"));
		// Saved so the finally block can restore the loader that start installed.
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		// only this file: min_img_size and max_img_size are absent
		Thread.currentThread().setContextClassLoader(new URLClassLoader(new URL[] { confRoot.toUri().toURL() }, null));
		try {
			SysConfig.loadBookImageConfProps();
			assertFalse(SysConfig.CacheConfig.cachePool_middle);
			// The file has no max_img_size, so the test expects the loader to fall back to 800.
			assertEquals(800, SysConfig.maxImgSize);
		} finally {
			Thread.currentThread().setContextClassLoader(loader);
			// Reloads with the restored loader, because SysConfig's fields are static; otherwise
			// cachePool_middle would stay false for the other tests in this JVM.
			SysConfig.loadBookImageConfProps();
		}
	}

	@Test
	public void levelSwitchedOffStoresNothing() throws Exception {
		// 400x200 into an 80x80 box keeps the 2:1 ratio and gives 80x40. SMALL_IMG stays empty
		// because cachePool_small=OFF.
		assertImage(image(get("wide_80_80.jpg")), 80, 40, Color.RED);
		assertNull(pool.get(CacheItemType.SMALL_IMG, "wide_80_80_jpg"));
		get("wide_120_120.jpg");
		// The 120x120 result is expected at SMALL_IMG_EXT, a level that is still switched on.
		assertNotNull(pool.get(CacheItemType.SMALL_IMG_EXT, "wide_120_120_jpg"));

		// cachePool off stops every size level, not the source cache
		SysConfig.CacheConfig.cachePool = false;
		// The finally block turns the switch back on even if a request throws.
		try {
			get("other_130_130.jpg");
			// The first request runs with no source file on disk; the second runs after the file
			// exists.
			writeSource("other", 400, 200, Color.RED);
			get("other_130_130.jpg");
		} finally {
			SysConfig.CacheConfig.cachePool = true;
		}
		// No size level holds the scaled image while cachePool is off, but the source is still
		// cached under its bare name.
		assertNull(pool.get(CacheItemType.SMALL_IMG_EXT, "other_130_130_jpg"));
		assertNotNull(pool.get(CacheItemType.SOURCE_IMG, "other"));
	}
}
