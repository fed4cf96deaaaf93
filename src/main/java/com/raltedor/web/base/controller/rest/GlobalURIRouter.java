/*
 * Dispatches a request line to an action invoker in two steps. At construction it fetches the
 * ControllerSensor registered as "ControllerSensorID" in ContextHolder and indexes each of its
 * EntityURIRouters by upper-cased method, then by entity alias. route picks the method's map,
 * extracts the alias from the URI and hands the request to that entity's router. A missing method,
 * a missing alias or no matching pattern each throws the shared 404 HttpStateMessage.
 */
package com.raltedor.web.base.controller.rest;

import com.raltedor.web.base.context.ContextHolder;
import com.raltedor.web.base.controller.ActionInvoker;
import com.raltedor.web.base.controller.RequestLine;
import com.raltedor.web.base.controller.component.ControllerSensor;
import com.raltedor.web.base.controller.context.ActionContextAware;
import com.raltedor.web.base.controller.exception.http.HttpStateMessage;
import com.raltedor.web.base.controller.exception.http.HttpStateMessageEnum;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GlobalURIRouter {
	private Map<String,Map<String,EntityURIRouter>> group;
	private ActionContextAware actionContextAware;
	
	public GlobalURIRouter(){
		this.actionContextAware=new ActionContextAware();
		this.group=new LinkedHashMap<String,Map<String,EntityURIRouter>>();
		_configure();
	}
	
	private void _configure(){
		ContextHolder contextHolder=ContextHolder.get();
		ControllerSensor controllerSensor=(ControllerSensor)contextHolder.getInstance("ControllerSensorID");
		
		List<EntityURIRouter> routers=controllerSensor.getRouters();
		int routerCount=routers.size();
		for(int i=0;i<routerCount;i++){
			EntityURIRouter router=routers.get(i);
			_group(router);
		}
		
		routers=null;
	}
	
	/**
	 * The alias is the text after the last '#' (or the whole URI when there is none), cut at the
	 * first '/' or else at the first '?'. For example, "user/12?x=1" gives "user", and because '/'
	 * is checked first, "user?next=a/b" gives "user?next=a".
	 */
	private String _recognizeEntityAlias(String uri){
		int hashIndex=uri.lastIndexOf("#");
		int end=uri.length();
		String path=uri.substring(hashIndex+1,end);
		
		int index=path.indexOf("/");
		if(index!=-1){
			String alias=path.substring(0, index);
			return alias;
		}
		
		index=path.indexOf("?");
		if(index!=-1){
			String alias=path.substring(0, index);
			return alias;
		}		
		
		return path;
	}
	
	public ActionInvoker route(RequestLine requestLine) throws HttpStateMessage{
		String method=requestLine.getMethod();
		method=method.toUpperCase();
		
		// Methods are upper-cased here and in _group, so lookups ignore case.
		Map<String, EntityURIRouter> routersByEntity=this.group.get(method);
		if(routersByEntity==null){
			throw HttpStateMessageEnum.Message404.httpStateMessage;
		}
		
		String uri=requestLine.getUri();
		String entityAlias=this._recognizeEntityAlias(uri);
		EntityURIRouter entityURIRouter=routersByEntity.get(entityAlias);
		if(entityURIRouter==null){
			throw HttpStateMessageEnum.Message404.httpStateMessage;
		}
		
		ActionInvoker actionInvoker=entityURIRouter.route(requestLine);
		if(actionInvoker==null){
			throw HttpStateMessageEnum.Message404.httpStateMessage;
		}
		
		return actionInvoker;
	}
	
	private void _group(EntityURIRouter entityURIRouter){
		Set<String> methods=entityURIRouter.getMethodSet();
		if(methods!=null){
			String entityAlias=entityURIRouter.getEntityAlias();
			Iterator<String> _iterator=methods.iterator();
			while(_iterator.hasNext()){
				String method=_iterator.next();
				method=method.toUpperCase();
				
				if(this.group.containsKey(method)){
					Map<String,EntityURIRouter> entityRouters=this.group.get(method);
					// A later router with the same method and alias replaces the earlier one, so
					// only the last one registered is reachable.
					entityRouters.put(entityAlias, entityURIRouter);
					
				}else{
					Map<String,EntityURIRouter> entityRouters=new HashMap();
					entityRouters.put(entityAlias, entityURIRouter);
					this.group.put(method, entityRouters);
				}
				
			}
			
		}
		
	}
	
}
