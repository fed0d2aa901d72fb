/*
 * Static helpers that read localized strings from resource bundles and load images from class-path
 * resources.
 */
package com.lorvalix.util;

import java.awt.Image;
import java.awt.Toolkit;
import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.ResourceBundle;

public class Resources {

	private final static String resourceBundleName = "ApplicationResources";	

	/**
	 * Reads the ApplicationResources bundle for the default locale; a missing bundle or key throws
	 * MissingResourceException.
	 */
	public static String getResourceText(String key) {
		ResourceBundle bundle = ResourceBundle.getBundle(resourceBundleName);
		return bundle.getString(key);
	}
	
	public static String getResourceText(String resbundle ,String key) {
		ResourceBundle bundle = ResourceBundle.getBundle(resbundle);
		return bundle.getString(key);
	}

	/**
	 * Same as getImage but prints any IOException and returns null.
	 */
	public static Image getIcon(Class base, String name) {
		Image image = null;
		try {
			image = Resources.getImage(base, name);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return image;
	}

	public static Image getImage(Class cls, String name) throws IOException {
		return getImage(cls, name, 1024 * 4);
	}


	public static Image getImage(Class cls, String name, int bufSize)
			throws IOException {
		InputStream is = cls.getResourceAsStream(name);
		return getImage(is, bufSize);
	}

	/**
	 * Reads byte by byte into a buffer that grows to twice its length plus one when full, e.g.
	 * 4096 to 8193; the whole array is then handed to the toolkit, and the stream is closed first.
	 */
	public static Image getImage(InputStream is, int bufSize) throws IOException {
		BufferedInputStream bufStrm = new BufferedInputStream(is);
		byte[] bytes = new byte[bufSize];
		int count = 0;
		for (int b = bufStrm.read(); b >= 0; b = bufStrm.read()) {
			if (count == bytes.length) {
				bytes = Arrays.copyOf(bytes, count * 2 + 1);
			}
			bytes[count++] = (byte) b;
		}
		bufStrm.close();
		Image image = null;
		if (bytes != null) {
			image = Toolkit.getDefaultToolkit().createImage(bytes);
		}
		return image;
	}
}
