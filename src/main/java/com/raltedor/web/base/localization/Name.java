/*
 * Immutable wrapper holding one display name string, returned unchanged by toString.
 */
package com.raltedor.web.base.localization;

public class Name implements IText{
    private String content;

    public Name(String content){
        this.content = content;
    }

    @Override
    public String toString(){
        return content;
    }
}
