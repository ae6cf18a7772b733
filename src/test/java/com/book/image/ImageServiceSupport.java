package com.book.image;

import static org.junit.Assert.assertTrue;

import com.book.image.web.GetImage;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;
import javax.servlet.ServletContextEvent;

import org.springframework.core.io.FileSystemResourceLoader;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletContext;
import org.springframework.web.context.ContextLoaderListener;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * Starts the web application as web.xml does and calls GetImage as the container does.
 */
public class ImageServiceSupport {

	/** sourceImagePath of the started service: a new folder holding a copy of the blank image. */
	public static Path sourceDir;

	/**
	 * Starts the Spring context through ContextLoaderListener (/WEB-INF/applicationContext.xml).
	 * The settings ("key=value") are read after conf/imageConf.properties and so replace its
	 * values, as an edit of that file would.
	 */
	public static WebApplicationContext start(String... settings) throws IOException {
		// A new folder on every start, so sources written for one test class are not seen by
		// another.
		sourceDir = Files.createTempDirectory("images");
		// The default-image tests expect blank in this folder, both as a file and as the cached
		// SOURCE_IMG "blank".
		Files.copy(Paths.get("images/blank.jpg"), sourceDir.resolve("blank.jpg"));
		List<String> lines = new ArrayList<String>(Arrays.asList(settings));
		// Added last, so it overrides any sourceImagePath passed in settings, as a later duplicate
		// key does in Properties.
		lines.add("sourceImagePath=" + sourceDir + "/");
		Path confRoot = Files.createTempDirectory("conf");
		Files.createDirectories(confRoot.resolve("conf"));
		Files.write(confRoot.resolve("conf/imageConf.properties"), lines);
		// This loader stays set after start; the next start replaces it. The test's own loader is
		// the parent.
		Thread.currentThread().setContextClassLoader(new URLClassLoader(
				new URL[] { confRoot.toUri().toURL() }, ImageServiceSupport.class.getClassLoader()));

		// Relative paths such as this one and images/blank.jpg need the project root as the
		// working directory.
		MockServletContext servletContext = new MockServletContext("src/main/webapp", new FileSystemResourceLoader());
		// Runs what web.xml's listener would. The beans' start-up work, such as handing the
		// context to WebUtils, happens here.
		new ContextLoaderListener().contextInitialized(new ServletContextEvent(servletContext));
		return WebApplicationContextUtils.getRequiredWebApplicationContext(servletContext);
	}

	/** GET /img/<path> through GetImage. */
	public static MockHttpServletResponse get(String path) throws Exception {
		MockHttpServletResponse response = new MockHttpServletResponse();
		// Only the request URI is set, with no servlet path or path info. A new GetImage gets no
		// init() call.
		new GetImage().service(new MockHttpServletRequest("GET", "/img/" + path), response);
		return response;
	}

	public static BufferedImage image(MockHttpServletResponse response) throws IOException {
		BufferedImage image = ImageIO.read(new ByteArrayInputStream(response.getContentAsByteArray()));
		// ImageIO.read gives null when no reader knows the bytes, for example an empty body.
		assertTrue("no image in the response", image != null);
		return image;
	}

	/** Writes <name>.jpg of one colour into the source folder. */
	public static void writeSource(String name, int width, int height, Color color) throws IOException {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(color);
		g.fillRect(0, 0, width, height);
		g.dispose();
		// TYPE_INT_RGB has no alpha, which the JDK's JPEG writer needs.
		ImageIO.write(image, "jpg", sourceDir.resolve(name + ".jpg").toFile());
	}

	/** Asserts the size of the image and the colour at its centre (JPEG tolerance). */
	public static void assertImage(BufferedImage image, int width, int height, Color color) {
		String size = image.getWidth() + "x" + image.getHeight();
		assertTrue("size " + size, image.getWidth() == width && image.getHeight() == height);
		// The centre is sampled because it is the pixel least touched by scaling at the edges. Its
		// coordinates are valid only because the size was asserted first.
		Color centre = new Color(image.getRGB(width / 2, height / 2));
		// JPEG is lossy, so each channel may differ by up to 39. Red (255,0,0) accepts red 216 to
		// 255 and green and blue 0 to 39.
		assertTrue("colour " + centre, Math.abs(centre.getRed() - color.getRed()) < 40
				&& Math.abs(centre.getGreen() - color.getGreen()) < 40 && Math.abs(centre.getBlue() - color.getBlue()) < 40);
	}
}
