/*
 * Mutable text holding {%key} placeholders that the setters fill in place, each returning this for
 * chaining; toString yields the text as it stands after every replacement so far.
 */
package com.raltedor.web.base.localization;

import java.util.regex.Matcher;

public class Message implements IText{
    private String content;

    public Message(String content){
        this.content = content;
    }

    /**
     * Replaces every {%ref} in the content; ref becomes part of the regex, while quoteReplacement
     * keeps $ and \ in value literal. Example: "Hi {%user}" with set("user","Ann") gives "Hi Ann".
     */
    public Message set(String ref,String value){
        String regexp = "\\{%"+ref+"\\}";
        this.content = this.content.replaceAll(regexp,Matcher.quoteReplacement(value));
        return this;
    }

    public Message setName(String value){
        String regexp = "\\{%name\\}";
        this.content = this.content.replaceAll(regexp,Matcher.quoteReplacement(value));
        return this;
    }

    public Message setId(String value){
        String regexp = "\\{%id\\}";
        this.content = this.content.replaceAll(regexp,Matcher.quoteReplacement(value));
        return this;
    }

    public Message setCondition(String value){
        String regexp = "\\{%condition\\}";
        this.content = this.content.replaceAll(regexp,Matcher.quoteReplacement(value));
        return this;
    }


    @Override
    public String toString() {
        return content;
    }
}
