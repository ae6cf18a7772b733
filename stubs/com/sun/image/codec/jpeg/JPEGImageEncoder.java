/*
 * Stand-in for the JDK 6 JPEG encoder (com.sun.image.codec.jpeg), which JDK 7 and later no longer
 * ship. Only the member that this project calls: encode(BufferedImage).
 */
package com.sun.image.codec.jpeg;

import java.awt.image.BufferedImage;
import java.io.IOException;

public interface JPEGImageEncoder {

	void encode(BufferedImage image) throws IOException;
}
