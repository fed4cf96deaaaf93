/*
 * Renders a list of entity instances as an HTML table with a header of localized titles, then one
 * row per instance. Each row's first cell holds a 1-based index and a hidden id input, and its
 * other cells hold the values ViewMeta extracts for each readable column. A MetaComponentSelector
 * from ViewContextAware may narrow the columns, each row gets a double-click script, and a
 * trailing link asks for more rows. response() sends the markup as UTF-8, inside the template when
 * one was loaded.
 */
package com.raltedor.web.base.ui.responser.entity;

import com.raltedor.web.base.localization.Name;
import com.raltedor.web.base.ui.annotation.ComponentANT;
import com.raltedor.web.base.ui.component.Component;
import com.raltedor.web.base.ui.component.Hidden;
import com.raltedor.web.base.ui.responser.ContentType;
import com.raltedor.web.base.ui.responser.MetaComponentSelector;
import com.raltedor.web.base.ui.responser.ViewMeta;
import com.raltedor.web.base.util.StringHelper;

import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.util.List;
import java.util.regex.Matcher;

import javax.servlet.http.HttpServletResponse;

public class ListResponser extends EntityAbstractResponser {

	/**
	 * Step value passed to the client-side more() call alongside the current row count.
	 */
	private static final int MORESTEP = 10;
	private ViewMeta viewMeta;
	private List instances;

	public ListResponser(ViewMeta viewMeta, List instances) {
		super(ContentType.TEXT_HTML);
		this.viewMeta = viewMeta;
		this.instances = instances;
	}

	public ListResponser(ViewMeta viewMeta, List instances, String viewBoxPath) {
		super(ContentType.TEXT_HTML, viewBoxPath);
		this.viewMeta = viewMeta;
		this.instances = instances;
	}

	public void response() {

		HttpServletResponse response = actionContextAware.getResponse();
		try {
			response.setCharacterEncoding("utf-8");
			String html = render();
			if (viewBoxPath != null) {
				html = viewBox.replaceAll(templateReplaceReg, Matcher.quoteReplacement(html));
			}
			String mime = contentType.value;
			response.setContentType(mime);
			PrintWriter pw = response.getWriter();
			pw.write(html);
			pw.flush();
			pw.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	protected String render() {
		StringBuilder sb = new StringBuilder();

		String contextPathGet = viewContextAware.getContextPathGet();
		String contextPathList = viewContextAware.getContextPathList();

		sb.append("<div style='background: silver ;font-family : serif;over-flow:hidden;'>");
		sb.append("<table width='100%' id='table' border='1' cellspacing='2' cellpadding='1'>");

		ComponentANT idComponentANT = viewMeta.getIdMeta();
		// Required because every row carries a hidden id input; an entity without a component
		// named "a" fails here.
		if (idComponentANT == null) {
			throw new com.raltedor.web.base.exception.IllegalStateException("missing ID ComponentANT.");
		}

		List<ComponentANT> componentMetas = null;
		MetaComponentSelector metaComponentSelector = viewContextAware
				.getMetaComponentSelector();
		if (metaComponentSelector != null) {
			componentMetas = viewMeta.getReadableCmpMeta(metaComponentSelector);
		} else {
			componentMetas = viewMeta.getReadableCmpMeta();
		}

		String headerHtml = _renderTableHeader(componentMetas);
		sb.append(headerHtml);
		int componentCount = componentMetas.size();
		int instanceCount = instances.size();

		String _rowActionScript = viewContextAware.getRowActionScript();
		String _rowActionScript2 = "";

		for (int i = 0; i < instanceCount; i++) {
			Object instance = instances.get(i);
			Hidden idComponent = new Hidden(idComponentANT);
			// getValue yields an empty string for a null id, and the cast holds only when the id
			// field gives a String.
			String idValue = (String) viewMeta.getValue(idComponent, instance);
			idComponent.setValue(idValue);

			String _bgcolor = (i % 2 == 0 ? "silver" : "gray");

			// Without a custom script, double-click opens the get path for this id, e.g.
			// contextPathGet /item and id 7 give showInFloat(event,'/item/id/7').
			if (_rowActionScript == null) {
				_rowActionScript2 = "showInFloat(event,'" + contextPathGet
						+ "/id/" + StringHelper.escapeHTML(idValue) + "')";
			} else {
				_rowActionScript2 = _rowActionScript;

				// "@x" in the row script is replaced by the value of field x
				int containRef = _rowActionScript.indexOf("@");
				if (containRef != -1) {
					// The reference runs from just after the first '@' to the next non-word
					// character, so edit('@code') yields code. Only that first reference is
					// resolved, though every occurrence of it is replaced, with the escaped value
					// or an empty string for null.
					String ref = _rowActionScript.substring(containRef + 1).split("\\W", 2)[0];
					Field field_ref = viewMeta.getField(ref);
					try {
						// The field is read directly, not through getValue, so no formatting or
						// value path applies and the value must be a String.
						String value_ref = (String) field_ref.get(instance);
						_rowActionScript2 = _rowActionScript.replace(
								"@" + ref, value_ref == null ? "" : StringHelper.escapeHTML(value_ref));
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}
				}
			}

			sb.append("<tr bgcolor=\"" + _bgcolor + "\" ondblclick=\""
					+ _rowActionScript2 + "\">");

			sb.append("<td>");
			String index = String.valueOf(i + 1);
			String idRender = idComponent.render();
			index += idRender;
			sb.append(index);
			sb.append("</td>");

			for (int j = 0; j < componentCount; j++) {
				ComponentANT componentMeta = componentMetas.get(j);
				Component component = Component.create(componentMeta);

				sb.append("<td>");

				Object value = viewMeta.getValue(component, instance);
				String text = String.valueOf(value);
				int len = text.length();
				// Values longer than numInline are split into escaped rows; shorter ones are only
				// escaped.
				if(len > numInline){
					text = longTextFormat(text);
				} else {
					text = StringHelper.escapeHTML(text);
				}
				sb.append(text);
				sb.append("</td>");
			}
			sb.append("</tr>");
		}

		sb.append("</table>");
		sb.append("</div>");

		sb.append("<div id=\"more\">");
		String _more = "more";
		Name moreName = nameProvider.getName(_more);
		if (moreName != null) {
			_more = moreName.toString();
		}

		// Passes the list path, the number of rows just rendered and MORESTEP to the page's more()
		// function.
		sb.append("<a href=\"javascript:more('" + contextPathList + "',"
				+ instanceCount + "," + MORESTEP + ")\">" + _more + "..</a>");

		sb.append("</div>");

		return sb.toString();
	}

	private String _renderTableHeader(List<ComponentANT> componentMetas) {
		StringBuilder sb = new StringBuilder();

		Name indexName = nameProvider.getName("index");
		final String index = indexName.toString();

		sb.append("<tr bgcolor='blue'>");
		sb.append("<td>");
		sb.append("<font color='white'>");
		sb.append(index);
		sb.append("</font>");
		sb.append("</td>");

		int componentCount = componentMetas.size();
		final int columns = componentCount + 1;
		// Integer share of the width per column, counting the index column: 4 columns plus index
		// give 20 each, 6 plus index give 100/7 = 14.
		int space = 100 / columns;

		for (int i = 0; i < componentCount; i++) {
			ComponentANT componentMeta = componentMetas.get(i);

			sb.append("<td width='" + space + "%'>");
			sb.append("<font color='white'>");
			String title = componentMeta.title();
			// Titles are treated as localization keys and shown raw when the provider has no
			// entry.
			Name titleName = nameProvider.getName(title);
			if (titleName != null) {
				title = titleName.toString();
			}
			sb.append(title);
			sb.append("</font>");

			sb.append("</td>");
		}

		sb.append("</tr>");

		return sb.toString();
	}

}
