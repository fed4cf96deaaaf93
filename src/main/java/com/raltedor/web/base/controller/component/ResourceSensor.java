/*
 * Keeps a store of Resource records in step with configuration files found either in a directory
 * tree or inside the archive named by the root-path system property, and exposes the stored
 * content as strings or Properties. Each public synchronize method runs the same three steps in
 * order. First it stores the init file and copies its key/value pairs into system properties. Then
 * it loads the files named by the resources property, which that first step may have just set.
 * Finally it creates or replaces stored records and copies template resources into system
 * properties. All persistence goes through resourceMiddle, and work is made durable only by
 * explicit transactionCommit calls.
 */
package com.raltedor.web.base.controller.component;

import com.raltedor.web.base.configure.constant.PropertyKey;
import com.raltedor.web.base.exception.ConfigurationNotFoundException;
import com.raltedor.web.base.exception.IllegalStateException;
import com.raltedor.web.base.middle.common.CommonFacade;
import com.raltedor.web.base.middle.common.CommonImp;
import com.raltedor.web.base.middle.esab.Viewport;
import com.raltedor.web.base.middle.esab.context.CommonContext;
import com.raltedor.web.base.middle.esab.context.MiddleContextAware;
import com.raltedor.web.base.middle.esab.dxfactory.Declare;
import com.raltedor.web.base.middle.esab.filter.Filter;
import com.raltedor.web.base.model.Resource;
import com.raltedor.web.base.util.FileHelper;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Holds no state besides its two collaborators, so every lookup goes to the store and the lists of
 * names to load are read from system properties at call time.
 */
@Declare(id="ResourceSensorID")
public class ResourceSensor{
	private CommonFacade<Resource> resourceMiddle;
	/**
	 * Used here only to commit; each step that writes calls transactionCommit itself.
	 */
	private MiddleContextAware middleContextAware;
	public ResourceSensor(){
		resourceMiddle = new CommonImp<Resource>(Resource.class);
		middleContextAware = new MiddleContextAware();
	}
	/**
	 * Directory-mode init step: stores or replaces the init file, then loads it into system
	 * properties. If the file is not found on disk, whatever copy the store already holds is used
	 * instead.
	 */
	private void _readResourceCFG(){
		String rootPathKey = PropertyKey.ROOTPATH.literal;
		String rootPath= System.getProperty(rootPathKey);
		if(rootPath == null){
			throw new IllegalStateException("missing rp.");
		}
		String initFileKey = PropertyKey.INITFILE.literal;
		Resource resource;
		// The init file is searched from the root path itself, whereas create and _loadResource
		// search from its grandparent directory.
		File initFile = FileHelper.searchFile(rootPath,initFileKey);
		if(initFile!=null){
			Resource oldResource = this.get(initFileKey);
			if(oldResource!=null){
				// Pending work is committed before update, which removes and recreates the record
				// and commits each of those steps separately.
				middleContextAware.transactionCommit();
				this.update(initFileKey);
			}else{
				this.create(initFileKey);
			}
		}else{
			resource = this.get(initFileKey);
		}
		// Reading back from the store means the properties come from the stored copy; a null
		// result leaves system properties untouched.
		resource = this.get(initFileKey);
		_setPropertiesByFirstResource(resource);
		middleContextAware.transactionCommit();
	}
	/**
	 * Copies every key/value pair of the resource's content into system properties, overwriting
	 * existing values of the same name; a null resource, a null stream or an empty file changes
	 * nothing.
	 */
	private void _setPropertiesByFirstResource(Resource resource){
		if(resource!=null){
			InputStream inputStream = resource.getContent();
			if(inputStream!=null){
				Properties properties = new Properties();
				try {
					// Properties.load(InputStream) decodes ISO-8859-1; when load fails the stream
					// is not closed here, and any pairs read before the failure are still applied.
					properties.load(inputStream);
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				int size = properties.size();
				if(size!=0){
					Set<Object> keySet = properties.keySet();
					Iterator<Object> keyIterator = keySet.iterator();
					while(keyIterator.hasNext()){
						Object key = keyIterator.next();
						Object value = properties.get(key);
						String keyString = (String)key;
						String valueString = (String)value;
						System.setProperty(keyString,valueString);
					}
				}
			}
		}
	}
	/**
	 * Builds one unsaved Resource per name in the resources property that is found under the
	 * grandparent of the root path. Names that are not found are skipped without notice, and each
	 * stream is left open for the store to read.
	 */
	private List<Resource> _loadResource(){
		List<Resource> resources = new ArrayList<Resource>();
		try {
			String rootPathKey = PropertyKey.ROOTPATH.literal;
			String rootPath= System.getProperty(rootPathKey);
			if(rootPath == null){
				throw new IllegalStateException("missing rp.");
			}
			File rootFile = new File(rootPath);
			// For a root path of /app/lib/x.jar the parent is /app/lib and the search root is
			// /app.
			File rootDir = rootFile.getParentFile();
			String rootDirPath = rootDir.getParent();
			String resourcesKey = PropertyKey.RESOURCES.literal;
			String resourcesValue = System.getProperty(resourcesKey);
			if(resourcesValue==null){
				throw new IllegalStateException("missing rs.");
			}
			if(resourcesValue!=null){
				// Names are not trimmed, so "a.xml, b.xml" searches for " b.xml" with a leading
				// space.
				String[] names  = resourcesValue.split(",");
				InputStream inputStream;
				int length = names.length;
				for(int i=0;i<length;i++){
					String name = names[i];
					File file = FileHelper.searchFile(rootDirPath, name);
					if(file!=null){
						long fileLength = file.length();
						inputStream = new FileInputStream(file);
						Resource resource = new Resource(name,"1.0",inputStream);
						resource.setLength(fileLength);
						resources.add(resource);
					}
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return resources;
	}
	/**
	 * _readResourceCFG must run first, because _loadResource reads the resources property that the
	 * init file can supply.
	 */
	public void synchronizeResource(){
		this._readResourceCFG();
		List<Resource> input = this._loadResource();
		this._synchronizeResource(input,false);
	}
	private void _readResourceCFGFromArchive(){
		String rootPathKey = PropertyKey.ROOTPATH.literal;
		String rootPath= System.getProperty(rootPathKey);
		if(rootPath == null){
			throw new IllegalStateException("missing rp.");
		}
		String initFileKey = PropertyKey.INITFILE.literal;
		String initFile = null;
		// The first entry whose path contains the init key anywhere is taken, so its full path,
		// not the bare key, becomes the record name.
		try (ZipFile rootFile = new ZipFile(rootPath)) {
			Enumeration<? extends ZipEntry> enumeration = rootFile.entries();
			String entryFullName;
			ZipEntry zipEntry;
			while(enumeration.hasMoreElements()){
				zipEntry = enumeration.nextElement();
				entryFullName = zipEntry.getName();
				if(entryFullName.indexOf(initFileKey)!=-1){
					initFile = entryFullName;
					break;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		Resource resource;
		if(initFile!=null){
			Resource oldResource = this.get(initFile);
			if(oldResource!=null){
				middleContextAware.transactionCommit();
				this.updateFromArchive(initFile);
			}else{
				this.createFromArchive(initFile);
			}
		}else{
			// With no matching entry, a record stored earlier under the bare key is accepted;
			// without one the configuration is missing.
			String fullName = initFileKey;
			resource = this.get(fullName);
			if(resource == null){
				throw new ConfigurationNotFoundException();
			}
			initFile = fullName;
		}
		resource = this.get(initFile);
		_setPropertiesByFirstResource(resource);
		middleContextAware.transactionCommit();
	}
	private List<Resource> _loadResourceFromArchive(){
		List<Resource> resources = new ArrayList<Resource>();
		try {
			String rootPathKey = PropertyKey.ROOTPATH.literal;
			String rootPath= System.getProperty(rootPathKey);
			if(rootPath == null){
				throw new IllegalStateException("missing rp.");
			}
			String resourcesKey = PropertyKey.RESOURCES.literal;
			String resourcesValue = System.getProperty(resourcesKey);
			if(resourcesValue==null){
				throw new IllegalStateException("missing rs.");
			}
			// every listed name ends with a comma so "name," matches whole names only
			int valueLength = resourcesValue.length();
			// For "a.xml,b.xml" a comma is appended, giving "a.xml,b.xml,", and an entry
			// conf/b.xml becomes "b.xml," and is matched.
			char lastChar = resourcesValue.charAt(valueLength - 1);
			if(lastChar!=','){
				resourcesValue = resourcesValue+',';
			}
			// The archive stays open after this method returns, since the entry streams held by
			// the returned resources read from it.
			ZipFile rootFile = new ZipFile(rootPath);
			Enumeration<? extends ZipEntry> enumeration = rootFile.entries();
			ZipEntry zipEntry;
			boolean isDirectory;
			String fullName;
			while(enumeration.hasMoreElements()){
				zipEntry = enumeration.nextElement();
				isDirectory = zipEntry.isDirectory();
				if(isDirectory){
					continue;
				}
				fullName = zipEntry.getName();
				String fileName = zipEntry.getName();
				// Only the part after the last slash is compared, so an entry is matched wherever
				// it sits in the archive.
				int slashIndex = fileName.lastIndexOf("/");
				if(slashIndex!=-1){
					fileName = fileName.substring(slashIndex+1);
				}
				fileName = fileName+',';
				if(resourcesValue.indexOf(fileName)!=-1){
					long size = zipEntry.getSize();
					InputStream inputStream = rootFile.getInputStream(zipEntry);
					// Archive records are named by full entry path, unlike directory records,
					// which use the listed name.
					Resource resource = new Resource(fullName,"1.0",inputStream);
					resource.setLength(size);
					resources.add(resource);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return resources;
	}
	public void synchronizeResourceFromArchive(){
		this._readResourceCFGFromArchive();
		List<Resource> input = this._loadResourceFromArchive();
		this._synchronizeResource(input,true);
	}
	/**
	 * Splits the loaded resources into new and existing by comparing each one with every stored
	 * record via equals. New ones are created in one batch and committed; existing ones are
	 * replaced by name, reading their source again. The template step runs last, so it sees the
	 * updated content.
	 */
	private void _synchronizeResource(List<Resource> resources,boolean fromArchive){
		int all_length = resources.size();
		List<Resource> existSet = resourceMiddle.getAll(); 
		int exist_length = 0;
		if(existSet!=null){
			exist_length = existSet.size();
		}
		List<Resource> updateSet = new ArrayList<Resource>();
		List<Filter> filters = new ArrayList<Filter>();
		List<Resource> createSet = new ArrayList<Resource>();
		for(int i=0;i<all_length;i++){
			Resource resource1 = resources.get(i);
			boolean hadSaved = false;
			for(int j=0;j<exist_length;j++){
				Resource resource2 = existSet.get(j);
				boolean isSame = resource1.equals(resource2);
				if(isSame){
					hadSaved = true;
					// If several stored records equal the same input, it is added once per match
					// and replaced that many times.
					updateSet.add(resource1);
					Filter filter = new Filter(Resource.class);
					String id = resource1.getId();
					String idValue = "="+id;
					filter.createFilterEntry(1, idValue);
					filters.add(filter);
				}
			}
			if(!hadSaved){
				createSet.add(resource1);
			}
		}
		int create_length = createSet.size();
		if(create_length!=0){
			Resource[] createArray = new Resource[create_length];
			createArray = createSet.toArray(createArray);
			resourceMiddle.create(createArray);
		}
		middleContextAware.transactionCommit();
		int update_length = updateSet.size();
		if(update_length!=0){
			for(int k=0;k<update_length;k++){
				Resource updateResource = updateSet.get(k);
				String updateName=updateResource.getName();
				if(fromArchive){
					// The replacement reads from disk or archive by name rather than reusing
					// resource1's already open stream.
					this.updateFromArchive(updateName);
				}else{
					this.update(updateName);
				}
			}
		}
		this._setTemplate();
	}
	/**
	 * For each comma-separated, trimmed name in the template property, sets a system property of
	 * that name to the stored content decoded as UTF-8; names with no stored record are skipped.
	 */
	private void _setTemplate(){
		String templateKey = PropertyKey.TEMPLATE.literal;
		String templates = System.getProperty(templateKey);
		if(templates!=null){
			String[] names = templates.split(",");
			int length = names.length;
			for(int i=0;i<length;i++){
				String name = names[i];
				name = name.trim();
				String value = this.getString(name);
				if(value!=null){
					System.setProperty(name, value);
				}
			}
		}
	}
	/**
	 * Stores the named file found under the root path's grandparent and commits. A missing file
	 * raises IllegalStateException, while a failure to open it is only printed. The stream is
	 * closed in finally whether or not create succeeds.
	 */
	private void create(String name){
		String rootPathKey = PropertyKey.ROOTPATH.literal;
		String rootPath= System.getProperty(rootPathKey);
		if(rootPath == null){
			throw new IllegalStateException("missing rp.");
		}
		File rootFile = new File(rootPath);
		File rootDir = rootFile.getParentFile();
		String rootDirPath = rootDir.getParent();
		File file = FileHelper.searchFile(rootDirPath,name);
		if(file!=null){
			long length = file.length();
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(file);
				Resource resource = new Resource(name,"1.0",fis);
				resource.setLength(length);
				resourceMiddle.create(new Resource[]{resource});
				middleContextAware.transactionCommit();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} finally{
				try {
					if(fis!=null){
						fis.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}else{
			String message = "resource["+name+"] not found.";
			throw new IllegalStateException(message);
		}
	}
	/**
	 * Stores the archive entry with exactly this name and commits. A missing entry throws
	 * IllegalStateException, which is not an IOException and so leaves the method, while I/O
	 * failures are only printed.
	 */
	private void createFromArchive(String name){
		String rootPathKey = PropertyKey.ROOTPATH.literal;
		String rootPath= System.getProperty(rootPathKey);
		if(rootPath == null){
			throw new IllegalStateException("missing rp.");
		}
		try (ZipFile rootFile = new ZipFile(rootPath)) {
			ZipEntry zipEntry = rootFile.getEntry(name);
			if(zipEntry == null){
				String message = "resource["+name+"] not found.";
				throw new IllegalStateException(message);
			}
			// ZipEntry.getSize returns -1 when the archive does not record the size, and that
			// value is stored as the length.
			long size = zipEntry.getSize();
			InputStream inputStream = rootFile.getInputStream(zipEntry);
			Resource resource = new Resource(name,"1.0",inputStream);
			resource.setLength(size);
			resourceMiddle.create(new Resource[]{resource});
			middleContextAware.transactionCommit();
			inputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Deletes every record matched by the name filter, one by one by id, then commits; nothing is
	 * committed if the search returns null.
	 */
	public void remove(String name){
		Filter filter = new Filter(Resource.class);
		String filterValue = "="+name;
		filter.createFilterEntry(2, filterValue);
		CommonContext cc = CommonContext.create();
		Viewport viewport = new Viewport(Resource.class);
		viewport.selectIndex(1);
		String viewportKey = "c1";
		cc.put(viewportKey, viewport);
		List<Resource> found = resourceMiddle.searchMember(filter);
		if(found!=null){
			int size = found.size();
			for(int i=0;i<size;i++){
				Resource foundResource = found.get(i);
				String id = foundResource.getId();
				resourceMiddle.delete(id);
			}
			middleContextAware.transactionCommit();
		}
	}
	/**
	 * Not atomic: remove commits its deletion before create runs, so a failing create leaves the
	 * name absent.
	 */
	public void update(String name){
		this.remove(name);
		this.create(name);
	}
	public void updateFromArchive(String name){
		this.remove(name);
		this.createFromArchive(name);
	}
	/**
	 * Returns the first record matched by the name filter, or null when there is none.
	 */
	private Resource get(String name){
		Filter filter = new Filter(Resource.class);
		String filterValue = "="+name;
		filter.createFilterEntry(2, filterValue);
		CommonContext cc = CommonContext.create();
		Viewport viewport = new Viewport(Resource.class);
		viewport.selectIndex("1,4,6");
		String viewportKey = "c1";
		cc.put(viewportKey, viewport);
		List<Resource> found = resourceMiddle.searchMember(filter);
		if(found!=null){
			int size = found.size();
			if(size>0){
				Resource first = found.get(0);
				return first;
			}
		}
		return null;
	}
	private InputStream getInputStream(String name){
		Resource resource = this.get(name);
		if(resource!=null){
			InputStream content = resource.getContent();
			return content;
		}
		return null;
	}
	/**
	 * Reads exactly getLength bytes and decodes them as UTF-8. A stream shorter than that length
	 * ends readFully with an EOFException, which is caught, so the method returns null.
	 */
	public String getString(String name){
		Resource resource = this.get(name);
		if(resource!=null){
			InputStream inputStream = resource.getContent();
			// Lengths above Integer.MAX_VALUE wrap on this cast.
			int length = (int)resource.getLength();
			byte[] bytes = new byte[length];
			try {
				new DataInputStream(inputStream).readFully(bytes);
				String string = new String(bytes,"utf-8");
				return string;
			} catch (IOException e) {
				e.printStackTrace();
			} finally{
				try {
					inputStream.close();
					inputStream = null;
					bytes = null;
					System.gc();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}
	/**
	 * Parses the stored content line by line instead of with Properties.load: lines are trimmed
	 * and split at the first '=', lines without '=' are skipped, and no escapes or comment markers
	 * are interpreted. Returns null when no record exists.
	 */
	public Properties getProperties(String name){
		InputStream inputStream = this.getInputStream(name);
		if(inputStream!=null){
			Properties properties = new Properties();
			try {
				InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
				BufferedReader bufferReader = new BufferedReader(inputStreamReader);
				String line;
				String key;
				String value;
				int separator_index;
				while((line=bufferReader.readLine())!=null){
					line = line.trim();
					// "a = b=c" yields key "a " and value " b=c", since only the whole line is
					// trimmed.
					separator_index = line.indexOf("=");
					if(separator_index!=-1){
						key = line.substring(0,separator_index);
						value = line.substring(separator_index+1);
						properties.put(key, value);
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally{
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			return properties;
		}
		return null;
	}
	/**
	 * Same parsing as getProperties, but the record is the first one returned for a filter built
	 * from "@%" and the name, and the reader uses the platform default charset.
	 */
	public Properties searchProperties(String name){
		Filter filter = new Filter(Resource.class);
		String filterValue = "@%"+name;
		filter.createFilterEntry(2, filterValue);
		List<Resource> list = resourceMiddle.searchMember(filter);
		if(list==null||list.size()==0){
			return null;
		}
		Resource resource = list.get(0);
		InputStream inputStream = resource.getContent();
		if(inputStream!=null){
			Properties properties = new Properties();
			try {
				InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
				BufferedReader bufferReader = new BufferedReader(inputStreamReader);
				String line;
				String key;
				String value;
				int separator_index;
				while((line=bufferReader.readLine())!=null){
					line = line.trim();
					separator_index = line.indexOf("=");
					if(separator_index!=-1){
						key = line.substring(0,separator_index);
						value = line.substring(separator_index+1);
						properties.put(key, value);
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally{
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			return properties;
		}
		return null;
	}
}
