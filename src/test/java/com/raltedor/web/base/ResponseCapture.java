package com.raltedor.web.base;

import com.raltedor.web.base.middle.esab.context.CommonContext;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Proxy;

import javax.servlet.http.HttpServletResponse;

/**
 * Test helper: puts into the thread's context, under "a2" as EntranceFilter does, a response whose
 * writer is kept here.
 */
public class ResponseCapture {

    private StringWriter written = new StringWriter();

    public ResponseCapture() {
        final PrintWriter writer = new PrintWriter(written);
        // Every method except getWriter returns null, so a call whose return type is primitive
        // throws NullPointerException.
        Object response = Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { HttpServletResponse.class },
                (proxy, method, args) -> method.getName().equals("getWriter") ? writer : null);
        CommonContext.create().put("a2", response);
    }

    /**
     * Returns everything written through the response's writer so far.
     */
    public String written() {
        return written.toString();
    }
}
