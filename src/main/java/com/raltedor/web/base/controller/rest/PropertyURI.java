/*
 * Holds one path name that EntityInspector reads from a field's URIANT annotation.
 */
package com.raltedor.web.base.controller.rest;

/**
 * 属性的URI路径名。
 *
 */
public class PropertyURI {
	String pathName;
	
	public PropertyURI(String pathName){
		this.pathName=pathName;
	}
}
