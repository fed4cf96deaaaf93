package com.raltedor.web.base.ui.responser.format;

import com.raltedor.web.base.localization.NameProvider;
import com.raltedor.web.base.ui.responser.Responsable;

/**
 * HTMLResponser's Wrapper;
 * note that !the text should be html text, for side effects.
 */
public class HTMLResponserWrapper implements Responsable{

	private HTMLResponser htmlResponser;
	
	public HTMLResponserWrapper(String path) {
		String template = System.getProperty(path);
		NameProvider provider = NameProvider.create();
		template = provider.setContext(template);
		// The prepared template is passed as content, so it is written as-is and its placeholders
		// are not replaced.
		htmlResponser = new HTMLResponser(template);
	}
	
	@Override
	public void response() {
		htmlResponser.response();
	}
	
}
