/*
 * Sends a prepared string unchanged, with the content type the caller chose. When a template path
 * was given, it substitutes that string for every brace placeholder in the template instead.
 */
package com.raltedor.web.base.ui.responser.entity;

import com.raltedor.web.base.ui.responser.ContentType;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.regex.Matcher;

import javax.servlet.http.HttpServletResponse;

public class MsgObjectResponser extends EntityAbstractResponser {
    
	private String content;
	
	public MsgObjectResponser(ContentType contentType, String content) {
		super(contentType);
		this.content=content;
	}
	
	public MsgObjectResponser(ContentType contentType, String content,String viewBoxPath) {
		super(contentType,viewBoxPath);
		this.content=content;
	}
	
	public void response(){
		
		HttpServletResponse response = actionContextAware.getResponse();
		try{
			response.setCharacterEncoding("utf-8");
			String html = content;
			if(viewBoxPath != null){
		    	// The raw content is inserted without escaping; quoteReplacement only keeps $ and
		    	// backslashes literal.
		    	html = viewBox.replaceAll(templateReplaceReg, Matcher.quoteReplacement(content));
		    }
			String mime = contentType.value;
			response.setContentType(mime);
			PrintWriter pw = response.getWriter();
	        pw.write(html);
	        pw.flush();
	        pw.close();
		}catch(IOException e){
			e.printStackTrace();
		}
    }

}
