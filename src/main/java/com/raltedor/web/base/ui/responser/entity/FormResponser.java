/*
 * Renders an HTML form for a list of already built components. Each component gets one table row
 * holding its title and its own rendered control, followed by a submit button, an optional tip row
 * and hidden inputs taken from ViewContextAware. response() writes that markup as UTF-8 HTML,
 * wrapped into the loaded template when a template path was given. The form's name, method and
 * enctype are optional and must be set before response() runs.
 */
package com.raltedor.web.base.ui.responser.entity;

import com.raltedor.web.base.ui.component.Component;
import com.raltedor.web.base.ui.component.Hidden;
import com.raltedor.web.base.ui.component.TipComponent;
import com.raltedor.web.base.ui.responser.ContentType;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.List;
import java.util.regex.Matcher;

import javax.servlet.http.HttpServletResponse;

public class FormResponser<T> extends EntityAbstractResponser {

	private List<Component> writableCmpMeta;
	private String name;
	private String actionScript;
	private String method;
	private String enctype;

	public FormResponser(List<Component> writableCmpMeta, String actionScript) {
		super(ContentType.TEXT_HTML);
		this.writableCmpMeta = writableCmpMeta;
		this.actionScript = actionScript;
	}

	public FormResponser(String name, List<Component> writableCmpMeta,
			String actionScript) {
		super(ContentType.TEXT_HTML);
		this.name = name;
		this.writableCmpMeta = writableCmpMeta;
		this.actionScript = actionScript;
	}

	public FormResponser(String name, List<Component> writableCmpMeta,
			String actionScript, String viewBoxPath) {
		super(ContentType.TEXT_HTML, viewBoxPath);
		this.name = name;
		this.writableCmpMeta = writableCmpMeta;
		this.actionScript = actionScript;
	}
	
	public void setMethod(String method){
		this.method = method;
	}
	
	public void setEnctype(String enctype){
		this.enctype = enctype;
	}
		
	public void response(){
		
		HttpServletResponse response = actionContextAware.getResponse();
		try{
			// Encoding and content type are set before getWriter is called, because the servlet
			// writer takes its encoding at that point.
			response.setCharacterEncoding("utf-8");
			String mime = contentType.value;
			response.setContentType(mime);
			String html = render();		
		    if(viewBoxPath != null){
		    	// quoteReplacement stops $ and backslashes in the markup from being read as group
		    	// references by replaceAll.
		    	html = viewBox.replaceAll(templateReplaceReg, Matcher.quoteReplacement(html));
		    }
			PrintWriter pw = response.getWriter();
	        pw.write(html);
	        pw.flush();
	        pw.close();
		}catch(IOException e){
			e.printStackTrace();
		}
    }
	
	protected String render() {
		StringBuilder sb = new StringBuilder();

		sb.append("<div>");
		final String nameValue = this.name;
		final String methodValue = this.method;
		final String enctypeValue = this.enctype;
		final String nameAttr = "name";
		final String methodAttr = "method";
		final String enctypeAttr = "enctype";
		sb.append("<form");
		// Each attribute is written only when its value was set, so a form without a method uses
		// the browser default.
		if(this.name != null){
			sb.append(" " + nameAttr + "='" + nameValue + "'");
		}
		if(this.method != null){
			sb.append(" " + methodAttr + "='" + methodValue + "' ");
		}
		if(this.enctype != null){
			sb.append(" " + enctypeAttr + "='" + enctypeValue + "' ");
		}
		sb.append(" >");
		sb.append("<table border='1' cellspacing='2' cellpadding='1'>");

		List<Component> components = writableCmpMeta;
		int componentCount = components.size();

		for (int i = 0; i < componentCount; i++) {
			Component component = components.get(i);
			String _bgcolor = (i % 2 == 0 ? "gray" : "silver");

			sb.append("<tr bgcolor='" + _bgcolor + "'>");
			sb.append("<td>");
			String title = component.getTitle();
			sb.append(title);
			sb.append("</td>");

			sb.append("<td>");
			String rendered = component.render();
			sb.append(rendered);
			sb.append("</td>");

			sb.append("</tr>");
		}

		// The button name gets a suffix made from a random double minus its first two characters,
		// e.g. 0.4821 gives button4821.
		String randomText = Math.random() + "";
		String randomSuffix = randomText.substring(2);
		String submitName = nameProvider.getName("submit")
				.toString();
		// The button does not submit by itself; its click calls the function named by actionScript
		// with no arguments.
		sb.append("<tr><td colspan='2' align='center'><input name='button"+ randomSuffix + "' type='button' " +
				"class='btn' value='" + submitName + "' onclick='"+this.actionScript+"()'></td></tr>");

		// The tip row appears only when the view context holds a tip component.
		TipComponent tipComponent = viewContextAware.getTipComponent();
		if (tipComponent != null) {
			sb.append("<tr><td colspan='2' align='center'>");
			String tipHtml = tipComponent.render();
			sb.append(tipHtml);
			sb.append("</td></tr>");
		}

		sb.append("</table>");

		// Hidden inputs go after the table but still inside the form element, so they travel with
		// the form.
		List<Hidden> hiddenComponents = viewContextAware.getHiddenComponentSet();
		if (hiddenComponents != null) {
			int hiddenCount = hiddenComponents.size();
			for (int i = 0; i < hiddenCount; i++) {
				Component hiddenComponent = hiddenComponents.get(i);
				String hiddenHtml = hiddenComponent.render();
				sb.append(hiddenHtml);
			}
		}

		sb.append("</form>");
		sb.append("</div>");

		return sb.toString();
	}
}
