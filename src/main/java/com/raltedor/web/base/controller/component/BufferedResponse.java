package com.raltedor.web.base.controller.component;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

/**
 * keeps what a responser writes, so that the answer leaves only once the action's transaction is committed
 */
public class BufferedResponse extends HttpServletResponseWrapper {

	/**
	 * Holds every byte written through either getOutputStream or getWriter until send is called.
	 */
	private ByteArrayOutputStream buffer;
	private PrintWriter writer;

	public BufferedResponse(HttpServletResponse response) {
		super(response);
		buffer = new ByteArrayOutputStream();
	}

	@Override
	public ServletOutputStream getOutputStream() {
		// A new stream on each call, but all of them write into the one buffer.
		return new ServletOutputStream() {
			@Override
			public void write(int b) {
				buffer.write(b);
			}
		};
	}

	@Override
	public PrintWriter getWriter() throws IOException {
		if (writer == null) {
			// Uses the character encoding in effect at the first call. A later change is not
			// applied to this writer.
			writer = new PrintWriter(new OutputStreamWriter(buffer, getCharacterEncoding()));
		}
		return writer;
	}

	/**
	 * writes the kept answer to the response
	 */
	public void send() throws IOException {
		// Flushed first so characters still held by the writer reach the buffer before it is
		// copied.
		if (writer != null) {
			writer.flush();
		}
		ServletOutputStream out = getResponse().getOutputStream();
		buffer.writeTo(out);
		out.flush();
	}
}
