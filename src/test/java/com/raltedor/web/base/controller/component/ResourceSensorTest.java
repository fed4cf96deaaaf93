/*
 * Checks that ResourceSensor falls back to the init.tz stored in the database when the archive it
 * synchronizes from has none, and that a long stored resource is read back whole. Both tests run
 * on the shared test database and are rolled back afterwards.
 */
package com.raltedor.web.base.controller.component;

import static org.junit.Assert.assertEquals;

import com.raltedor.web.base.TestDatabase;
import com.raltedor.web.base.configure.constant.PropertyKey;
import com.raltedor.web.base.middle.common.CommonImp;
import com.raltedor.web.base.model.Resource;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

public class ResourceSensorTest {

    @BeforeClass
    public static void startDatabase() throws Exception {
        TestDatabase.start();
    }

    @After
    public void rollBack() throws Exception {
        // Restores the root path, which the first test points at a temporary archive.
        System.setProperty(PropertyKey.ROOTPATH.literal, TestDatabase.testClasses());
        TestDatabase.rollBack();
    }

    @Test
    public void storedInitTzIsReadWhenTheArchiveHasNone() throws Exception {
        System.setProperty(PropertyKey.ROOTPATH.literal, TestDatabase.testClasses());
        // Stores the test classes' init.tz in the database.
        new ResourceSensor().update("init.tz");
        File archive = File.createTempFile("no-init", ".jar");
        // The archive's only entry is readme.txt, so it holds no init.tz.
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(archive));
        zip.putNextEntry(new ZipEntry("readme.txt"));
        zip.close();
        System.setProperty(PropertyKey.ROOTPATH.literal, archive.getPath());
        // Cleared so that the assertion sees only what the synchronization sets.
        System.clearProperty(PropertyKey.RESOURCES.literal);
        new ResourceSensor().synchronizeResourceFromArchive();
        // The list comes from the stored init.tz.
        assertEquals("message_en.properties,responseTemplate.tmp", System.getProperty(PropertyKey.RESOURCES.literal));
    }

    @Test
    public void longResourceIsReadWhole() {
        // 40000 bytes of 'z'; the whole text must come back, not just its start.
        byte[] text = new byte[40000];
        Arrays.fill(text, (byte) 'z');
        Resource resource = new Resource("long.txt", "1.0", new ByteArrayInputStream(text));
        // The stream carries no length, so the length is set by hand.
        resource.setLength(text.length);
        new CommonImp<Resource>(Resource.class).create(resource);
        assertEquals(new String(text), new ResourceSensor().getString("long.txt"));
    }
}
