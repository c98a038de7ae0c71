package com.nordazo.android.commons.core.application.core;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Key-value settings read from a properties file on the class path.
 */
public class Configuration {

	private final Properties properties = new Properties();

	public Configuration(String classpathPath) {
		try {
			InputStream in = getClass().getClassLoader().getResourceAsStream(classpathPath);
			properties.load(in);
			in.close();
		} catch (IOException e) {
			throw new RuntimeException("Cannot read " + classpathPath, e);
		}
	}

	/**
	 * Returns the value of the key, or null when the file has no such key.
	 */
	public String getValue(String key) {
		return properties.getProperty(key);
	}

}
