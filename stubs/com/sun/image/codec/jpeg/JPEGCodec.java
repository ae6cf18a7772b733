/*
 * Stand-in for the JDK 6 JPEG codec (com.sun.image.codec.jpeg), which JDK 7 and later no longer
 * ship. Only the member that this project calls: createJPEGEncoder(OutputStream). The encoding is
 * real JPEG, written through javax.imageio.
 */
package com.sun.image.codec.jpeg;

import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

public class JPEGCodec {

	public static JPEGImageEncoder createJPEGEncoder(final OutputStream dest) {
		return image -> {
			if (!ImageIO.write(image, "jpeg", dest))
				throw new IOException("No JPEG writer for this image");
		};
	}
}
