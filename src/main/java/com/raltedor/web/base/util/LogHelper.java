/*
 * Appends timestamped lines to a file per name, <user home>/logs/<who>.log, where the home
 * directory comes from the system property named by PropertyKey.USERHOME. The constructor creates
 * the directory and file if they are absent and opens the file read-write. Each append seeks to
 * the current end before writing, so lines from earlier runs and other instances are kept.
 */
package com.raltedor.web.base.util;

import com.raltedor.web.base.configure.constant.PropertyKey;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Date;

/**
 * log helper
 */
public class LogHelper {

	private static final String output_dir = "logs";
	private static final String suffix = ".log";
	
	private RandomAccessFile output;
	
	private String who;
	
	public static LogHelper getLog(String who) {
		LogHelper logHelper = new LogHelper(who);
		return logHelper;
	}
	
	public LogHelper(String who) {
		this.who = who;
		String fileName = who + suffix;
		String userHomeProperty = PropertyKey.USERHOME.literal;
		String user_home = System.getProperty(userHomeProperty);
		String logDir = user_home + File.separator + output_dir;
		String filePath = logDir + File.separator + fileName;
		File file = new File(filePath);
		boolean fileExists = file.exists();
		if(!fileExists) {
			File dir = new File(logDir);
			boolean dirExists = dir.exists();
			if(!dirExists) {
				dir.mkdirs();
			}
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		try {
			// If opening fails, output stays null and append then drops every event without an
			// error.
			output = new RandomAccessFile(file, "rw");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void append(String event) {
		Date now = new Date();
		String timestamp = DateFormatHelper.F1.format(now);
		// F1 gives stamps such as yyyy-MM-dd HH:mm:ss, followed by two spaces before the event
		// text.
		String line = timestamp + "  " + event;
		if(output == null) {
			return;
		}
		try {
			long length = output.length();
			output.seek(length);
			// The event is written as utf-8 bytes, while writeBytes writes only the low byte of
			// each char, which is enough for the CR LF line ending.
			output.write(line.getBytes("utf-8"));
			output.writeBytes("\r\n");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
}
