/*
 * Tests the shipped configuration end to end, with requests going straight to GetImage. One
 * context and one red 400x200 source serve all the tests. The start method also sends the very
 * first request, with a non-numeric size, and keeps the response for a later test. The tests cover
 * preloading, scaling with caching, format conversion, refresh, default images and cache monitor
 * logging.
 */
package com.book.image.web;

import static com.book.image.ImageServiceSupport.assertImage;
import static com.book.image.ImageServiceSupport.get;
import static com.book.image.ImageServiceSupport.image;
import static com.book.image.ImageServiceSupport.writeSource;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.book.image.ImageServiceSupport;
import com.book.image.cache.CacheItemType;
import com.book.image.cache.core.CacheItemManagerAdapter;
import com.book.image.cache.ehcache.ImageEHCachePool;
import com.book.image.service.ImageProcessorManager;
import com.book.image.utils.WebUtils;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.web.context.WebApplicationContext;

/**
 * The service as shipped: MagickImageProcessor and the ehcache pool.
 */
public class GetImageTest {

	/**
	 * Kept so one test can compare its bean with the one WebUtils returns.
	 */
	private static WebApplicationContext context;

	private static ImageEHCachePool pool;

	/**
	 * Captured in start because only the first request after startup can exercise that case; JUnit
	 * runs tests in no fixed order.
	 */
	private static MockHttpServletResponse firstResponse;

	@BeforeClass
	public static void start() throws Exception {
		context = ImageServiceSupport.start();
		pool = context.getBean(ImageEHCachePool.class);
		writeSource("wide", 400, 200, Color.RED);
		// the first request after start has a size that is not a number
		firstResponse = get("wide_a_b.jpg");
	}

	@Test
	public void startPreloadsDefaultImageAndHandsOnTheContext() {
		// The default image is cached under its name without an extension.
		assertNotNull(pool.get(CacheItemType.SOURCE_IMG, "blank"));
		// Start hands the same context to WebUtils, so the bean named processorManager is this
		// instance.
		assertSame(context.getBean(ImageProcessorManager.class), WebUtils.getBeanByName("processorManager"));
	}

	@Test
	public void scalesKeepingAspectRatioAndCachesTheResult() throws Exception {
		MockHttpServletResponse response = get("wide_100_100.jpg");
		// startsWith, because the content type can carry a charset suffix.
		assertTrue(response.getContentType().startsWith("image/jpeg"));
		assertImage(image(response), 100, 50, Color.RED);
		// The cache key replaces the final dot with an underscore.
		assertNotNull(pool.get(CacheItemType.SMALL_IMG, "wide_100_100_jpg"));

		// past max_img_size (800) the size is clamped
		assertImage(image(get("wide_2000_2000.jpg")), 800, 400, Color.RED);
	}

	@Test
	public void originalImageInAnotherFormat() throws Exception {
		MockHttpServletResponse response = get("wide.png");
		// A png request changes the format as well as the content type.
		assertEquals("image/png;charset=GB2312", response.getContentType());
		// 0x89 is the first byte of the PNG signature, so the body is really PNG and not a JPEG
		// with a png type.
		assertEquals((byte) 0x89, response.getContentAsByteArray()[0]);
		assertImage(image(response), 400, 200, Color.RED);
	}

	@Test
	public void refreshRemakesTheImageFromTheSource() throws Exception {
		writeSource("changing", 400, 200, Color.RED);
		// This first request caches a red 100x50 result.
		assertImage(image(get("changing_100_100.jpg")), 100, 50, Color.RED);
		writeSource("changing", 400, 200, Color.BLUE);

		// Still red, because it is served from the cache although the source is now blue.
		assertImage(image(get("changing_100_100.jpg")), 100, 50, Color.RED);
		// The _r suffix rebuilds from the source, giving blue.
		assertImage(image(get("changing_100_100_r.jpg")), 100, 50, Color.BLUE);
	}

	@Test
	public void defaultImageForMissingSourceAndForBadSize() throws Exception {
		// A missing source yields the white default image at the requested size.
		assertImage(image(get("nosuch_100_100.jpg")), 100, 100, Color.WHITE);
		// The non-numeric first request gets the white default image at 200x200.
		assertImage(image(firstResponse), 200, 200, Color.WHITE);
	}

	@Test
	public void monitorLogsTheCountsOfTheCacheOnPut() throws Exception {
		final List<String> messages = new ArrayList<String>();
		// java.util.logging logger under CacheItemManagerAdapter's class name; the handler
		// collects the raw messages it logs.
		Logger logger = Logger.getLogger(CacheItemManagerAdapter.class.getName());
		Handler handler = new Handler() {
			public void publish(LogRecord record) {
				messages.add(record.getMessage());
			}

			public void flush() {
			}

			public void close() {
			}
		};
		logger.addHandler(handler);
		try {
			get("wide_120_120.jpg");
		} finally {
			// Removed even on failure, so other tests do not add to this list.
			logger.removeHandler(handler);
		}
		// After the first 120x120 request, the SMALL_IMG_EXT level reports one entry in memory and
		// none on disk.
		assertTrue(messages.toString(), messages.contains("当前小图扩展图片内存缓存的数量为：1"));
		assertTrue(messages.toString(), messages.contains("当前小图扩展图片硬盘缓存的数量为：0"));
	}
}
