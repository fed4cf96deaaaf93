/*
 * Shared base for the HTML responsers. It takes the row width for long text from the
 * characterNumInline system property. When given a template path, it loads that template so a
 * subclass can drop its output into the template's placeholders. longTextFormat breaks long values
 * into fixed-width, escaped rows.
 */
package com.raltedor.web.base.ui.responser.entity;

import com.raltedor.web.base.configure.constant.PropertyKey;
import com.raltedor.web.base.controller.context.ViewContextAware;
import com.raltedor.web.base.ui.responser.AbstractResponser;
import com.raltedor.web.base.ui.responser.ContentType;
import com.raltedor.web.base.util.FileHelper;
import com.raltedor.web.base.util.StringHelper;

import java.io.File;

public abstract class EntityAbstractResponser extends AbstractResponser {

	/**
	 * Matches a word wrapped in braces, such as {body}; response() replaces every match with the
	 * rendered output.
	 */
	protected static final String templateReplaceReg = "\\{[\\w]+\\}";
	
	protected String viewBoxPath;
	protected String viewBox;
	protected ViewContextAware viewContextAware;
	/**
	 * Characters per row for longTextFormat; stays 30 unless the property consists of digits only.
	 */
	protected int numInline=30;
	
	public EntityAbstractResponser(ContentType contentType) {
		super(contentType);
		String inlineProperty = System.getProperty("characterNumInline");
		if(inlineProperty != null && inlineProperty.matches("[\\d]+")){
			numInline = Integer.parseInt(inlineProperty);
		}
		viewContextAware = new ViewContextAware();
	}
	
	public EntityAbstractResponser(ContentType contentType,String viewBoxPath) {
		super(contentType);	
		String inlineProperty = System.getProperty("characterNumInline");
		if(inlineProperty != null && inlineProperty.matches("[\\d]+")){
			numInline = Integer.parseInt(inlineProperty);
		}
		viewContextAware = new ViewContextAware();
		String rootPathKey = PropertyKey.ROOTPATH.literal;
		String rootPath= System.getProperty(rootPathKey);
		this.viewBoxPath = viewBoxPath;
		// The template is searched under the directory named by the root-path system property and
		// read whole into viewBox.
		File file = FileHelper.searchFile(rootPath, viewBoxPath);
		viewBox = FileHelper.readFileAsString(file);
	}

	// splits long text into rows of numInline characters, each escaped for html
	protected String longTextFormat(String longText){
		
		StringBuilder sb = new StringBuilder();
		sb.append("<div>");
		sb.append("&nbsp;&nbsp;&nbsp;&nbsp;");	
		int len = longText.length();
		// Ceiling of len/numInline: with 30 per row, 65 characters give 3 rows covering 0-29,
		// 30-59 and 60-64; an empty string gives no rows.
		int rowNum = len % numInline == 0 ? (len / numInline) : (len / numInline + 1);
		for(int i=0;i<rowNum;i++){
			int begin = i * numInline;
			int end = (i+1) * numInline - 1;
			if(end > len - 1){
				end = len - 1;
			}
			String piece = longText.substring(begin,end+1);
			sb.append(StringHelper.escapeHTML(piece));
			if(i != rowNum -1){
				sb.append("<br/>");
			}
		}
		sb.append("</div>");
		return sb.toString();
	}
}
