/*
 * Writes an HTML body to the servlet response: either the given content as it is, or a template
 * fetched from a system property and passed through a NameProvider, with the content filling every
 * placeholder. The charset is set to utf-8 first, because the servlet writer takes its encoding
 * when getWriter is called.
 */
package com.raltedor.web.base.ui.responser.format;

import com.raltedor.web.base.localization.NameProvider;
import com.raltedor.web.base.ui.responser.AbstractResponser;
import com.raltedor.web.base.ui.responser.ContentType;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.regex.Matcher;

import javax.servlet.http.HttpServletResponse;

public class HTMLResponser extends AbstractResponser {

	/**
	 * this is a regex for template replacing.
	 * it would convert each {name} placeholder to the replacing-string.
	 */
	private static final String templateReplaceReg = "\\{[\\w]+\\}";
	
	private String responseHTMLTemplate;
	private String content;
	
	public HTMLResponser(String content) {
		super(ContentType.TEXT_HTML);
		this.content = content;
	}
	
	public HTMLResponser(String templatePath, String content) {
		super(ContentType.TEXT_HTML);
		String template = System.getProperty(templatePath);
		NameProvider provider = NameProvider.create();
		template = provider.setContext(template);
		responseHTMLTemplate = template;
		this.content = content;
	}
	
	@Override
	public void response() {
		HttpServletResponse response = actionContextAware.getResponse();
		try {
			response.setCharacterEncoding("utf-8");
			String html = content;
			if(responseHTMLTemplate != null) {
				// Every match gets the same text, so both {title} and {body} become the content;
				// quoteReplacement makes any $ or \ in the content literal instead of a group
				// reference.
				html = responseHTMLTemplate.replaceAll(templateReplaceReg, Matcher.quoteReplacement(content));
			}
			
			String mime = contentType.value;
			response.setContentType(mime);
			
			PrintWriter pw = response.getWriter();
			pw.write(html);
			pw.flush();
			// The writer is closed after the one write, so this responser writes the whole body
			// and nothing can be added to it afterwards.
			pw.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
