/*
 * Exposes create, get, search and delete HTTP handlers for notes, each delegating to the matching
 * inherited AbstractAction operation on the Note bean.
 */
package com.example.note;

import com.raltedor.web.base.controller.action.AbstractAction;
import com.raltedor.web.base.controller.annotation.ActionANT;
import com.raltedor.web.base.controller.annotation.HttpANT;

@ActionANT(bean = Note.class)
public class NoteAction extends AbstractAction {

    public NoteAction() {
        super(Note.class, "Note");
        this.defaultMetaComponentSelector.selectName("B");
        this.defaultJsonFieldSelector.selectIndex("1,2");
    }

    @HttpANT(hid = "801", name = "note.create", METHOD = "POST", URI = "/#note")
    public void createNote() {
        create();
    }

    @HttpANT(hid = "802", name = "note.get", METHOD = "GET", URI = "/#note/id/@id")
    public void getNote() {
        get();
    }

    @HttpANT(hid = "803", name = "note.search", METHOD = "GET", URI = "/#note(@page)?")
    public void searchNote() {
        search();
    }

    /**
     * The pattern takes one or more word characters or commas after id, so a comma-separated list
     * of ids matches.
     */
    @HttpANT(hid = "804", name = "note.delete", METHOD = "DELETE", URI = "/#note/id/[\\w,]+")
    public void deleteNote() {
        delete();
    }
}
