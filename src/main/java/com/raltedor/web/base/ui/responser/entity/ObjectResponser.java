/*
 * Renders one entity as a two-column HTML table of title and value, using components that already
 * carry their values. An optional operate row and hidden inputs from ViewContextAware follow the
 * table. The operate markup is filled in steps: first with the get and list context paths, then
 * with each component's escaped value under that component's name. It is therefore appended only
 * after the value loop has run. response() sends the result as UTF-8, inside the template when one
 * was loaded.
 */
package com.raltedor.web.base.ui.responser.entity;

import com.raltedor.web.base.localization.Name;
import com.raltedor.web.base.ui.component.Component;
import com.raltedor.web.base.ui.component.Hidden;
import com.raltedor.web.base.ui.component.OperateComponent;
import com.raltedor.web.base.ui.responser.ContentType;
import com.raltedor.web.base.util.StringHelper;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.List;
import java.util.regex.Matcher;

import javax.servlet.http.HttpServletResponse;

public class ObjectResponser<T> extends EntityAbstractResponser {
    
	private List<Component> readableCmp;
	
	public ObjectResponser(List<Component> readableCmp){
		super(ContentType.TEXT_HTML);
		this.readableCmp = readableCmp;
	}
	
	public ObjectResponser(List<Component> readableCmp,String viewBoxPath){
		super(ContentType.TEXT_HTML,viewBoxPath);
		this.readableCmp = readableCmp;
	}
	
	public void response(){
		
		HttpServletResponse response = actionContextAware.getResponse();
		try{
			response.setCharacterEncoding("utf-8");
			String html = render();
			if(viewBoxPath != null){
		    	html = viewBox.replaceAll(templateReplaceReg, Matcher.quoteReplacement(html));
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

	protected String render() {
		StringBuilder sb = new StringBuilder();

		String contextPathGet = viewContextAware.getContextPathGet();
		String contextPathList = viewContextAware.getContextPathList();
		
		sb.append("<div>");
		sb.append("<table border=\"1\" cellspacing=\"2\" cellpadding=\"1\">");
		List<Component> components = readableCmp;
		int componentCount;
		
		OperateComponent operateComponent=viewContextAware.getOperateComponent();
		String s_operate="";
		
		if(operateComponent!=null){
			s_operate=operateComponent.render();
			s_operate = viewContextAware.setContext(s_operate, "contextPathGet", contextPathGet);
			s_operate = viewContextAware.setContext(s_operate, "contextPathList", contextPathList);
		}
		
		componentCount=components.size();
		for(int i=0;i<componentCount;i++){
			Component component = components.get(i);

			String componentName=component.getName();
			// Rows alternate between a pale yellow and silver, starting with the yellow at index
			// 0.
			String _bgcolor = (i%2==0?"#e8d47b":"silver");
			sb.append("<tr bgcolor='"+_bgcolor+"'>");
			
			    sb.append("<td>");
			      String title = component.getTitle();
			      sb.append(title);
			    sb.append("</td>");
			    
			    sb.append("<td>");
			      String value = component.getValue();
			      // The operate markup receives the escaped value, while the cell below escapes or
			      // wraps the same raw value separately.
			      s_operate = viewContextAware.setContext(s_operate, componentName, StringHelper.escapeHTML(value));
			      int len= value.length();
				  // Long values go through longTextFormat, which escapes each row; shorter ones
				  // are escaped whole.
				  if(len > numInline){
					   value = longTextFormat(value);
				  } else {
					   value = StringHelper.escapeHTML(value);
				  }
			      sb.append(value);
			    sb.append("</td>");
			    
			sb.append("</tr>");
		}  
		
		// The label falls back to the literal "operate" when no localized name exists, and is
		// shown only with an operate component.
		String operateTitle="operate";
		final Name operateName = nameProvider.getName(operateTitle);
		if(operateName != null){
			operateTitle = operateName.toString();
		}
		if(operateComponent!=null){
			sb.append("<tr>");				
				sb.append("<td>");
				  sb.append(operateTitle);
				sb.append("</td>");
				
				sb.append("<td>");
				  sb.append(s_operate);
				sb.append("</td>");
				
			sb.append("</tr>");
	   }
		
		sb.append("</table>");
		
		// Hidden inputs follow the table inside the outer div.
		List<Hidden> hiddenComponents = viewContextAware.getHiddenComponentSet();
		if(hiddenComponents != null){
			int hiddenCount = hiddenComponents.size();
			for(int i=0;i<hiddenCount;i++){
				Component hiddenComponent = hiddenComponents.get(i);			
				String hiddenHtml = hiddenComponent.render();
				sb.append(hiddenHtml);
			}
		}
		
		sb.append("</div>");
		
		return sb.toString();
	}

}
