/*
 * Holds an entity's root path name and its PropertyURIs in insertion order; because PropertyURI
 * uses identity equality, entries with equal path names are all kept.
 */
package com.raltedor.web.base.controller.rest;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 实体的URI树，包含根路径名和各属性的URI。
 *
 */
public class EntityURITree {
	private String pathName;
	private Set<PropertyURI> propertyURISet;
	
	public EntityURITree(String pathName){
		this.pathName=pathName;
		this.propertyURISet=new LinkedHashSet();
	}
	
	public String getRootPathName(){
		return this.pathName;
	}
	
	public void addPropertyURI(PropertyURI propertyURI){
		this.propertyURISet.add(propertyURI);
	}
}
