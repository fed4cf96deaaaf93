/*
 * Turns one class into route entries: a class marked with ActionANT is instantiated once, and each
 * of its own methods marked with HttpANT becomes an ActionInvoker bound to that single shared
 * instance.
 */
package com.raltedor.web.base.controller;

import com.raltedor.web.base.controller.annotation.ActionANT;
import com.raltedor.web.base.controller.annotation.HttpANT;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * inspect ActionInvoker for every class
 *
 */
public class InvokerInspector {

	/**
	 * Returns null for a class without ActionANT, and an empty list when instantiation fails,
	 * which happens when no accessible no-argument constructor exists.
	 */
	public static List<ActionInvoker> inspect(@SuppressWarnings("rawtypes") Class clazz) {

		if (clazz.isAnnotationPresent(ActionANT.class)) {

			List<ActionInvoker> invokerList = new ArrayList<ActionInvoker>();

			Object oInvoker = null;
		
			try {
				oInvoker = clazz.newInstance();
			} catch (InstantiationException e) {
			
				e.printStackTrace();
			} catch (IllegalAccessException e) {
			
				e.printStackTrace();
			}
			if (oInvoker == null) {
				// no instance to invoke, so no entrance
				return invokerList;
			}
			
			// getDeclaredMethods leaves out inherited methods, so only the class's own annotated
			// methods are registered.
			Method[] methods = clazz.getDeclaredMethods();
			for (Method method : methods) {
				if (method.isAnnotationPresent(HttpANT.class)) {
					HttpANT httpANT = method.getAnnotation(HttpANT.class);
					String id = httpANT.hid();
					String name = httpANT.name();
					String methodType = httpANT.METHOD();
					String regex = httpANT.URI();
					RequestLine requestLine = new RequestLine(methodType, regex);
					// This constructor replaces the URI placeholders, so the request line built
					// above is rewritten before it is stored.
					ActionInvoker actionInvoker = new ActionInvoker(
							id, name, requestLine, oInvoker, method);
					invokerList.add(actionInvoker);
				}
			}
			return invokerList;
		} else {
			return null;
		}
	}

}
