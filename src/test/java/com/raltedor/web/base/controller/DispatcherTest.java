/*
 * Runs a request line through the Dispatcher against the test database and checks the html written
 * for an action that redirects. Actions come from scanning the test classes once, and the rows
 * each test writes are rolled back afterwards.
 */
package com.raltedor.web.base.controller;

import static org.junit.Assert.assertTrue;

import com.raltedor.web.base.ResponseCapture;
import com.raltedor.web.base.TestDatabase;
import com.raltedor.web.base.configure.constant.PropertyKey;
import com.raltedor.web.base.context.ContextHolder;
import com.raltedor.web.base.controller.component.ControllerSensor;
import com.raltedor.web.base.middle.common.CommonImp;
import com.raltedor.web.base.middle.esab.context.CommonContext;
import com.raltedor.web.base.model.Author;
import com.raltedor.web.base.model.Book;
import com.raltedor.web.base.ui.responser.Responsable;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

public class DispatcherTest {

    private static Dispatcher dispatcher;

    /**
     * The sensor is put in the context holder under "ControllerSensorID" and scans, and only then
     * is the Dispatcher built.
     */
    @BeforeClass
    public static void registerActions() throws Exception {
        TestDatabase.start();
        // The root path is set again because other tests point it elsewhere.
        System.setProperty(PropertyKey.ROOTPATH.literal, TestDatabase.testClasses());
        ControllerSensor controllerSensor = new ControllerSensor();
        ContextHolder.get().putInstance("ControllerSensorID", controllerSensor);
        controllerSensor.scanController();
        // as EntranceFilter.init builds it
        dispatcher = new Dispatcher();
    }

    /**
     * Undoes the rows the test created and clears the thread's context.
     */
    @After
    public void rollBack() throws Exception {
        TestDatabase.rollBack();
    }

    @Test
    public void redirectAnswersWithTheTargetActionsResponse() throws Exception {
        Author author = new Author();
        author.id = "a9";
        author.name = "Stanislaw Lem";
        new CommonImp<Author>(Author.class).create(author);
        // The book refers to the author stored just before it.
        new CommonImp<Book>(Book.class).create(Book.of("b1", "Solaris", 204, author));
        ResponseCapture response = new ResponseCapture();

        // /#book/first redirects to /#book/id/b1, so the answer is getBook's for the book stored
        // above; the responser under "a6" then writes into the captured writer.
        dispatcher.dispatch(new RequestLine("GET", "/#book/first")).invoke();
        ((Responsable) CommonContext.create().get("a6")).response();

        String html = response.written();
        assertTrue(html, html.contains("<td>title</td><td>Solaris</td>"));
        // The author appears by name, so the reference was loaded from its own table.
        assertTrue(html, html.contains("<td>author</td><td>Stanislaw Lem</td>"));
    }
}
