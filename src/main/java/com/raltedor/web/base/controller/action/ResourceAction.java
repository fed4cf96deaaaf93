/*
 * Answers GET requests under "/#bean7/x/" with the Resource record whose name matches the rest of
 * the URI, using the base action's entity setup and search facade.
 */
package com.raltedor.web.base.controller.action;

import com.raltedor.web.base.controller.annotation.ActionANT;
import com.raltedor.web.base.controller.annotation.HttpANT;
import com.raltedor.web.base.middle.esab.filter.Filter;
import com.raltedor.web.base.model.Resource;
import com.raltedor.web.base.ui.responser.format.ResourceResponser;

import java.util.List;

/**
 * serves Resource records looked up by name
 *
 */
@ActionANT(bean = Resource.class)
public class ResourceAction extends AbstractAction {

	/** 
	 * base on AbstractAction and role of transter between Controller and Middle 
	 */
	public ResourceAction() {
		 
		// "N2" is the key for the entity's localized name.
		super(Resource.class, "N2");
	}
	
	/**
	 * This URI holds no "@" placeholders, so restoreURIPattern leaves the regex unchanged.
	 */
	@HttpANT(
			hid = "700", 
			name = "bean7.700", 
			METHOD = "get", 
			URI = "/#bean7/x/[\\w/\\.]+"
			)
	public void getResource() {

		String uri = this.actionContextAware.getUri();
		/** "/#bean7/x/" length = 10 */
		String name = uri.substring(10);
		
		Filter filter = new Filter(this.entity);
		
		String nameFilter = "=" + name;
		// The "=" prefix asks filter entry 2 to match the name exactly.
		filter.createFilterEntry(2, nameFilter);
		
		@SuppressWarnings("unchecked")
		List<Resource> list = (List<Resource>) this.commonMiddle.searchMember(filter);
		
		// When nothing matches, no response body is set; when several match, only the first is
		// served.
		if (list != null && list.size() != 0) {
			Resource r = list.get(0);
			ResourceResponser responser = new ResourceResponser(r);
			this.actionContextAware.setResponseBody(responser);
		}
	}
	
	
}
