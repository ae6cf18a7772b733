/*
 * Keeps one Spring application context in a static field, so code without injection can fetch its
 * beans by name.
 */
package com.book.image.utils;

import org.springframework.context.ApplicationContext;

/**
 * 平台工具类：保存系统启动时的Spring上下文，按名称取得其中的bean
 */
public class WebUtils {

	private static ApplicationContext applicationContext;

	public static void setApplicationContext(ApplicationContext ctx) {
		applicationContext = ctx;
	}

	/**
	 * Throws NullPointerException until setApplicationContext has been called.
	 */
	public static Object getBeanByName(String name) {
		return applicationContext.getBean(name);
	}
}
