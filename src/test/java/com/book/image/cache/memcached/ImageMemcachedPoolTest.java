package com.book.image.cache.memcached;

import static com.book.image.ImageServiceSupport.assertImage;
import static com.book.image.ImageServiceSupport.get;
import static com.book.image.ImageServiceSupport.image;
import static org.junit.Assert.assertArrayEquals;

import com.book.image.ImageServiceSupport;

import java.awt.Color;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

import magick.ImageInfo;
import magick.MagickImage;

/**
 * cacheProvider=memcached, with memcached on 127.0.0.1:11211 (.ci/run starts it).
 */
public class ImageMemcachedPoolTest {

	@Test
	public void startStoresTheDefaultImageInMemcached() throws Exception {
		ImageMemcachedPool pool = ImageServiceSupport.start("cacheProvider=memcached")
				.getBean(ImageMemcachedPool.class);

		try {
			// a size that is not a number, as the first request
			assertImage(image(get("wide_x_y.jpg")), 200, 200, Color.WHITE);
			ImageInfo info = new ImageInfo("images/blank.jpg");
			assertArrayEquals(new MagickImage(info).imageToBlob(info), (byte[]) pool.get(100, "blank"));
		} finally {
			// the next run finds no default image left from this one
			pool.remove(100, "blank");
		}
	}
}
