package com.raltedor.web.base;

import com.raltedor.web.base.configure.constant.PropertyKey;
import com.raltedor.web.base.context.ContextHolder;
import com.raltedor.web.base.controller.component.ResourceSensor;
import com.raltedor.web.base.middle.esab.context.CommonContext;
import com.raltedor.web.base.persist.SchemaSensor;
import com.raltedor.web.base.persist.context.PersistenceContextAware;
import com.raltedor.web.base.persist.jdbc.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;

/**
 * Test helper: once per JVM, a fresh embedded Derby under a temporary user.home, registered as
 * GlobalContextInitiator registers it; the tables of z6 and of the test beans created by scanning
 * their class folders, and the localized resources stored, before any provider reads them.
 */
public class TestDatabase {

    /**
     * Guarded by the synchronized start, so the setup runs once per JVM.
     */
    private static boolean started;

    public static synchronized void start() throws Exception {
        if (!started) {
            started = true;
            System.setProperty(PropertyKey.USERHOME.literal, Files.createTempDirectory("z6-test").toString());
            System.setProperty(PropertyKey.DESIREDSUFFIX.literal, PropertyKey.DESIREDSUFFIXVALUE.literal);
            System.setProperty(PropertyKey.LOCALEVENDOR.literal, "com.");
            DataSource dataSource = new DataSource();
            ContextHolder.get().putInstance(PropertyKey.DATASOURCE.literal, dataSource);
            // The main classes folder is found through init.tz. Its tables are created first, and
            // then ROOTPATH is switched to the test classes folder, where it stays.
            File mainClasses = new File(ClassLoader.getSystemResource("init.tz").toURI()).getParentFile();
            System.setProperty(PropertyKey.ROOTPATH.literal, mainClasses.getPath());
            new SchemaSensor(dataSource).createSchema();
            System.setProperty(PropertyKey.ROOTPATH.literal, testClasses());
            new SchemaSensor(dataSource).createSchema();
            // Runs after both schema passes because the resources are stored in a table.
            ResourceSensor resourceSensor = new ResourceSensor();
            resourceSensor.update("message_en.properties");
            resourceSensor.update("name_en.properties");
        }
        // Runs on every call so each calling thread has a context.
        CommonContext.create();
    }

    /**
     * rolls back what the thread's connection did, and clears the thread's context
     */
    public static void rollBack() throws Exception {
        // A thread that never got a connection has nothing to undo. Tests rely on this so that
        // records like b1 can be created again by the next test.
        Connection connection = new PersistenceContextAware().getConnection();
        if (connection != null) {
            connection.rollback();
        }
        CommonContext.create().clear();
    }

    /**
     * The folder the test classes are loaded from.
     */
    public static String testClasses() throws Exception {
        return new File(TestDatabase.class.getClassLoader().getResource(".").toURI()).getPath();
    }
}
