/*
 * Runs the started service with the GraphicsMagick processor over a red 400x200 source. It checks
 * aspect-kept scaling, format conversion without a size, and the white default image for a missing
 * source.
 */
package com.book.image.service;

import static com.book.image.ImageServiceSupport.assertImage;
import static com.book.image.ImageServiceSupport.get;
import static com.book.image.ImageServiceSupport.image;
import static com.book.image.ImageServiceSupport.writeSource;

import com.book.image.ImageServiceSupport;

import java.awt.Color;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * imageProcessor=GraphicsMagick: GmImageProcessor runs Debian's "gm convert".
 */
public class GmImageProcessorTest {

	@BeforeClass
	public static void start() throws Exception {
		ImageServiceSupport.start("imageProcessor=GraphicsMagick");
		writeSource("wide", 400, 200, Color.RED);
	}

	@Test
	public void scalesKeepingAspectRatio() throws Exception {
		// 400x200 into 100x100 gives 100x50; wide.png has no size, so it keeps 400x200 and only
		// the format changes.
		assertImage(image(get("wide_100_100.jpg")), 100, 50, Color.RED);
		assertImage(image(get("wide.png")), 400, 200, Color.RED);
	}

	@Test
	public void missingSourceReturnsTheDefaultImage() throws Exception {
		// The default image comes back at the requested size, 100x100.
		assertImage(image(get("nosuch_100_100.jpg")), 100, 100, Color.WHITE);
	}
}
