/*
 * Runs the started service with the ScaleImage processor over a red 400x200 source. It checks that
 * a sized request fills the box exactly and that a request without a size is returned unscaled.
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
 * imageProcessor=ScaleImage: DefaultImageProcessor (java-image-scaling).
 */
public class ScaleImageProcessorTest {

	@BeforeClass
	public static void start() throws Exception {
		ImageServiceSupport.start("imageProcessor=ScaleImage");
		writeSource("wide", 400, 200, Color.RED);
	}

	@Test
	public void scalesToExactlyTheRequestedSize() throws Exception {
		// Unlike the other processors, the box is filled exactly: 400x200 becomes 100x100, not
		// 100x50.
		assertImage(image(get("wide_100_100.jpg")), 100, 100, Color.RED);
	}

	@Test
	public void requestWithoutSizeReturnsTheSourceUnscaled() throws Exception {
		// Only the format changes; the 400x200 size is kept.
		assertImage(image(get("wide.png")), 400, 200, Color.RED);
	}
}
