/*
 * Finds classes annotated with Declare, instantiates each one and registers it in ContextHolder
 * under its declared id. It locates them either by walking a directory tree or by reading the
 * entries of a zip archive, starting from the path in the rp system property. Objects are built by
 * instance(), which calls the declared constructor and then fills Inject-annotated fields,
 * building their values recursively and sharing them by refId through ContextHolder. The rp,
 * desiredSuffix and localeVendor system properties must be set before scanning, as the initiators
 * do.
 */
package com.raltedor.web.base.context;

import com.raltedor.web.base.configure.constant.PropertyKey;
import com.raltedor.web.base.middle.esab.dxfactory.Declare;
import com.raltedor.web.base.middle.esab.dxfactory.Inject;
import com.raltedor.web.base.util.PathHelper;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class DeclarationSensor {
    private ContextHolder contextHolder;

    public DeclarationSensor(){
        contextHolder = ContextHolder.get();
    }

    public void scanDeclaration(){
        String key = PropertyKey.ROOTPATH.literal;
        // If no initiator has set rp this is null, and new File(null) throws NullPointerException.
        String rootPath = System.getProperty(key);
        _scanDeclaration(rootPath);
    }

    private void _scanDeclaration(String path) {
        {
            File file = new File(path);
            File[] files = file.listFiles();
            // A plain file, an unreadable path or an empty directory gives a null or empty array
            // and ends this branch of the recursion.
            if (files != null && files.length != 0){
                int count = files.length;
                String suffixKey = PropertyKey.DESIREDSUFFIX.literal;
                String vendorKey = PropertyKey.LOCALEVENDOR.literal;
                String suffix = System.getProperty(suffixKey);
                String vendor = System.getProperty(vendorKey);

                for (int i = 0; i < count; i++){
                    File f = files[i];
                    if (f.isDirectory()){
                        String fPath = f.getPath();
                        _scanDeclaration(fPath);
                    } else {
                        path = f.getPath();
                        String name = f.getName();
                        try {
                            // The suffix only has to appear somewhere in the name, not at its end.
                            // A null suffix makes indexOf throw NullPointerException, which this
                            // try does not catch.
                            if (name != null && name.indexOf(suffix) != -1){
                                String pkg = PathHelper.getPackage(path,vendor,name);
                                // Cuts the name at its first dot, so Foo.class gives Foo.
                                int index = name.indexOf(".");
                                name = name.substring(0,index);
                                Class clazz = Class.forName(pkg+name);
                                if (clazz.isAnnotationPresent(Declare.class)){
                                    Declare declare = (Declare) clazz.getAnnotation(Declare.class);
                                    String idStr = declare.id();
                                    Class[] cpt = declare.conparametertype();
                                    Class[] cpv = declare.conparametervalue();
                                    // The first class found for an id is the one registered. A
                                    // later class with the same id, or an id already filled
                                    // through an Inject refId, is skipped without being
                                    // instantiated.
                                    if (!contextHolder.containInstance(idStr)){
                                        Object obj = instance(clazz,cpt,cpv);
                                        contextHolder.putInstance(idStr,obj);
                                    }
                                }
                            }
                        } catch (ClassNotFoundException e) {
                            // A class that cannot be loaded is reported, and the loop moves on to
                            // the next file.
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                return;
            }
        }
    }

    public void scanDeclarationFromArchive(){
        String key = PropertyKey.ROOTPATH.literal;
        String rootPath = System.getProperty(key);
        _scanDeclarationFromArchive(rootPath);
    }

    private void _scanDeclarationFromArchive(String path){
        // A missing or unreadable archive is reported through the IOException handler, and nothing
        // is registered.
        try (ZipFile zipFile = new ZipFile(path)) {
            Enumeration entries = zipFile.entries();
            while (entries.hasMoreElements()){
                ZipEntry entry = (ZipEntry) entries.nextElement();
                boolean isDirectory = entry.isDirectory();
                String name = entry.getName();
                if (!isDirectory){
                    String classSuffix = PropertyKey.DESIREDSUFFIXVALUE.literal;
                    // Entries without .class in their name, such as resources or the manifest, are
                    // skipped.
                    int index = name.indexOf(classSuffix);
                    if (index == -1){
                        continue;
                    }
                    // turn the entry path into a fully qualified class name
                    name = name.substring(0,index);
                    // For example, com/x/Foo.class becomes com/x/Foo and then com.x.Foo. The slash
                    // has no special meaning in the regex that replaceAll takes.
                    name = name.replaceAll("/",".");
                    Class clazz = null;
                    try {
                        // Class.forName loads and initializes every matching class, so static
                        // initializers run even for classes that carry no Declare.
                        clazz = Class.forName(name);
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                    if (clazz != null && clazz.isAnnotationPresent(Declare.class)){
                        Declare declare = (Declare)clazz.getAnnotation(Declare.class);
                        String idStr = declare.id();
                        Class[] cpt = declare.conparametertype();
                        Class[] cpv = declare.conparametervalue();
                        if (contextHolder.containInstance(idStr)){
                            continue;
                        }
                        Object obj = instance(clazz,cpt,cpv);
                        contextHolder.putInstance(idStr,obj);
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds clazz through a declared constructor and then sets each of its Inject fields. Every
     * reflective exception is only printed, so the result is null if construction fails, or an
     * object with only some fields set if a later field step fails.
     */
    private Object instance(Class clazz,Class[] conTypes,Class[] conValues){
        Object instance = null;
        try {
            // Every caller passes annotation member arrays, which Java never allows to be null, so
            // this branch runs. An empty conTypes array selects the no-argument constructor.
            // Because conValues is a Class array, it is used directly as the argument array, so
            // each constructor argument is itself a Class object.
            if (conTypes != null){
                Constructor constructor = clazz.getDeclaredConstructor(conTypes);
                instance = constructor.newInstance(conValues);
            } else {
                Constructor constructor = clazz.getDeclaredConstructor();
                instance = constructor.newInstance();
            }



            // Only fields declared on clazz itself are examined, so Inject fields inherited from a
            // superclass stay unset.
            Field[] fields = clazz.getDeclaredFields();
            if (fields == null || fields.length == 0){
                return instance;
            }
            for (int i = 0,length = fields.length;i < length;i++){
                Field field = fields[i];
                if (field.isAnnotationPresent(Inject.class)){
                    // Needed so that private fields can be set.
                    field.setAccessible(true);
                    Inject inject = field.getAnnotation(Inject.class);
                    String refIdStr = inject.refId();
                    Class[] cpt = inject.conparametertype();
                    Class[] cpv = inject.conparametervalue();

                    // With no refId, each field gets a fresh object built recursively by this
                    // method, so that object's own Inject fields are filled too, and nothing is
                    // registered.
                    if (refIdStr.isEmpty()){
                        Class type = inject.type();
                        // Object.class in the type member means no explicit type was given, so the
                        // field's declared type is used.
                        if (type == Object.class){
                            type = field.getType();
                        }
                        Object obj = instance(type,cpt,cpv);
                        field.set(instance,obj);

                    } else {
                        Object obj;
                        // With a refId, an object already registered under that id is reused.
                        // Otherwise one is built, set and registered, so later fields with the
                        // same refId, and any later Declare class with that id, get this same
                        // object.
                        if ((obj = contextHolder.getInstance(refIdStr)) != null){
                            field.set(instance,obj);
                        } else {
                            Class type = inject.type();
                            if (type == Object.class){
                                type = field.getType();
                            }
                            obj = instance(type,cpt,cpv);
                            field.set(instance,obj);
                            contextHolder.putInstance(refIdStr,obj);
                        }
                    }
                }
            }
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return instance;
    }
}
