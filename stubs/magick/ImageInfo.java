/*
 * Stand-in for JMagick's magick.ImageInfo: Debian's native JMagick library aborts the JVM here and
 * the Maven jar has no native part. Only the members that this project calls: it names the file
 * that a MagickImage reads.
 */
package magick;

public class ImageInfo {

	final String fileName;

	public ImageInfo() {
		this(null);
	}

	public ImageInfo(String fileName) {
		this.fileName = fileName;
	}
}
