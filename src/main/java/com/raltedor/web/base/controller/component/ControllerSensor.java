/*
 * Finds controller classes carrying ActionANT and turns each into an EntityURIRouter built from
 * the annotation's bean class and the controller class. The root path comes from a system property
 * and is scanned either as a directory tree or as a zip archive. Both scans append to the same
 * router list, so running a scan twice adds duplicate routers. Classes that fail to load are
 * logged and skipped.
 */
package com.raltedor.web.base.controller.component;

import com.raltedor.web.base.configure.constant.PropertyKey;
import com.raltedor.web.base.controller.annotation.ActionANT;
import com.raltedor.web.base.controller.rest.EntityURIRouter;
import com.raltedor.web.base.middle.esab.dxfactory.Declare;
import com.raltedor.web.base.util.PathHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

@Declare(id = "ControllerSensorID")
public class ControllerSensor {
	/**
	 * Starts empty and only grows; getRouters hands out this same list, not a copy.
	 */
	private List<EntityURIRouter> routers;

	public ControllerSensor() {
		this.routers = new ArrayList<EntityURIRouter>();
	}

	public void scanController() {
		String rootPathKey = PropertyKey.ROOTPATH.literal;
		String rootPath = System.getProperty(rootPathKey);
		// 此步将控制器映射出来
		_scanController(rootPath);
	}

	// 递归扫描目录，加载带ActionANT注解的控制器
	private void _scanController(String path) {
		File file = new File(path);
		File interFiles[] = file.listFiles();
		// listFiles returns null for a missing path or a non-directory, which ends this branch of
		// the recursion quietly.
		if (interFiles == null || interFiles.length == 0) {
			return;
		}
		String fileName = null;
		int len = interFiles.length;
		// 控制器后缀
		String desiredSuffix = PropertyKey.DESIREDSUFFIX.literal;
		String localeVendor = PropertyKey.LOCALEVENDOR.literal;
		// The constant names a property key; the actual suffix and vendor values are read from
		// system properties on every recursive call.
		desiredSuffix = System.getProperty(desiredSuffix);
		localeVendor = System.getProperty(localeVendor);
		for (int i = 0; i < len; i++) {
			file = interFiles[i];
			boolean isDirectory = file.isDirectory();
			if (isDirectory) {
				String interPath = file.getPath();
				// Depth-first: subdirectories are fully scanned before the remaining files at this
				// level.
				_scanController(interPath);
				continue;
			}
			path = file.getPath();
			fileName = file.getName();
			try {
				// indexOf matches the suffix anywhere in the name, not only at its end.
				if (fileName != null && fileName.indexOf(desiredSuffix) != -1) {
					// The class name is built by plain concatenation below, so the returned
					// package string must already end with its separating dot.
					String packageName = PathHelper.getPackage(path, localeVendor, fileName);
					int index = fileName.indexOf(".");
					// Cuts at the first dot, so "Foo.class" and "Foo.bar.class" both give "Foo".
					fileName = fileName.substring(0, index);
					// Class.forName also runs the class's static initializers.
					Class<?> clz = Class.forName(packageName + fileName);
					if (clz.isAnnotationPresent(ActionANT.class)) {
						ActionANT actionANT = clz.getAnnotation(ActionANT.class);
						Class entityClass = actionANT.bean();
						EntityURIRouter entityURIRouter = new EntityURIRouter(entityClass, clz);
						routers.add(entityURIRouter);
					}
				}
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
	}
	
	public void scanControllerFromArchive() {
		String rootPathKey = PropertyKey.ROOTPATH.literal;
		String rootPath = System.getProperty(rootPathKey);
		// 此步从归档文件中将控制器映射出来
		_scanControllerFromArchive(rootPath);
	}
	
	@SuppressWarnings("unchecked")
	private void _scanControllerFromArchive(String path) {
		// Here the root path must name an archive; try-with-resources closes the zip even when an
		// entry fails.
		try (ZipFile zipFile = new ZipFile(path)) {
			Enumeration<ZipEntry> e = (Enumeration<ZipEntry>) zipFile.entries();
			while (e.hasMoreElements()) {
				ZipEntry zipEntry = e.nextElement();
				boolean isDirection = zipEntry.isDirectory();
				String name = zipEntry.getName();
				if (isDirection) {
					continue;
				}
				// 控制器后缀
				String entitySuffix_Value = PropertyKey.DESIREDSUFFIXVALUE.literal;
				// Example: an entry "com/x/FooAction" followed by the suffix becomes
				// "com.x.FooAction" after the cut and the slash replacement.
				int index = name.indexOf(entitySuffix_Value);
				if (index != -1) {
					// 截取后缀前的所有字符串
					name = name.substring(0, index);
					// 将所有的"/"替换成"."
					name = name.replaceAll("/", ".");
					Class<?> clz = null;
					try {
						clz = Class.forName(name);
					} catch (ClassNotFoundException e1) {
						// A failed load leaves clz null, and the check below skips the entry.
						e1.printStackTrace();
					}
					if (clz != null && clz.isAnnotationPresent(ActionANT.class)) {
						ActionANT actionANT = clz.getAnnotation(ActionANT.class);
						Class entityClass = actionANT.bean();
						EntityURIRouter entityURIRouter = new EntityURIRouter(entityClass, clz);
						routers.add(entityURIRouter);
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public List<EntityURIRouter> getRouters() {
		return routers;
	}

	public void setRouters(List<EntityURIRouter> routers) {
		this.routers = routers;
	}

}
