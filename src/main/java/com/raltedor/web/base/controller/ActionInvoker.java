/*
 * Pairs an action object with one of its no-argument methods and the HTTP method and URI pattern
 * that route to it. The full constructor rewrites the URI pattern right away by calling the target
 * class's public restoreURIPattern(String) through reflection, so placeholders become regular
 * expressions; the short constructor keeps the request line as given.
 */
package com.raltedor.web.base.controller;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * a action invoker in contain data of a invoker
 *
 */
public class ActionInvoker {

	private String id;
	private String name;
	private RequestLine requestLine;

	private Object instance;
	private Method method;

	public ActionInvoker(String id, String name, RequestLine requestLine, Object instance, Method invokeMethod) {
		this.id = id;
		this.name = name;
		this.requestLine = requestLine;
		this.instance = instance;
		this.method = invokeMethod;
		restoreURIPattern();
	}
	
	public ActionInvoker(Object o, Method m, RequestLine rl) {
		this.instance = o;
		this.method = m;
		this.requestLine = rl;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public RequestLine getRequestLine() {
		return requestLine;
	}
	
	/**
	 * Runs the method with no arguments on the stored instance; an access failure is wrapped, so
	 * callers handle one exception type, which is also the type that exceptions thrown by the
	 * action itself arrive as.
	 */
	public void invoke() throws InvocationTargetException {
		try {
			method.invoke(instance);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			throw new InvocationTargetException(e);
		}
	}
	
	public void restoreURIPattern() {
		@SuppressWarnings("rawtypes")
		Class clazz = method.getDeclaringClass();
		try {
			// getMethod also finds inherited public methods, such as AbstractAction's final
			// restoreURIPattern; if there is none or the call fails, the trace is printed and the
			// URI stays as it was.
			Method m = clazz.getMethod("restoreURIPattern", String.class);
			String uriPattern = requestLine.getUri();
			String uri = (String) m.invoke(instance, uriPattern);
			// The request line object is changed in place, so anyone holding it sees the restored
			// pattern.
			requestLine.setUri(uri);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	public boolean validate() {
		return false;
	}
}
