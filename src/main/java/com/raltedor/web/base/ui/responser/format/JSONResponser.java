package com.raltedor.web.base.ui.responser.format;

import com.raltedor.web.base.ui.responser.ContentType;

/**
 * writes the json as HTMLResponser writes its html, as application/json
 */
public class JSONResponser extends HTMLResponser {

	public JSONResponser(String json) {
		super(json);
		this.contentType = ContentType.APPLICATION_JSON;
	}

}
