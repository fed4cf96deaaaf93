/*
 * Reads and writes per-request values in the CommonContext returned by
 * ThreadCommonContext.getContext(), looking that context up afresh in every method instead of
 * holding it. The request, response, URI, session id, response body and several view settings are
 * stored under short string keys. The public constants name some of these keys, while the
 * viewport, sort, cursor, user row and function setters use literal keys. Getters return whatever
 * the context holds, so a value is visible only after some caller has put it there. clear() leaves
 * the context untouched.
 */
package com.raltedor.web.base.controller.context;

import com.raltedor.web.base.controller.type.JsonFieldSelector;
import com.raltedor.web.base.middle.esab.CursorDriver;
import com.raltedor.web.base.middle.esab.Viewport;
import com.raltedor.web.base.middle.esab.context.CommonContext;
import com.raltedor.web.base.middle.esab.context.ContextAware;
import com.raltedor.web.base.middle.esab.context.ThreadCommonContext;
import com.raltedor.web.base.persist.sort.SortDescriber;
import com.raltedor.web.base.ui.responser.Responsable;
import com.raltedor.web.base.util.HTTPHelper;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ActionContextAware implements ContextAware {
	
	/**
	 * Keys into the CommonContext; code elsewhere that reads or writes these entries must use the
	 * same constants, since lookups use these exact strings.
	 */
	public static final String REQUEST="a1";
	public static final String RESPONSE="a2";
	public static final String REQUESTLOG="a3";
	public static final String SESSIONPOOL="a4";
	public static final String SESSIONID="a5";
	public static final String RESPONSEBODY="a6";
	
	public static final String URI = "a7";
	public static final String _JsonFieldSelector="a8";
	
	public ActionContextAware(){
		
	}
	@Override
	public void clear() {
	}
	
	public HttpServletRequest getRequest(){
		CommonContext commonContext=ThreadCommonContext.getContext();
		HttpServletRequest httpServletRequest=(HttpServletRequest)commonContext.get(REQUEST);
		return httpServletRequest;
	}
	
	public HttpServletResponse getResponse(){
		CommonContext commonContext=ThreadCommonContext.getContext();
		HttpServletResponse httpServletResponse=(HttpServletResponse)commonContext.get(RESPONSE);
		return httpServletResponse;		
	}
	
	/**
	 * A URI put by setUri takes precedence. Otherwise the request URI is decoded through
	 * HTTPHelper.decodeURI on every call and is not stored back, so this path needs a request
	 * under REQUEST.
	 */
	public String getUri(){
		CommonContext commonContext=ThreadCommonContext.getContext();
		String uri=(String)commonContext.get(URI);
		if(uri!=null){
			return uri;
		}else{
			HttpServletRequest request=this.getRequest();
			uri=request.getRequestURI();
			uri=HTTPHelper.decodeURI(uri);
			return uri;
		}
	}
	
	/**
	 * Returns null both when no selector map has been created yet and when the map has no entry
	 * for id.
	 */
	public JsonFieldSelector getJsonFieldSelector(String id){
		CommonContext commonContext=ThreadCommonContext.getContext();
		Map<String,JsonFieldSelector> map=(Map<String,JsonFieldSelector>)commonContext.get(_JsonFieldSelector);
		if(map!=null){
			JsonFieldSelector jsonFieldSelector=map.get(id);
			return jsonFieldSelector;
			
		}else{
			return null;
		}
	}
	
	public String getRequestAcceptContentType(){
		HttpServletRequest request=this.getRequest();
		// Without an Accept header, the caller is treated as asking for text/html.
		String accept=request.getHeader("Accept");
		if(accept==null){
			accept="text/html";
		}
		return accept;
	}
	
	public String getIP(){
		HttpServletRequest request=this.getRequest();
		String IP=request.getRemoteAddr();
		return IP;
	}
	
	public String getSessionId(){
		CommonContext commonContext=ThreadCommonContext.getContext();
		String sessionId=(String)commonContext.get(SESSIONID);
		return sessionId;	
	}
	
	public void setSessionId(String sessionId){
		CommonContext commonContext=ThreadCommonContext.getContext();
		commonContext.put(SESSIONID,sessionId);
	}
	
	public void setResponseBody(Responsable response){
		CommonContext commonContext=ThreadCommonContext.getContext();
		commonContext.put(RESPONSEBODY, response);
		return;
	}
	
	public void setUri(String uri){
		CommonContext commonContext=ThreadCommonContext.getContext();
		commonContext.put(URI, uri);		
	}
	
	public void setViewport(Viewport viewport){
		CommonContext commonContext=ThreadCommonContext.getContext();
		// These setters use literal keys outside the constant set, so readers elsewhere must use
		// the same strings, such as "c1" for the viewport.
		String key="c1";
		commonContext.put(key, viewport);
		return;
	}
	
	public void setSortDescriber(SortDescriber sortDescriber){
		CommonContext commonContext=ThreadCommonContext.getContext();
		String key="c3";
		commonContext.put(key, sortDescriber);
		return;
	}
	
	public void setCursorDriver(CursorDriver cursorDriver){
		CommonContext commonContext=ThreadCommonContext.getContext();
		String key="c6";
		commonContext.put(key, cursorDriver);
		return;
	}
	
	public void SetUserRowId(String userRowId){
		CommonContext commonContext=ThreadCommonContext.getContext();
		String key="c4";
		commonContext.put(key, userRowId);
		return;
	}
	
	public void setFunctionId(String functionId){
		CommonContext commonContext=ThreadCommonContext.getContext();
		String key="c5";
		commonContext.put(key, functionId);
		return;
	}
	
	/**
	 * Writes under any key, including the constants above, so it can replace a value set by the
	 * typed setters.
	 */
	public void put(String key,Object value){
		CommonContext commonContext=ThreadCommonContext.getContext();
		commonContext.put(key, value);
	}
	
	/**
	 * True only when the JVM system property debug equals "true", ignoring case; "TRUE" gives
	 * true, while "yes" or an unset property gives false.
	 */
	public boolean isDebug(){
		String _debug=System.getProperty("debug");
		boolean debug=false;
		if(_debug!=null){
			debug=_debug.equalsIgnoreCase("true");
		}
		return debug;
	}
	
	/**
	 * The first selector registered for an id wins: if the map already holds id, the new selector
	 * is dropped, so setting "a" to s1 and then "a" to s2 leaves s1. The map is created and stored
	 * in the context on the first call.
	 */
	public void setJsonFieldSelector(String id,JsonFieldSelector jsonFieldSelector){
		CommonContext commonContext=ThreadCommonContext.getContext();
		Object object=commonContext.get(_JsonFieldSelector);
		
		if(object!=null){
			Map<String,JsonFieldSelector> map=(Map<String,JsonFieldSelector>)object;
			boolean exist=map.containsKey(id);
			if(!exist){
				map.put(id, jsonFieldSelector);
			}
			
		}else{
			Map<String,JsonFieldSelector> map=new HashMap();
			map.put(id, jsonFieldSelector);
			commonContext.put(_JsonFieldSelector, map);
		}
	}
}
