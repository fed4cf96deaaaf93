/*
 * Maps a book to TB_BOOK with six columns, A to F, in field order, which is the order that the
 * 1-based field indexes in filters, viewports and sorts refer to. The author reference is stored
 * as a foreign key, and title carries the richest UI metadata of the fields.
 */
package com.raltedor.web.base.model;

import com.raltedor.web.base.controller.annotation.URIANT;
import com.raltedor.web.base.persist.annotation.ColumnANT;
import com.raltedor.web.base.persist.annotation.TableANT;
import com.raltedor.web.base.ui.annotation.ComponentANT;

import java.util.Date;

@URIANT(pathname = "book")
@TableANT(name = "TB_BOOK")
public class Book {

    @URIANT(pathname = "A")
    @ColumnANT(name = "A", type = "varchar", length = 30, isKey = true, nullable = false, unique = true)
    @ComponentANT(name = "A")
    public String id;

    @URIANT(pathname = "B")
    @ColumnANT(name = "B", type = "varchar", length = 100)
    @ComponentANT(name = "B", title = "title", rights = 2, inputType = "input", inputSubtype = "text")
    public String title;

    @URIANT(pathname = "C")
    @ColumnANT(name = "C", type = "integer")
    public Integer pages;

    @URIANT(pathname = "D")
    @ColumnANT(name = "D", type = "timestamp")
    public Date published;

    @URIANT(pathname = "E")
    @ColumnANT(name = "E", type = "integer")
    public Integer removed;

    /**
     * Column F holds the author's id; foreignViewport 1,2 loads the author's id and name, and
     * valuePath B shows the author's name as the select's text.
     */
    @URIANT(pathname = "F")
    @ColumnANT(name = "F", type = "varchar", length = 30, foreignOne = Author.class, foreignViewport = "1,2")
    @ComponentANT(name = "F", title = "author", valuePath = "B", inputType = "select")
    public Author author;

    /**
     * Leaves published and removed null, so updates built from such a book don't touch them.
     */
    public static Book of(String id, String title, Integer pages, Author author) {
        Book book = new Book();
        book.id = id;
        book.title = title;
        book.pages = pages;
        book.author = author;
        return book;
    }
}
