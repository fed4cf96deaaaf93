/*
 * Contract for an object that writes a reply through response().
 */
package com.raltedor.web.base.ui.responser;

public interface Responsable {
	
	public void response();

}
