/*
 * Checks that scanning the test classes creates the classes marked with Declare under their ids
 * and fills their Inject fields.
 */
package com.raltedor.web.base.context;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import com.raltedor.web.base.TestDatabase;
import com.raltedor.web.base.configure.constant.PropertyKey;
import com.raltedor.web.base.middle.esab.dxfactory.Declare;
import com.raltedor.web.base.middle.esab.dxfactory.Inject;

import org.junit.Test;

public class DeclarationSensorTest {

    public static class Catalog {
    }

    @Declare(id = "LibraryID")
    public static class Library {
        /**
         * Without a refId, the test expects some non-null Catalog here.
         */
        @Inject
        public Catalog own;

        /**
         * With a refId, the field must hold the very instance stored under "CatalogID".
         */
        @Inject(refId = "CatalogID")
        public Catalog shared;
    }

    @Test
    public void declaredClassesAreCreatedWithTheirInjections() throws Exception {
        // The scan reads the folder named by the root path, here the test classes, which hold the
        // nested classes above.
        System.setProperty(PropertyKey.ROOTPATH.literal, TestDatabase.testClasses());
        System.setProperty(PropertyKey.DESIREDSUFFIX.literal, PropertyKey.DESIREDSUFFIXVALUE.literal);
        System.setProperty(PropertyKey.LOCALEVENDOR.literal, "com.");
        new DeclarationSensor().scanDeclaration();
        Library library = (Library) ContextHolder.get().getInstance("LibraryID");
        assertNotNull(library.own);
        assertSame(ContextHolder.get().getInstance("CatalogID"), library.shared);
    }
}
