/*
 * A note bean whose annotations tie the class and its two string fields to URI paths, table
 * columns and UI components.
 */
package com.example.note;

import com.raltedor.web.base.controller.annotation.URIANT;
import com.raltedor.web.base.persist.annotation.ColumnANT;
import com.raltedor.web.base.persist.annotation.TableANT;
import com.raltedor.web.base.ui.annotation.ComponentANT;

@URIANT(pathname = "note")
@TableANT(name = "TB_NOTE")
public class Note {

    /**
     * Column A is the key: it may not be null and must be unique.
     */
    @URIANT(pathname = "A")
    @ColumnANT(name = "A", type = "varchar", length = 30, isKey = true, nullable = false, unique = true)
    @ComponentANT(name = "A")
    private String id;

    @URIANT(pathname = "B")
    @ColumnANT(name = "B", type = "varchar", length = 300)
    @ComponentANT(name = "B", title = "text", rights = 2)
    private String text;
}
