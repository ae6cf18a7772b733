/*
 * Serves images for request paths whose last segment encodes a file name, an optional size and a
 * refresh flag, such as cover_120_160.jpg. doGet parses that segment and asks the processorManager
 * bean for the scaled bytes, falling back to its default image on any exception. It then passes
 * the bytes and the extension to writeImage, which decodes them and re-encodes them into the
 * response for jpg, gif, png, bmp or tiff.
 */
package com.book.image.web;

import com.book.image.service.ImageProcessorManager;
import com.book.image.sys.SysConfig;
import com.book.image.utils.WebUtils;
import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGImageEncoder;

import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;

import javax.imageio.ImageIO;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 显示生成后的图片
 * 
 * 
 */
public class GetImage extends HttpServlet {

    private static final long serialVersionUID = 1L;

    /**
     * 生成图片
     */
    @Override
    protected void doGet(HttpServletRequest request, HttpServletResponse response)
                    throws ServletException, IOException {
        // This keeps the configured target type only if parsing fails before the extension is
        // read. For example, a URI with no dot makes lastIndexOf return -1, the substring call
        // throws, and the default image is written in this type.
        String imageType = SysConfig.targetImageType;
        int width = 0;
        int height = 0;
        byte[] img = null;
        String[] names = null;
        boolean refresh = false;
        try {
            // 尝试获取传递过来的参数
            String requestUri = request.getRequestURI();
            // 获取所有的参数
            String fileName = requestUri.substring(requestUri.lastIndexOf("/") + 1,
                            requestUri.lastIndexOf("."));
            imageType = requestUri.substring(requestUri.lastIndexOf(".") + 1);

            // For cover_120_160 the parts are cover, 120 and 160. Only the first part becomes the
            // file name, so a name that contains an underscore is cut off at it.
            names = fileName.split("_");
            fileName = names[0];
            if (names == null) {
                img = ((ImageProcessorManager) WebUtils.getBeanByName("processorManager"))
                                .getDefaultImage();
            } else if (names.length <= 2) {
                // One or two parts give -1 for both sides; with two parts, as in cover_120, the
                // second part is ignored.
                width = -1;
                height = -1;
            } else {

                // A non-numeric size throws NumberFormatException, which the catch below turns
                // into the default image.
                width = Integer.parseInt(names[1]);
                height = Integer.parseInt(names[2]);

                if (names.length >= 4) {
                    // Any fourth part sets refresh, whatever its text, as in cover_120_160_x.
                    refresh = true;
                }
            }
            img = ((ImageProcessorManager) WebUtils.getBeanByName("processorManager"))
                            .scaleImage(fileName, imageType, width, height, refresh);
        } catch (Exception e) {
            // 出错时返回默认图片
            img = ((ImageProcessorManager) WebUtils.getBeanByName("processorManager"))
                            .getDefaultImage();
        }
        // Called outside the try, so a failure while writing goes to the container instead of
        // falling back to the default image.
        writeImage(response, img, imageType);
    }

    /**
     * 将二进制流写入
     * 
     * @param response
     * @throws ServletException
     * @throws IOException
     */
    protected void writeImage(HttpServletResponse response, byte[] data, String imageType)
                    throws ServletException, IOException {
        // 设置缓存过期时间为一天
        response.setDateHeader("Expires", new Date().getTime() + 60 * 60 * 24 * 1000L);
        // The stream is fetched before the type is checked; for a type that matches no branch
        // below, nothing is written.
        OutputStream out = response.getOutputStream();

        // The extension is compared case-sensitively, so JPG or jpeg match no branch.
        if ("jpg".equals(imageType)) {
            response.setContentType("image/jpeg;charset=GB2312");
            // 数据流
            InputStream is = new ByteArrayInputStream(data);
            is = new BufferedInputStream(is);
            BufferedImage bi = ImageIO.read(is);
            // Only the jpg branch encodes with the JPEG codec encoder; the other branches use
            // ImageIO.write with the format name.
            JPEGImageEncoder encoder = JPEGCodec.createJPEGEncoder(out);
            encoder.encode(bi);

            is.close();
            out.flush();
            // Closing the stream ends the response body, so nothing can be added after writeImage
            // returns.
            out.close();
        } else if ("gif".equals(imageType)) {
            response.setContentType("image/gif;charset=GB2312");
            // 数据流
            InputStream is = new ByteArrayInputStream(data);
            is = new BufferedInputStream(is);
            BufferedImage bi = ImageIO.read(is);
            ImageIO.write(bi, "gif", out);

            is.close();
            out.flush();
            out.close();
        } else if ("png".equals(imageType)) {
            response.setContentType("image/png;charset=GB2312");
            // 数据流
            InputStream is = new ByteArrayInputStream(data);
            is = new BufferedInputStream(is);
            BufferedImage bi = ImageIO.read(is);
            ImageIO.write(bi, "png", out);

            is.close();
            out.flush();
            out.close();
        } else if ("bmp".equals(imageType)) {
            response.setContentType("image/bmp");
            // 数据流
            InputStream is = new ByteArrayInputStream(data);
            is = new BufferedInputStream(is);
            BufferedImage bi = ImageIO.read(is);
            ImageIO.write(bi, "bmp", out);

            is.close();
            out.flush();
            out.close();
        } else if ("tiff".equals(imageType)) {
            response.setContentType("image/tiff");
            // 数据流
            InputStream is = new ByteArrayInputStream(data);
            is = new BufferedInputStream(is);
            BufferedImage bi = ImageIO.read(is);
            // ImageIO.write returns false and writes nothing when no writer for the format name is
            // installed.
            ImageIO.write(bi, "tiff", out);

            is.close();
            out.flush();
            out.close();
        }

    }

    @Override
    protected void doPost(HttpServletRequest request, HttpServletResponse response)
                    throws ServletException, IOException {
        // POST is served exactly like GET; only the request URI is read, never a request
        // parameter.
        doGet(request, response);
    }
}
