/*
 * Configures an embedded Derby connection-pool data source in its constructor. It points
 * derby.system.home at a z6db folder under the user-home property and turns on native
 * authentication for the same database. It also asks Derby to create the database on first
 * connection. These are JVM-wide system properties, so they take effect only if set before Derby
 * boots in this process.
 */
package com.raltedor.web.base.persist.jdbc;

import com.raltedor.web.base.configure.constant.PropertyKey;
import com.raltedor.web.base.exception.ConfigurationNotFoundException;
import com.raltedor.web.base.middle.esab.dxfactory.Declare;
import com.raltedor.web.base.util.FileHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URL;
import java.util.Properties;

import org.apache.derby.jdbc.EmbeddedConnectionPoolDataSource;

@Declare(id = "DataSource")
public class DataSource extends EmbeddedConnectionPoolDataSource {

	public DataSource() {
		String username = "test";
		String password = "test";
		String dbName = "testDB";
		String authProvider = "NATIVE:" + dbName + ":LOCAL";
		
		String dbPath = System.getProperty(PropertyKey.USERHOME.literal) + "/z6db";
		System.setProperty("derby.system.home", dbPath);
		System.setProperty("derby.authentication.provider", authProvider);
		
		setUser(username);
		setPassword(password);
		setDatabaseName(dbName);
		// "create" makes Derby create the database if it does not yet exist when a connection is
		// first opened.
		setCreateDatabase("create");
	}
	
	/**
	 * Locates a properties file by searching from the class-loader root and loads it. A missing
	 * file raises ConfigurationNotFoundException, while a read failure is only printed, and the
	 * returned Properties may be partly or wholly empty.
	 */
	private Properties _readConfiguration() {
		URL url = getClass().getClassLoader().getResource(".");
		String path = url.getPath();

		String filename = "";

		File file = FileHelper.searchFile(path, filename);
		if (file == null) {
			throw new ConfigurationNotFoundException();
		}

		Properties properties = new Properties();

		try {
			FileInputStream in = new FileInputStream(file);
			properties.load(in);
		} catch (IOException e) {
			e.printStackTrace();
		}

		return properties;
	}
}
