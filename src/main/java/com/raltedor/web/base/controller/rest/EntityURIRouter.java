/*
 * Routes requests for one entity. The constructor reads the entity's root path name from its
 * URIANT annotation and fails with IllegalStateException when that annotation is missing. It then
 * turns each ActionInvoker found on the action class into an Entrance and indexes those entrances
 * by upper-cased HTTP method. route looks up the request's method and returns the invoker of the
 * first entrance whose pattern, used as a regular expression, matches the whole request URI, or
 * null when none does.
 */
package com.raltedor.web.base.controller.rest;

import com.raltedor.web.base.controller.ActionInvoker;
import com.raltedor.web.base.controller.InvokerInspector;
import com.raltedor.web.base.controller.RequestLine;
import com.raltedor.web.base.controller.exception.http.HttpStateMessage;
import com.raltedor.web.base.exception.URINotUniqueException;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 负责配置EntityURITree和匹配
 *
 */
public class EntityURIRouter {
	
	private EntityURITree entityURITree;
	private URIPatternMatcher uriPatternMatcher;
	private Set<Entrance> entranceSet;
	private Map<String,Set<Entrance>> groupByMethod;
	
	public EntityURIRouter(Class entityBean,Class action){
		entityURITree=EntityInspector.inspect(entityBean);
		if(entityURITree==null){
			String entityName=entityBean.getName();
			String message="The bean["+entityName+"] haven't configure path.";
			throw new com.raltedor.web.base.exception.IllegalStateException(message);
		}
		String rootPathName=entityURITree.getRootPathName();
		this.uriPatternMatcher=new URIPatternMatcher(rootPathName);
		
		List<ActionInvoker> actionInvokerList=InvokerInspector.inspect(action);
		// _groupByMethod reads entranceSet, so it must run after that set is built. If the
		// inspector returns null, both stay null and getMethodSet returns null.
		this.entranceSet=_buildEntrance(actionInvokerList);
		_groupByMethod();
	}

	
	
	public String getEntityAlias(){
		return this.entityURITree.getRootPathName();
	}
	
	public ActionInvoker route(RequestLine requestLine) throws HttpStateMessage{
		String method=requestLine.getMethod();
		method=method.toUpperCase();
		String uri=requestLine.getUri();
		
		Set<Entrance> entrances=this.groupByMethod.get(method);
		if(entrances!=null){
			Iterator<Entrance> _iterator=entrances.iterator();
			// Entrances are tried in the order their invokers were listed, so when two patterns
			// both match a URI, the earlier one wins.
			while(_iterator.hasNext()){
				Entrance entrance=_iterator.next();
				String uriPattern=entrance.getUriPattern();
				boolean m=this.uriPatternMatcher.match(uri, uriPattern);
				if(m){
					return entrance.getActionInvoker();
				}				
			}
		}
		
		return null;
	}
	
	private Set<Entrance> _buildEntrance(List<ActionInvoker> actionInvokerList){
		if(actionInvokerList!=null){
			Set<Entrance> set=new LinkedHashSet<Entrance>();
			for(int i=0,size=actionInvokerList.size();i<size;i++){
				ActionInvoker invoker=actionInvokerList.get(i);
				RequestLine requestLine=invoker.getRequestLine();
				
				String method=requestLine.getMethod();
				method=method.toUpperCase();
				String uri=requestLine.getUri();
				Entrance entrance=new Entrance(method,uri,invoker);
				
				// Equality covers only method and pattern, and the method is already upper-cased,
				// so "get" and "GET" on the same pattern throw URINotUniqueException.
				boolean contain=set.contains(entrance);
				if(contain){
					throw new URINotUniqueException();
				}else{
					set.add(entrance);
				}
			}
			
			return set;
		}
		
		return null;
	}
	
	private void _groupByMethod(){
		if(this.entranceSet!=null){
			this.groupByMethod=new LinkedHashMap();
			Iterator<Entrance> _iterator=this.entranceSet.iterator();
			while(_iterator.hasNext()){
				Entrance entrance=_iterator.next();
				String method=entrance.getMethod();
				if(this.groupByMethod.containsKey(method)){
					Set<Entrance> set=this.groupByMethod.get(method);
					set.add(entrance);
					
				}else{
					Set<Entrance> set=new LinkedHashSet();
					set.add(entrance);
					this.groupByMethod.put(method, set);
				}
			}
		}
	}
	
	public Set<String> getMethodSet(){
		if(this.groupByMethod!=null){
			// Returns the map's live key view, not a copy.
			return this.groupByMethod.keySet();
		}
		
		return null;
	}
	
}
