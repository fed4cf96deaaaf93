/*
 * Static file helpers: a depth-first search for a file by name, reading a file as UTF-8 text,
 * copying streams, and loading properties. Read failures print a trace and return null or empty
 * properties; the stream copy throws its IOException.
 */
package com.raltedor.web.base.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Properties;

public class FileHelper {

	/**
	 * search the file of this name anywhere below the directory
	 * @return the file found, or null
	 */
	public static File searchFile(String dir, String name) {
		// listFiles returns null when dir is not a directory or cannot be read, which ends that
		// branch.
		File[] files = new File(dir).listFiles();
		if(files == null) {
			return null;
		}
		for(File file : files) {
			if(file.isDirectory()) {
				File found = searchFile(file.getPath(), name);
				if(found != null) {
					return found;
				}
			} else if(file.getName().equals(name)) {
				return file;
			}
		}
		return null;
	}
	
	public static String readFileAsString(File file) {
		try {
			byte[] bytes = Files.readAllBytes(file.toPath());
			return new String(bytes, "utf-8");
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * copy every byte of the input to the output
	 */
	public static void readAndWriteFile(InputStream in, OutputStream out) throws IOException {
		byte[] bytes = new byte[4096];
		int read;
		// read returns -1 only at end of stream; each pass writes just the count read, so a
		// 5000-byte input goes out as 4096 then 904 bytes.
		while((read = in.read(bytes)) != -1) {
			out.write(bytes, 0, read);
		}
		out.flush();
	}
	
	public static Properties readConfiguration(String path) {
		Properties properties = new Properties();
		try {
			FileInputStream in = new FileInputStream(path);
			properties.load(in);
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return properties;
	}
	
}
