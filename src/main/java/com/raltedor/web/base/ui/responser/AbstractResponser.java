/*
 * Base for the responsers: keeps the content type a subclass passes in, and creates a NameProvider
 * and an ActionContextAware per instance for subclasses to use.
 */
package com.raltedor.web.base.ui.responser;

import com.raltedor.web.base.controller.context.ActionContextAware;
import com.raltedor.web.base.localization.NameProvider;

public class AbstractResponser implements Responsable {
	 
	protected ContentType contentType;
	protected NameProvider nameProvider;
	protected ActionContextAware actionContextAware;
	
	public AbstractResponser(ContentType contentType){
		this.contentType = contentType;
		nameProvider = NameProvider.create();
		actionContextAware = new ActionContextAware();
	}
	
	/**
	 * The default does nothing; each concrete responser overrides it to write its output.
	 */
	@Override
	public void response() {
		
	}

}
