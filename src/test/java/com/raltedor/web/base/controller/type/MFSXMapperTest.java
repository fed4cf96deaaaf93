/*
 * Checks MFSXMapper for Book in both directions. A map keyed by letters from the front end becomes
 * a Book with a parsed date and a nested Author, and Books become maps holding only the fields the
 * thread's JSON field selector picks. The selector lives in the thread's context, which each test
 * creates fresh and clears afterwards.
 */
package com.raltedor.web.base.controller.type;

import static org.junit.Assert.assertEquals;

import com.raltedor.web.base.controller.context.ActionContextAware;
import com.raltedor.web.base.middle.esab.context.CommonContext;
import com.raltedor.web.base.model.Author;
import com.raltedor.web.base.model.Book;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class MFSXMapperTest {

    private MFSXMapper mapper = new MFSXMapper(Book.class);

    @Before
    public void setUp() {
        CommonContext.create();
    }

    @After
    public void tearDown() {
        CommonContext.create().clear();
    }

    /**
     * Keys B, D and F carry title, published and author, and the nested map uses B for the name.
     * The key "unknown" matches no field, and the mapping still succeeds.
     */
    @Test
    public void frontendMapBecomesBeanWithDateAndEmbeddedObject() throws Exception {
        Map<String, Object> author = new HashMap<String, Object>();
        author.put("A", "a1");
        author.put("B", "Frank Herbert");
        Map<String, Object> frontend = new HashMap<String, Object>();
        frontend.put("A", "b1");
        frontend.put("B", "Dune");
        frontend.put("D", "1965-08-01 10:30:00");
        frontend.put("F", author);
        frontend.put("unknown", "ignored");
        Book book = (Book) mapper.toMiddleBean(frontend);
        assertEquals("Dune", book.title);
        // The date string survives a round trip in the same "yyyy-MM-dd HH:mm:ss" form.
        assertEquals(new JsonDateTypeAdapter().fromJson("1965-08-01 10:30:00"), book.published);
        assertEquals("1965-08-01 10:30:00", new JsonDateTypeAdapter().toJson(book.published));
        assertEquals("Frank Herbert", book.author.name);
    }

    @Test
    public void beanBecomesFrontendMapThroughTheSelectors() {
        Author herbert = new Author();
        herbert.id = "a1";
        herbert.name = "Frank Herbert";
        JsonFieldSelector selector = new JsonFieldSelector();
        // Indexes 1, 2 and 6 pick the A, B and F keys, as the expected maps show.
        selector.selectIndex("1,2,6");
        // The selector is stored in the thread's context under Book's class name.
        new ActionContextAware().setJsonFieldSelector(Book.class.getName(), selector);
        List<?> frontend = (List<?>) mapper.toFrontendBean(Arrays.asList(Book.of("b1", "Dune", 412, herbert), Book.of("b3", null, 204, null)));
        assertEquals("{A=b1, B=Dune, F={A=a1, B=Frank Herbert}}", frontend.get(0).toString());
        // A null title and a null author both come out as empty strings.
        assertEquals("{A=b3, B=, F=}", frontend.get(1).toString());
    }
}
