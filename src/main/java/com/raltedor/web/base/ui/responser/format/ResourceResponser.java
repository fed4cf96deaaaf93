/*
 * Copies a resource's content stream to the servlet output stream through FileHelper. When the
 * resource has no content, it hands off to an HTMLResponser that fills the template held in the
 * responseTemplate.tmp system property with the text not found.
 */
package com.raltedor.web.base.ui.responser.format;

import com.raltedor.web.base.model.Resource;
import com.raltedor.web.base.ui.responser.AbstractResponser;
import com.raltedor.web.base.ui.responser.ContentType;
import com.raltedor.web.base.util.FileHelper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.servlet.http.HttpServletResponse;

public class ResourceResponser extends AbstractResponser {

	private Resource resource;
	
	public ResourceResponser(Resource resource) {
		super(ContentType.TEXT_HTML);
		this.resource = resource;
	}
	
	@Override
	public void response() {
		try {
			HttpServletResponse response = actionContextAware.getResponse();
			InputStream content = resource.getContent();
			// A null stream is the only case treated as missing; an empty stream is still copied,
			// giving an empty body.
			if(content != null) {
				OutputStream outputStream = response.getOutputStream();
				FileHelper.readAndWriteFile(content, outputStream);
			} else {
				HTMLResponser responser = 
						new HTMLResponser("responseTemplate.tmp", "not found.");
				responser.response();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
