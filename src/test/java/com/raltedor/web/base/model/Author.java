/*
 * Maps an author to table TB_AUTHOR under the URI path author, with a non-null varchar key in
 * column A and the name in column B, each also exposed as a UI component.
 */
package com.raltedor.web.base.model;

import com.raltedor.web.base.controller.annotation.URIANT;
import com.raltedor.web.base.persist.annotation.ColumnANT;
import com.raltedor.web.base.persist.annotation.TableANT;
import com.raltedor.web.base.ui.annotation.ComponentANT;

@URIANT(pathname = "author")
@TableANT(name = "TB_AUTHOR")
public class Author {

    @URIANT(pathname = "A")
    @ColumnANT(name = "A", type = "varchar", length = 30, isKey = true, nullable = false)
    @ComponentANT(name = "A")
    public String id;

    @URIANT(pathname = "B")
    @ColumnANT(name = "B", type = "varchar", length = 100)
    @ComponentANT(name = "B", title = "name")
    public String name;
}
