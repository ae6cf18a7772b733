package com.book.image.cache.memcached;

import static com.book.image.ImageServiceSupport.assertImage;
import static com.book.image.ImageServiceSupport.get;
import static com.book.image.ImageServiceSupport.image;
import static com.book.image.ImageServiceSupport.writeSource;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;

import com.book.image.ImageServiceSupport;
import com.book.image.cache.CacheItemType;

import java.awt.Color;
import java.nio.file.Files;

import org.junit.Test;

import magick.ImageInfo;
import magick.MagickImage;

/**
 * cacheProvider=memcached, with memcached on 127.0.0.1:11211 (.ci/run starts it).
 */
public class ImageMemcachedPoolTest {

	@Test
	public void defaultAndScaledImagesLiveInMemcached() throws Exception {
		ImageMemcachedPool pool = ImageServiceSupport.start("cacheProvider=memcached")
				.getBean(ImageMemcachedPool.class);

		try {
			// a size that is not a number, as the first request
			assertImage(image(get("wide_x_y.jpg")), 200, 200, Color.WHITE);
			ImageInfo info = new ImageInfo("images/blank.jpg");
			// The cached blank equals images/blank.jpg as MagickImage reads and encodes it, not
			// necessarily the file's raw bytes.
			assertArrayEquals(new MagickImage(info).imageToBlob(info), (byte[]) pool.get(CacheItemType.SOURCE_IMG, "blank"));

			writeSource("wide", 400, 200, Color.RED);
			// The 400x200 source is scaled keeping its ratio: 100x50.
			assertImage(image(get("wide_100_100.jpg")), 100, 50, Color.RED);
			assertNotNull(pool.get(CacheItemType.SMALL_IMG, "wide_100_100_jpg"));
			// with the source gone from disk and cache, only the scaled image's cache can answer
			Files.delete(ImageServiceSupport.sourceDir.resolve("wide.jpg"));
			pool.remove(CacheItemType.SOURCE_IMG, "wide");
			assertImage(image(get("wide_100_100.jpg")), 100, 50, Color.RED);
		} finally {
			// the next run finds nothing left from this one
			for (String key : new String[] { "blank", "wide", "wide_100_100_jpg" })
				pool.remove(100, key);
		}
	}
}
