/*
 * Sets up the shared context when the application runs from a packaged archive. It first sets the
 * rp, desiredSuffix and localeVendor system properties, then builds the DataSource and its schema,
 * synchronizes resources, registers Declare classes found in the archive, and finally asks the
 * ControllerSensor stored under ControllerSensorID to scan for controllers. The order matters: the
 * scanners read the system properties set in the first step, and the controller step needs an
 * instance already registered under that id.
 */
package com.raltedor.web.base.context;

import com.raltedor.web.base.configure.constant.PropertyKey;
import com.raltedor.web.base.controller.component.ControllerSensor;
import com.raltedor.web.base.controller.component.ResourceSensor;
import com.raltedor.web.base.middle.esab.dxfactory.Declare;
import com.raltedor.web.base.persist.SchemaSensor;
import com.raltedor.web.base.persist.jdbc.DataSource;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.util.Properties;

public class GlobalContextInitiator implements ContextInitiator{
    private ContextHolder contextHolder;

    public GlobalContextInitiator(){
        contextHolder = ContextHolder.get();
    }

    @Override
    public void initContext(){
        _precondition();
        _prepareDeclaration();
        _prepareInjection();
        _prepareController();
    }

    private void _precondition(){
        _prepareSystemVariables();
        _prepareSchema();
        _prepareResource();
    }

    private void _prepareSystemVariables(){
        ClassLoader classLoader = getClass().getClassLoader();
        URL rootUrl = classLoader.getResource(".");
        // URL paths keep their percent-encoding, so a directory name containing spaces appears
        // here with %20.
        String path = rootUrl.getPath();

        File f = new File(path);
        // For example, a classpath root of /app/classes/ has the parent /app, which gives
        // /app/lib/z6.jar as the root path.
        f = f.getParentFile();
        path = f.getPath();
        path += File.separator + "lib" + File.separator + "z6" + ".jar";
        String rootKey = PropertyKey.ROOTPATH.literal;
        String suffixKey = PropertyKey.DESIREDSUFFIX.literal;
        String suffixValue = PropertyKey.DESIREDSUFFIXVALUE.literal;
        String vendorKey = PropertyKey.LOCALEVENDOR.literal;
        String vendor = _getLocaleVendor();

        System.setProperty(rootKey,path);
        System.setProperty(suffixKey,suffixValue);
        System.setProperty(vendorKey,vendor);
    }

    private String _getLocaleVendor(){
        Class clazz = GlobalContextInitiator.class;
        String name = clazz.getName();
        String[] sArray = name.split("\\.");
        StringBuilder builder = new StringBuilder();
        // The class name com.raltedor.web.base.context.GlobalContextInitiator splits on dots, and
        // its first two parts give the vendor com.raltedor.
        String vendor = builder.append(sArray[0]).append(".").append(sArray[1]).toString();
        return  vendor;
    }

    /**
     * Builds DataSource through its no-argument constructor and registers it under its Declare id
     * when annotated. Because this runs before the declaration scan, that scan later skips the
     * same id. Exceptions are only printed, so a failed construction skips the schema step.
     */
    private void _prepareSchema(){
        try {
            Class dataSourceClass = DataSource.class;
            Constructor constructor = dataSourceClass.getDeclaredConstructor();
            Object dataSource = constructor.newInstance();
            boolean annotated = dataSourceClass.isAnnotationPresent(Declare.class);
            if (annotated){
                Declare declare = (Declare) dataSourceClass.getAnnotation(Declare.class);
                String id = declare.id();
                contextHolder.putInstance(id,dataSource);
            }
            DataSource ds = (DataSource)dataSource;
            SchemaSensor schemaSensor = new SchemaSensor(ds);
            schemaSensor.createSchemaFromArchive();

        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes these entries from the JVM-wide system properties. The rp and desiredSuffix keys set
     * at startup are left in place.
     */
    public void clearContext(){
        Properties pro = System.getProperties();
        pro.remove("user.timezone");
        pro.remove("path.separator");
        pro.remove("derby.system.home");
        pro.remove("derby.authentication.provider");
        pro.remove(PropertyKey.LOCALEVENDOR.literal);
        pro.remove("user.language");
    }

    private void _prepareResource(){
        ResourceSensor resourceSensor = new ResourceSensor();
        resourceSensor.synchronizeResourceFromArchive();
    }

    private void _prepareDeclaration(){
        DeclarationSensor sensor = new DeclarationSensor();
        sensor.scanDeclarationFromArchive();
    }

    private void _prepareInjection(){

    }

    private void _prepareController(){
        // getInstance returns null if no object is registered under this id, and the call on the
        // next line then throws NullPointerException.
        ControllerSensor controllerSensor = (ControllerSensor) contextHolder.getInstance("ControllerSensorID");
        controllerSensor.scanControllerFromArchive();
    }
}
