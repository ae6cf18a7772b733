package com.book.image.service;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.stereotype.Component;

@Component("gmImageProcessor")
public class GmImageProcessor extends ImageProcessorAdapter{
	private static final Log logger = LogFactory.getLog(GmImageProcessor.class);

    static {
    	java.lang.System.setProperty("jmagick.systemclassloader","no");
    }
    
	/**
	 * Runs GraphicsMagick's "gm convert" on the source file and returns the image that it writes
	 * to its output, in the source's format. "-resize" keeps the aspect ratio inside width by
	 * height; a -1 by -1 request returns the source unscaled. The result is cached like
	 * MagickImageProcessor's. A missing source or a failing command returns null.
	 */
	public byte[] scaleImage(String fileName, String fileType, int width, int height, boolean refresh) {
		try {
			List<String> command = new ArrayList<String>(Arrays.asList("gm", "convert", sourceImageFile(fileName)));
			if (width != -1 || height != -1)
				command.addAll(Arrays.asList("-resize", width + "x" + height));
			command.add("-");
			Process process = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.INHERIT).start();
			byte[] data;
			try (InputStream is = process.getInputStream()) {
				data = is.readAllBytes();
			}
			if (process.waitFor() != 0)
				return null;
			addImageToCache(getImageCacheType(width, height), getCacheKey(fileName, fileType, width, height), data);
			return data;
		} catch (Exception e) {
			logger.info("gm convert failed for " + fileName + ": " + e.getMessage());
			return null;
		}
	}
}
