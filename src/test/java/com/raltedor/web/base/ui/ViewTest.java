/*
 * Renders Book and small nested sample types through the responsers and checks the HTML they
 * write. The checks cover escaping of values, form layout with tips and hidden fields, select
 * options built from stored authors, link templates filled from values and context paths, and
 * localized names and messages. The tip, hidden fields, operate component and row script are set
 * on a ViewContextAware that the responsers never receive directly. Each test starts a new
 * ResponseCapture to collect the output, and the database is rolled back afterwards.
 */
package com.raltedor.web.base.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.raltedor.web.base.ResponseCapture;
import com.raltedor.web.base.TestDatabase;
import com.raltedor.web.base.controller.action.BookAction;
import com.raltedor.web.base.controller.annotation.URIANT;
import com.raltedor.web.base.controller.context.ViewContextAware;
import com.raltedor.web.base.localization.MessageProvider;
import com.raltedor.web.base.middle.common.CommonImp;
import com.raltedor.web.base.model.Author;
import com.raltedor.web.base.model.Book;
import com.raltedor.web.base.ui.annotation.ComponentANT;
import com.raltedor.web.base.ui.bean.Tip;
import com.raltedor.web.base.ui.component.A;
import com.raltedor.web.base.ui.component.Component;
import com.raltedor.web.base.ui.component.Hidden;
import com.raltedor.web.base.ui.component.OperateComponent;
import com.raltedor.web.base.ui.component.Select;
import com.raltedor.web.base.ui.component.TextArea;
import com.raltedor.web.base.ui.component.TipComponent;
import com.raltedor.web.base.ui.responser.ViewMeta;
import com.raltedor.web.base.ui.responser.entity.FormResponser;
import com.raltedor.web.base.ui.responser.entity.ListResponser;
import com.raltedor.web.base.ui.responser.entity.ObjectResponser;
import com.raltedor.web.base.ui.responser.format.HTMLResponserWrapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class ViewTest {

    private ViewContextAware view = new ViewContextAware();

    private ResponseCapture response;

    @BeforeClass
    public static void startDatabase() throws Exception {
        TestDatabase.start();
    }

    @Before
    public void setUp() {
        response = new ResponseCapture();
    }

    @After
    public void clear() throws Exception {
        TestDatabase.rollBack();
    }

    /**
     * Country, City and Address form a chain of valuePath links: Address.city points at City's C
     * and City.country at Country's A, so an address's city column shows the country name.
     */
    @URIANT(pathname = "country")
    public static class Country {
        @URIANT(pathname = "A")
        public String name;
    }

    @URIANT(pathname = "city")
    public static class City {
        @URIANT(pathname = "C")
        @ComponentANT(name = "C", valuePath = "A")
        public Country country;
    }

    public static class Address {
        @ComponentANT(name = "A")
        public String id;
        @ComponentANT(name = "B", valuePath = "C")
        public City city;
        @ComponentANT(name = "Zip")
        public String zip;
    }

    /**
     * Builds the component described by the ComponentANT on the named Book field.
     */
    private static Component component(String field) throws Exception {
        return Component.create(Book.class.getField(field).getAnnotation(ComponentANT.class));
    }

    @Test
    public void formHasWritableComponentsTipAndHiddenFields() throws Exception {
        List<Component> writable = new ArrayList<Component>();
        for (ComponentANT meta : new ViewMeta(Book.class).getWritableCmpMeta()) {
            writable.add(Component.create(meta));
        }
        // The apostrophe must come out as &#39; so it can't close the single-quoted value
        // attribute.
        writable.get(0).setValue("it's");
        TextArea note = new TextArea(Book.class.getField("title").getAnnotation(ComponentANT.class));
        // Text that imitates the closing tag is escaped, so it stays inside the text area.
        note.setValue("</textArea><b>");
        writable.add(note);
        view.setTipComponent(new TipComponent(Tip.create().addItem("A title is required")));
        // Hidden fields are written last, just before the form closes.
        view.setHiddenComponentSet(Arrays.asList(new Hidden("A", "b1")));
        new FormResponser<Book>("bookForm", writable, "save").response();
        String html = response.written();
        assertTrue(html, html.startsWith("<div><form name='bookForm' >"));
        assertTrue(html, html.contains("<td>title</td><td><div><input type='text' name='B' title='title' "));
        assertTrue(html, html.contains("value='it&#39;s'></input>"));
        assertTrue(html, html.contains(">&lt;/textArea&gt;&lt;b&gt;</textArea>"));
        // Tip items are numbered from 1.
        assertTrue(html, html.contains("<li>1.A title is required</li>"));
        assertTrue(html, html.contains("onclick='save()'"));
        assertTrue(html, html.contains("<input type='hidden' name='A' value='b1'></input></form>"));
    }

    @Test
    public void selectOptionsComeFromTheReferencedEntity() throws Exception {
        Author author = new Author();
        author.id = "a7";
        author.name = "Ursula Le Guin";
        // Stored inside the test's transaction, which clear rolls back.
        new CommonImp<Author>(Author.class).create(author);
        Select select = (Select) component("author");
        new BookAction().authorOptions(select);
        String html = select.render();
        // An empty option comes first and is selected while no value is set; after setValue(null)
        // it is still listed but not selected.
        assertTrue(html, html.startsWith("<div><select name='F'><option value='' selected></option>"));
        assertTrue(html, html.contains("<option value='a7' >Ursula Le Guin</option>"));
        select.setValue("a7");
        assertTrue(select.render().contains("<option value='a7' selected>Ursula Le Guin</option>"));
        select.setValue(null);
        assertTrue(select.render().contains("<option value='' ></option>"));
    }

    @Test
    public void objectShowsOperateComponentFilledFromTheValues() throws Exception {
        Component id = component("id");
        id.setValue("b1");
        Component title = component("title");
        title.setValue("Dune & $1");
        OperateComponent operate = new OperateComponent();
        // Braced names are filled from the context paths set on the view or from component values
        // by name: A is the id and B the title.
        operate.addAction(new A("edit", "{contextPathGet}/id/{A}"));
        operate.addAction(new A("list", "{contextPathList}"));
        operate.addAction(new A("find", "/find/{B}"));
        view.setOperateComponent(operate);
        view.setContextPathGet("/#book");
        view.setContextPathList("/#book/[0,10]");
        // The rp property is pointed at the test classes before the viewBox.tmp template is
        // requested.
        System.setProperty("rp", TestDatabase.testClasses());
        new ObjectResponser<Component>(Arrays.asList(id, title), "viewBox.tmp").response();
        String html = response.written();
        assertTrue(html, html.startsWith("<body><div><table"));
        assertTrue(html, html.contains("<td>title</td><td>Dune &amp; $1</td>"));
        // The ampersand is escaped both in the cell and in the link, and $1 appears literally in
        // both places.
        assertTrue(html, html.contains("<div><a href='/#book/id/b1'>edit</a>|<a href='/#book/[0,10]'>list</a>|<a href='/find/Dune &amp; $1'>find</a></div>"));
    }

    @Test
    public void objectOperateLinkIsFilledWithoutContextPaths() throws Exception {
        Component title = component("title");
        title.setValue("drill");
        OperateComponent operate = new OperateComponent();
        // Only a component placeholder is used, so no context path needs to be set.
        operate.addAction(new A("edit", "/edit/{B}"));
        view.setOperateComponent(operate);
        System.setProperty("rp", TestDatabase.testClasses());
        new ObjectResponser<Component>(Arrays.asList(title), "viewBox.tmp").response();
        String html = response.written();
        assertTrue(html, html.contains("<div><a href='/edit/drill'>edit</a></div>"));
    }

    @Test
    public void namesAndMessagesAreLocalizedFromStoredProperties() throws Exception {
        Book book = Book.of("b1", "Dune", 412, null);
        new ListResponser(new ViewMeta(Book.class), Arrays.asList(book)).response();
        String html = response.written();
        // The list header and the message text come from stored properties; a $1 inside the name
        // is kept literally.
        assertTrue(html, html.contains("<font color='white'>No.</font>"));
        assertTrue(html, html.contains("<td>1<input type='hidden' name='A' value='b1'></input></td><td>Dune</td>"));
        assertEquals("Book not found.", MessageProvider.create().getMessage("get_failure").setName("Book").toString());
        assertEquals("Book $1 not found.", MessageProvider.create().getMessage("get_failure").setName("Book $1").toString());
    }

    @Test
    public void listShowsNestedValuesAndFillsTheRowScript() {
        Address home = new Address();
        home.id = "h1";
        home.city = new City();
        home.city.country = new Country();
        home.city.country.name = "France";
        home.zip = "75 & 01";
        Address away = new Address();
        away.id = "h2";
        view.setRowActionScript("go('@Zip')");
        new ListResponser(new ViewMeta(Address.class), Arrays.asList(home, away)).response();
        String html = response.written();
        // The first row's script gets that row's zip, escaped, in place of @Zip; the second
        // address has no zip, so its placeholder becomes empty.
        assertTrue(html, html.contains("ondblclick=\"go('75 &amp; 01')\"><td>1<input type='hidden' name='A' value='h1'></input></td><td>France</td><td>75 &amp; 01</td>"));
        assertTrue(html, html.contains("ondblclick=\"go('')\"><td>2"));
        // A script without placeholders is copied unchanged; a new capture is made so that only
        // the second list's output is checked.
        view.setRowActionScript("go()");
        response = new ResponseCapture();
        new ListResponser(new ViewMeta(Address.class), Arrays.asList(away)).response();
        assertTrue(response.written(), response.written().contains("ondblclick=\"go()\"><td>1"));
    }

    @Test
    public void wholePageTemplateIsAnsweredWithLocalizedNames() {
        // The template text comes from a system property, and the word index in it is replaced by
        // its localized name, No.
        System.setProperty("page.tmp", "<html><body>index of books</body></html>");
        new HTMLResponserWrapper("page.tmp").response();
        assertEquals("<html><body>No. of books</body></html>", response.written());
    }
}
