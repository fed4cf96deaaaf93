/*
 * Holds view-building state for the current request in the CommonContext from
 * ThreadCommonContext.getContext(). That state covers the get and list context paths, hidden
 * components, operate and tip components, the meta component selector and a row action script.
 * Each setter puts its value under one of the class's key constants, and the matching getter casts
 * it back, returning null when nothing was stored. Callers must set a value before view code reads
 * it, and clear() does nothing.
 */
package com.raltedor.web.base.controller.context;

import com.raltedor.web.base.middle.esab.context.CommonContext;
import com.raltedor.web.base.middle.esab.context.ContextAware;
import com.raltedor.web.base.middle.esab.context.ThreadCommonContext;
import com.raltedor.web.base.ui.component.Hidden;
import com.raltedor.web.base.ui.component.OperateComponent;
import com.raltedor.web.base.ui.component.TipComponent;
import com.raltedor.web.base.ui.responser.MetaComponentSelector;

import java.util.List;

public class ViewContextAware implements ContextAware {
	
	/**
	 * These keys live in the same context that ActionContextAware writes to, so none may repeat a
	 * key used there.
	 */
	public static final String _ContextPathGet="v1";
	public static final String _ContextPathList="V2";
	public static final String _HiddenComponentSet="v3";
	public static final String _OperateComponent="v4";
	public static final String _MetaComponentSelector="v5";
	public static final String _TipComponent="v6";
	public static final String _RowActionScript="v7";
	
	public ViewContextAware(){
		
	}
	
	@Override
	public void clear() {
	}
	
	public void setMetaComponentSelector(MetaComponentSelector metaComponentSelector){
		CommonContext commonContext = ThreadCommonContext.getContext();
		commonContext.put(_MetaComponentSelector, metaComponentSelector);
	}
	
	public MetaComponentSelector getMetaComponentSelector(){
		CommonContext commonContext = ThreadCommonContext.getContext();
		MetaComponentSelector metaComponentSelector=(MetaComponentSelector)commonContext.get(_MetaComponentSelector);
		return metaComponentSelector;
	}
	
	public void setContextPathGet(String contextPathGet){
		CommonContext commonContext = ThreadCommonContext.getContext();
		commonContext.put(_ContextPathGet, contextPathGet);
	}
	
	public String getContextPathGet(){
		CommonContext commonContext = ThreadCommonContext.getContext();
		String contextPathGet=(String)commonContext.get(_ContextPathGet);
		return contextPathGet;
	}
	
	public void setContextPathList(String contextPathList){
		CommonContext commonContext = ThreadCommonContext.getContext();
		commonContext.put(_ContextPathList, contextPathList);
	}
	
	public String getContextPathList(){
		CommonContext commonContext = ThreadCommonContext.getContext();
		String contextPathList=(String)commonContext.get(_ContextPathList);
		return contextPathList;
	}
	
	public void setHiddenComponentSet(List<Hidden> hiddenComponentSet){
		CommonContext commonContext = ThreadCommonContext.getContext();
		commonContext.put(_HiddenComponentSet, hiddenComponentSet);
	}
	
	public List<Hidden> getHiddenComponentSet(){
		CommonContext commonContext = ThreadCommonContext.getContext();
		// The cast checks only that the value is a List; element types are not verified until the
		// elements are used.
		List<Hidden> hiddens=(List<Hidden>)commonContext.get(_HiddenComponentSet);
		return hiddens;
	}
	
	public void setOperateComponent(OperateComponent operateComponent){
		CommonContext commonContext = ThreadCommonContext.getContext();
		commonContext.put(_OperateComponent, operateComponent);
	}	
	
	public OperateComponent getOperateComponent(){
		CommonContext commonContext = ThreadCommonContext.getContext();
		OperateComponent operateComponent=(OperateComponent)commonContext.get(_OperateComponent);
		return operateComponent;
	}
	
	public void setTipComponent(TipComponent tipComponent){
		CommonContext commonContext = ThreadCommonContext.getContext();
		commonContext.put(_TipComponent, tipComponent);
	}
	
	public TipComponent getTipComponent(){
		CommonContext commonContext = ThreadCommonContext.getContext();
		TipComponent tipComponent=(TipComponent)commonContext.get(_TipComponent);
		return tipComponent;
	}
	
	public void setRowActionScript(String rowActionScript){
		CommonContext commonContext = ThreadCommonContext.getContext();
		commonContext.put(_RowActionScript, rowActionScript);
	}
	
	public String getRowActionScript(){
		CommonContext commonContext = ThreadCommonContext.getContext();
		String actionScript=(String)commonContext.get(_RowActionScript);
		return actionScript;
	}
	
	/**
	 * Fills a "{ref}" placeholder in target with value, replacing every occurrence: target
	 * "/user/{id}/edit" with ref "id" and value "42" gives "/user/42/edit". When target lacks the
	 * placeholder it is returned unchanged, and no context state is read or written.
	 */
	public String setContext(String target,String ref,String value){
		//把{ref}替换成value
		String placeholder="{"+ref+"}";
		String replaced=target.contains(placeholder)?target.replace(placeholder, value):target;
		return replaced;
	}
}
