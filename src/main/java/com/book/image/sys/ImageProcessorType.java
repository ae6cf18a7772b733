package com.book.image.sys;

/**
 * 图形处理器类型
 * 
 * 
 */
public class ImageProcessorType {
	
	/**
	 * 基于标准的jdk graphics2d实现
	 */
	public static final String SCALE_IMAGE = "ScaleImage";
	
	/**
	 * 基于ImageMagick的图形处理器
	 */
	public static final String MAGICK_IMAGE = "MagickImage";
	
	/**
	 * 基于GraphicsMagick的图形处理器
	 */
	public static final String GRAPHICS_MAGICK = "GraphicsMagick";
	
}
