/*
 * Stand-in for JMagick's magick.MagickImage: Debian's native JMagick library aborts the JVM here
 * and the Maven jar has no native part. Only the members that this project calls, doing real
 * decoding, scaling and encoding with javax.imageio and java.awt. An image is encoded in the
 * format it was read in; a missing or unreadable file or blob throws IOException.
 */
package magick;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

public class MagickImage {

	private BufferedImage image;

	private String format;

	public MagickImage() {
	}

	public MagickImage(ImageInfo info) throws IOException {
		blobToImage(info, Files.readAllBytes(Paths.get(info.fileName)));
	}

	private MagickImage(BufferedImage image, String format) {
		this.image = image;
		this.format = format;
	}

	public void blobToImage(ImageInfo info, byte[] blob) throws IOException {
		try (ImageInputStream in = ImageIO.createImageInputStream(new ByteArrayInputStream(blob))) {
			Iterator<ImageReader> readers = ImageIO.getImageReaders(in);
			if (!readers.hasNext())
				throw new IOException("Unreadable image");
			ImageReader reader = readers.next();
			try {
				reader.setInput(in);
				image = reader.read(0);
				format = reader.getFormatName();
			} finally {
				reader.dispose();
			}
		}
	}

	public byte[] imageToBlob(ImageInfo info) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		if (!ImageIO.write(image, format, out))
			throw new IOException("No writer for " + format);
		return out.toByteArray();
	}

	public Dimension getDimension() {
		return new Dimension(image.getWidth(), image.getHeight());
	}

	public MagickImage scaleImage(int cols, int rows) {
		BufferedImage scaled = new BufferedImage(cols, rows,
				image.getColorModel().hasAlpha() ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
		Graphics2D g = scaled.createGraphics();
		g.drawImage(image.getScaledInstance(cols, rows, Image.SCALE_SMOOTH), 0, 0, null);
		g.dispose();
		return new MagickImage(scaled, format);
	}

	/**
	 * This stub only drops the reference, whereas JMagick frees the native image.
	 */
	public void destroyImages() {
		image = null;
	}
}
