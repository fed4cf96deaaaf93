/*
 * Sets up the shared context when the application runs from an unpacked classes directory. The
 * steps and their order match the archive setup, but resources, schema, declarations and
 * controllers are scanned from the classpath root directory, and the vendor is fixed to "com.".
 * The schema step expects a DataSource already registered under the DataSource key.
 */
package com.raltedor.web.base.context;

import com.raltedor.web.base.configure.constant.PropertyKey;
import com.raltedor.web.base.controller.component.ControllerSensor;
import com.raltedor.web.base.controller.component.ResourceSensor;
import com.raltedor.web.base.persist.SchemaSensor;
import com.raltedor.web.base.persist.jdbc.DataSource;

import java.net.URL;

public class UserContextInitiator implements ContextInitiator{
    private ContextHolder contextHolder;

    public UserContextInitiator(){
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

    /**
     * specify the root path, system will start scanning from this path
     * preset some system properties
     */
    private void _prepareSystemVariables(){
        ClassLoader classLoader = getClass().getClassLoader();
        URL rootUrl = classLoader.getResource(".");

        // Unlike the archive setup, desiredSuffix is not set here, yet the directory scan reads
        // that property.
        String rootPath = rootUrl.getPath();
        String rootKey = PropertyKey.ROOTPATH.literal;
        String vendorKey = PropertyKey.LOCALEVENDOR.literal;
        String vendor = _getLocaleVendor();
        System.setProperty(rootKey,rootPath);
        System.setProperty(vendorKey,vendor);
    }

    /**
     * get the vendor package prefix
     * @return the vendor prefix
     */
    private String _getLocaleVendor(){
        String vendor = "com.";
        return vendor;
    }

    /**
     * create the schema through the registered data source
     */
    private void _prepareSchema(){
        // This is null unless something has already registered an object under the key DataSource,
        // and no step in this class does so.
        DataSource dataSource = (DataSource) contextHolder.getInstance(PropertyKey.DATASOURCE.literal);
        SchemaSensor schemaSensor = new SchemaSensor(dataSource);
        schemaSensor.createSchema();
    }

    private void _prepareResource(){
        ResourceSensor resourceSensor = new ResourceSensor();
        resourceSensor.synchronizeResource();
    }

    private void _prepareDeclaration(){
        DeclarationSensor sensor = new DeclarationSensor();
        sensor.scanDeclaration();
    }

    private void _prepareInjection(){

    }

    private void _prepareController(){
        ControllerSensor controllerSensor = (ControllerSensor) contextHolder.getInstance("ControllerSensorID");
        // Throws NullPointerException if nothing is registered under ControllerSensorID.
        controllerSensor.scanController();
    }
}
