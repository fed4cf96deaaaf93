/*
 * Servlet filter that routes each non-static request through a Dispatcher to an ActionInvoker,
 * runs the action, renders its response and then commits or rolls back the database connection.
 * The response object and the request are placed in a per-request CommonContext that the handlers
 * read back through ThreadCommonContext. Output is buffered until the commit succeeds; otherwise a
 * localized error page is rendered. Every exit after dispatch clears that context.
 */
package com.raltedor.web.base.controller.component;

import com.raltedor.web.base.context.GlobalContextInitiator;
import com.raltedor.web.base.context.UserContextInitiator;
import com.raltedor.web.base.controller.ActionInvoker;
import com.raltedor.web.base.controller.Dispatcher;
import com.raltedor.web.base.controller.RequestLine;
import com.raltedor.web.base.controller.context.ActionContextAware;
import com.raltedor.web.base.controller.exception.http.HttpStateMessage;
import com.raltedor.web.base.localization.Message;
import com.raltedor.web.base.localization.MessageProvider;
import com.raltedor.web.base.middle.esab.context.CommonContext;
import com.raltedor.web.base.middle.esab.context.ThreadCommonContext;
import com.raltedor.web.base.persist.context.PersistenceContextAware;
import com.raltedor.web.base.ui.responser.Responsable;
import com.raltedor.web.base.ui.responser.format.HTMLResponser;
import com.raltedor.web.base.util.HTTPHelper;
import com.raltedor.web.base.util.LogHelper;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.sql.Connection;
import java.sql.SQLException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class EntranceFilter implements Filter{

	private LogHelper logHelper;
	private GlobalContextInitiator globalContextInitiator;
	// 将用户注入系统环境,必须在全局初始化后开始
	private UserContextInitiator userContextInitiator;

	private Dispatcher dispatcher;

	public EntranceFilter() {
	}

	@Override
	public void init(FilterConfig fc) throws ServletException {
		// 初始化应用环境参数
		globalContextInitiator = new GlobalContextInitiator();
		// Global initialization must come first because the user context is built on top of it;
		// the global context is cleared once both are done.
		globalContextInitiator.initContext();
		// 将用户信息放入全局context
		userContextInitiator = new UserContextInitiator();
		userContextInitiator.initContext();
		// 初始化过程完毕，清空全局context
		globalContextInitiator.clearContext();

		dispatcher = new Dispatcher();
	}

	@Override
	public void doFilter(ServletRequest servletRequest, ServletResponse servletResponse, FilterChain filterChain)
			throws IOException, ServletException {

		HttpServletRequest httpServletRequest = (HttpServletRequest) servletRequest;
		HttpServletResponse httpServletResponse = (HttpServletResponse) servletResponse;
		String method = httpServletRequest.getMethod();
		String uri = httpServletRequest.getRequestURI();
		// The URI is decoded before the static check and routing, and getRequestURI excludes the
		// query string, so suffix matching works on the path alone.
		uri = HTTPHelper.decodeURI(uri);

		// 判断是否是静态资源请求
		boolean isStaticResource = _beStaticResource(uri);
		if (isStaticResource) {
			// Static files skip dispatch, context setup and transactions entirely.
			filterChain.doFilter(servletRequest, servletResponse);
			return;
		}
		
		RequestLine requestLine = new RequestLine(method, uri);
		CommonContext context = CommonContext.create();
		// a1,a2 上下文请求信息
		context.put(ActionContextAware.REQUEST, httpServletRequest);
		context.put(ActionContextAware.RESPONSE, httpServletResponse);
		// 带着request和response进入分配器.
		ActionInvoker actionInvoker = null;
		try {
			// A routing failure surfaces as HttpStateMessage and is shown as the "notFound"
			// message page.
			actionInvoker = dispatcher.dispatch(requestLine);
		} catch (HttpStateMessage e) {
			// 此处未发现页面
			_exceptionHandler("notFound");
			_clearContext();
			return;
		}
		String actionId = actionInvoker.getId();
		try {
			// Only InvocationTargetException is handled here; any other exception from invoke
			// propagates without rollback or context clearing.
			actionInvoker.invoke();
		} catch (InvocationTargetException e) {
			// 该异常主要是action内抛出来的自定义异常  .
			e.printStackTrace();

			// 不抛出实际错误信息.需要自定义实际错误也可通过抛出exception文本信息的形式传给前端  .

			_transactionHandler(false);
			// error page and clear context
			_exceptionHandler("serviceUnavailable", actionId);
			_clearContext();
			return;
		}
		// 应答先留在缓冲中，事务提交后才发出
		BufferedResponse bufferedResponse = new BufferedResponse(httpServletResponse);
		// The context's response is swapped for the buffer only while the response body is
		// rendered, then restored, so the later error page or send goes through the real response.
		context.put(ActionContextAware.RESPONSE, bufferedResponse);
		_responseHandler();
		context.put(ActionContextAware.RESPONSE, httpServletResponse);
		// If the commit fails, the buffered output is never sent and the error page is written
		// instead.
		if (_transactionHandler(true)) {
			bufferedResponse.send();
		} else {
			_exceptionHandler("serviceUnavailable", actionId);
		}
		_clearContext();
	}

	@Override
	public void destroy() {
	}

	private void _exceptionHandler(String exp) {
		MessageProvider messageProvider = MessageProvider.create();
		// Falls back to the raw key as the page text when no localized message exists.
		Message message = messageProvider.getMessage(exp);
		if (message != null) {
			exp = message.toString();
		}
		HTMLResponser htmlResponser = new HTMLResponser("responseTemplate.tmp", exp);
		htmlResponser.response();
	}

	/**
	 * 可附带id信息
	 */
	private void _exceptionHandler(String exp, String desc) {
		MessageProvider messageProvider = MessageProvider.create();
		Message message = messageProvider.getMessage(exp);
		if (message != null) {
			// Same as the one-argument form, but stamps the message with the given id before
			// rendering.
			message.setId(desc);
			exp = message.toString();
		}
		HTMLResponser htmlResponser = new HTMLResponser("responseTemplate.tmp", exp);
		htmlResponser.response();
	}

	/**
	 * Returns true when there is no connection or the commit or rollback succeeds. A failed commit
	 * triggers one rollback attempt through a recursive call with false, whose result is ignored,
	 * and the method returns false.
	 */
	private boolean _transactionHandler(boolean successful) {
		PersistenceContextAware contextAware = new PersistenceContextAware();
		Connection connection = contextAware.getConnection();
		if (connection != null) {
			try {
				if (successful) {
					connection.commit();
				} else {
					connection.rollback();
				}
			} catch (SQLException e) {
				e.printStackTrace();
				if (successful) {
					// 提交失败则回滚
					_transactionHandler(false);
				}
				return false;
			}
		}
		return true;
	}

	private void _responseHandler() {

		CommonContext context = ThreadCommonContext.getContext();
		if (context != null) {
			// 注意约定.a6为response
			Object r_Object = context.get(ActionContextAware.RESPONSEBODY);
			if (r_Object != null) {
				Responsable responsable = (Responsable) r_Object;
				responsable.response();
			}
		}
		System.gc();
	}

	private void _clearContext() {
		CommonContext context = ThreadCommonContext.getContext();
		if (context != null) {
			// Clearing prevents the next request handled on this thread from seeing this request's
			// objects.
			context.clear();
		}
	}

	private boolean _beStaticResource(String uri) {
		// Case-sensitive suffix check: "/a.HTML" or "/a.jpeg" is treated as a dynamic request and
		// dispatched.
		return uri.endsWith(".htm") || uri.endsWith(".html") || uri.endsWith(".jpg") || uri.endsWith(".gif") || uri.endsWith(".css")
				|| uri.endsWith(".js");
	}

}
