/*
 * Exercises CommonImp against the embedded test database, which is started once per class. setUp
 * stores one author and three books, two of which reference that author and one of which has none.
 * Each test works on those rows, and rollBack undoes everything so that the next setUp can insert
 * the same ids again. Searches use Filter entries built from a 1-based Book field position (1 id,
 * 2 title, 3 pages) and an expression, and results are reduced to id lists before comparison.
 * Viewport, sort and cursor settings go on an ActionContextAware that is never passed to the
 * facade, yet they change what the facade returns.
 */
package com.raltedor.web.base.middle.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.raltedor.web.base.TestDatabase;
import com.raltedor.web.base.context.ContextHolder;
import com.raltedor.web.base.controller.context.ActionContextAware;
import com.raltedor.web.base.middle.esab.CursorDriver;
import com.raltedor.web.base.middle.esab.Viewport;
import com.raltedor.web.base.middle.esab.filter.Filter;
import com.raltedor.web.base.model.Author;
import com.raltedor.web.base.model.Book;
import com.raltedor.web.base.model.Resource;
import com.raltedor.web.base.persist.SchemaSensor;
import com.raltedor.web.base.persist.jdbc.DataSource;
import com.raltedor.web.base.persist.sort.SortDescriber;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * records stored in Derby through CommonImp, as the actions use it; each test is rolled back
 */
public class CommonImpTest {

    /**
     * Facade for Book used by every test; Author and Resource rows go through their own CommonImp
     * instances.
     */
    private CommonFacade<Book> books = new CommonImp<Book>(Book.class);

    private Author herbert;

    @BeforeClass
    public static void startDatabase() throws Exception {
        TestDatabase.start();
    }

    @Before
    public void setUp() {
        herbert = new Author();
        herbert.id = "a1";
        herbert.name = "Frank Herbert";
        // Created before the books that reference it; b3 is stored with no author.
        new CommonImp<Author>(Author.class).create(herbert);
        books.create(Book.of("b1", "Dune", 412, herbert), Book.of("b2", "Dune Messiah", 256, herbert),
                Book.of("b3", "Solaris", 204, null));
    }

    @After
    public void rollBack() throws Exception {
        TestDatabase.rollBack();
    }

    /**
     * Keeps the ids in the order the facade returned them, so assertions on the lists also check
     * ordering.
     */
    private List<String> ids(List<Book> found) {
        List<String> ids = new ArrayList<String>();
        for (Book book : found) {
            ids.add(book.id);
        }
        return ids;
    }

    private List<String> search(int fieldIndex, String expression) {
        return ids(books.searchMember(new Filter(Book.class).createFilterEntry(fieldIndex, expression)));
    }

    @Test
    public void createThenGetWithTheReferencedRecord() {
        Book dune = Book.of("b4", "Children of Dune", 444, herbert);
        // Six 365-day years after the epoch, in milliseconds; the read value is compared through
        // getTime, so only the stored instant matters.
        dune.published = new Date(1000L * 60 * 60 * 24 * 365 * 6);
        assertTrue(books.create(dune));
        Book read = books.get("b4");
        assertEquals("Children of Dune", read.title);
        assertEquals(Integer.valueOf(444), read.pages);
        assertEquals(dune.published.getTime(), read.published.getTime());
        // The author comes back with its name filled in, although the book row only holds the
        // author's id in column F.
        assertEquals("Frank Herbert", read.author.name);
        assertNull(books.get("nothing"));
        // b3 was stored without an author, so the reference stays null rather than becoming an
        // empty Author.
        assertNull(books.get("b3").author);
    }

    @Test
    public void createOfAnExistingIdFails() {
        // b1 already exists from setUp, so create reports false instead of throwing.
        assertFalse(books.create(Book.of("b1", "again", 1, null)));
    }

    @Test
    public void searchByEqualLikeListAndRange() {
        // Every id starts with b, so the like pattern matches all rows, in the same order that
        // getAll returns them.
        assertEquals(ids(books.getAll()), search(1, "@b%"));
        assertEquals("[b1]", search(2, "=Dune").toString());
        assertEquals("[b1, b2]", search(2, "@Dune%").toString());
        // A comma list after = selects rows whose id is in the list; with != it selects the rest,
        // leaving only b2.
        assertEquals("[b1, b3]", search(1, "=b1,b3").toString());
        assertEquals("[b2]", search(1, "!=b1,b3").toString());
        // Square brackets include both ends, so pages 204 and 256 match; parentheses exclude them,
        // so of 204, 256 and 412 only 256 (b2) is left.
        assertEquals("[b2, b3]", search(3, "[204,256]").toString());
        assertEquals("[b2]", search(3, "(204,412)").toString());
        assertEquals("[]", search(2, "=Nothing").toString());
    }

    @Test
    public void viewportSortAndPaging() {
        Viewport viewport = new Viewport(Book.class);
        viewport.selectIndex("1,3");
        ActionContextAware context = new ActionContextAware();
        context.setViewport(viewport);
        // Ascending on field 3 (pages) orders 204, 256, 412, that is b3, b2, b1.
        context.setSortDescriber(SortDescriber.create().asc(3));
        List<Book> sorted = books.getAll();
        assertEquals("[b3, b2, b1]", ids(sorted).toString());
        // Only fields 1 and 3 are in the viewport, so title is not loaded and stays null.
        assertNull(sorted.get(0).title);
        assertEquals(Integer.valueOf(204), sorted.get(0).pages);

        context.setSortDescriber(SortDescriber.create().desc(3));
        // Descending order is b1, b2, b3; with this cursor searchMember returns only b2, while
        // getAll below still returns all three rows.
        context.setCursorDriver(new CursorDriver(1, 1));
        assertEquals("[b2]", ids(books.searchMember(new Filter(Book.class))).toString());
        assertEquals(3, books.getAll().size());
    }

    @Test
    public void updateSetsOnlyTheGivenFields() {
        Book change = new Book();
        change.pages = 500;
        // The pattern matches b1 and b2; only the non-null fields of change are written, so titles
        // keep their values and b3 is untouched.
        assertTrue(books.update(new Filter(Book.class).createFilterEntry(2, "@Dune%"), change));
        assertEquals(Integer.valueOf(500), books.get("b2").pages);
        assertEquals("Dune Messiah", books.get("b2").title);
        assertEquals(Integer.valueOf(204), books.get("b3").pages);
        // When no row matches, update returns false.
        assertFalse(books.update(new Filter(Book.class).createFilterEntry(1, "=nothing"), change));
    }

    @Test
    public void softDeleteMarksRemoved() {
        // deleteH keeps the rows and sets removed to 1; rows it wasn't given keep null.
        assertTrue(books.deleteH("b1", "b3"));
        assertEquals(Integer.valueOf(1), books.get("b1").removed);
        assertEquals("Dune", books.get("b1").title);
        assertNull(books.get("b2").removed);
    }

    @Test
    public void deleteByIds() {
        // Succeeds although one of the ids is unknown; a call naming only unknown ids returns
        // false.
        assertTrue(books.delete("b1", "nothing"));
        assertNull(books.get("b1"));
        assertFalse(books.delete("nothing"));
    }

    @Test
    public void schemaSensorFindsTheScannedTables() {
        // The data source is looked up by name in the shared context; checkSchemaExist finds
        // TB_BOOK and gives false for a table name no type maps to.
        SchemaSensor schemaSensor = new SchemaSensor((DataSource) ContextHolder.get().getInstance("DataSource"));
        assertTrue(schemaSensor.checkSchemaExist("tablename", "TB_BOOK"));
        assertFalse(schemaSensor.checkSchemaExist("tablename", "TB_NOTHING"));
    }

    @Test
    public void blobContentStaysReadableAfterTheSearch() throws Exception {
        // Each byte is i cut to 8 bits, so index 199999 holds 199999 mod 256 = 63.
        byte[] bytes = new byte[200000];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) i;
        }
        Resource resource = new Resource("big.bin", "1.0", new ByteArrayInputStream(bytes));
        // The length is given alongside the stream and must come back unchanged from the search.
        resource.setLength(bytes.length);
        CommonFacade<Resource> resources = new CommonImp<Resource>(Resource.class);
        assertTrue(resources.create(resource));
        Resource found = resources.searchMember(new Filter(Resource.class).createFilterEntry(2, "=big.bin")).get(0);
        assertEquals(bytes.length, found.getLength());
        // Read only after searchMember has returned, so the content must still be readable once
        // the query has finished.
        InputStream content = found.getContent();
        ByteArrayOutputStream read = new ByteArrayOutputStream();
        for (int b; (b = content.read()) != -1; ) {
            read.write(b);
        }
        assertEquals(bytes.length, read.size());
        assertEquals(bytes[199999], read.toByteArray()[199999]);
    }
}
