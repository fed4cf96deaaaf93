/*
 * Maps a request line to its ActionInvoker through a GlobalURIRouter, and offers a static redirect
 * that routes and runs an action for a method and URI in one step.
 */
package com.raltedor.web.base.controller;

import com.raltedor.web.base.controller.context.ActionContextAware;
import com.raltedor.web.base.controller.exception.http.HttpStateMessage;
import com.raltedor.web.base.controller.rest.GlobalURIRouter;

import java.lang.reflect.InvocationTargetException;

public class Dispatcher {

	private GlobalURIRouter globalURIRouter;

	public Dispatcher() {
		globalURIRouter = new GlobalURIRouter();
	}

	public ActionInvoker dispatch(RequestLine requestLine)
			throws HttpStateMessage {
		return globalURIRouter.route(requestLine);
	}

	public static void redirect(String method, String uri) {
		// Each redirect builds a new Dispatcher and so a new router.
		Dispatcher dispatcher = new Dispatcher();
		RequestLine requestLine = new RequestLine(method, uri);
		try {
			ActionInvoker ai = dispatcher.dispatch(requestLine);
			// A null invoker means nothing runs and no error is raised.
			if (ai != null) {
				ActionContextAware ac = new ActionContextAware();
				ac.setUri(uri);
				ai.invoke();
			}
		} catch (HttpStateMessage e) {
			e.printStackTrace();
			throw new com.raltedor.web.base.exception.IllegalStateException("no route to " + uri);
		} catch (InvocationTargetException e) {
			e.printStackTrace();
			throw new com.raltedor.web.base.exception.IllegalStateException("redirect to " + uri + " failed.");
		}
	}

}
