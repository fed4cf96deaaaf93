/*
 * Test action for Book, found by scanning. getBook answers GET /#book/id/@id through the inherited
 * get, and first redirects to book b1.
 */
package com.raltedor.web.base.controller.action;

import com.raltedor.web.base.controller.Dispatcher;
import com.raltedor.web.base.controller.annotation.ActionANT;
import com.raltedor.web.base.controller.annotation.HttpANT;
import com.raltedor.web.base.model.Book;
import com.raltedor.web.base.ui.component.Select;

/**
 * a test action: shows a book, and redirects to the first one
 */
@ActionANT(bean = Book.class)
public class BookAction extends AbstractAction {

    public BookAction() {
        super(Book.class, "Book");
    }

    @HttpANT(hid = "901", name = "book.get", METHOD = "GET", URI = "/#book/id/@id")
    public void getBook() {
        get();
    }

    @HttpANT(hid = "902", name = "book.first", METHOD = "GET", URI = "/#book/first")
    public void first() {
        // The target is fixed, so the redirect finds a book only when b1 exists.
        Dispatcher.redirect("GET", "/#book/id/b1");
    }

    /**
     * Fills the Select from Book's author field through the inherited helper.
     */
    public void authorOptions(Select select) throws Exception {
        initSelectComponent(Book.class.getField("author"), select, 1, 2);
    }
}
