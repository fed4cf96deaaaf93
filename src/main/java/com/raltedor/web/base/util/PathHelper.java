/*
 * Turns slashes into dots and returns the text from pkgPrefix up to name; for example,
 * com/a/B.class with com and B gives com.a. with the trailing dot.
 */
package com.raltedor.web.base.util;

public class PathHelper {

	/**
	 * obtain the specific package path
	 */
	public static String getPackage(String path, String pkgPrefix, String name) {
		path = path.replaceAll("/", ".");
		int index1 = path.indexOf(pkgPrefix);
		int index2 = path.indexOf(name);
		String result = path.substring(index1, index2);
		return result;
	}
	
}
