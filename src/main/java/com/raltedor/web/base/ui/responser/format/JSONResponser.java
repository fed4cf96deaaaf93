package com.raltedor.web.base.ui.responser.format;

import com.raltedor.web.base.ui.responser.AbstractResponser;
import com.raltedor.web.base.ui.responser.ContentType;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.http.HttpServletResponse;

public class JSONResponser extends AbstractResponser {

	private String json;
	
	public JSONResponser(String json) {
		super(ContentType.APPLICATION_JSON);
		this.json = json;
	}
	
	@Override
	public void response() {
		HttpServletResponse response = actionContextAware.getResponse();
		try {
			response.setCharacterEncoding("utf-8");
			String mime = contentType.value;
			response.setContentType(mime);
			
			PrintWriter pw = response.getWriter();
			pw.write(json);
			pw.flush();
			pw.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
