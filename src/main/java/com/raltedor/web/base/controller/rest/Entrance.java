/*
 * Pairs an HTTP method and URI pattern with the ActionInvoker that serves them. equals and
 * hashCode use only method and pattern, so two entrances with different invokers on the same route
 * count as one, which is how EntityURIRouter detects duplicates. Both fields must be non-null for
 * hashing or comparing.
 */
package com.raltedor.web.base.controller.rest;

import com.raltedor.web.base.controller.ActionInvoker;

/**
 * 它是一个拥有方法参数的动作调用器入口。
 *
 */
public class Entrance {
	String method;
	String uriPattern;
	ActionInvoker actionInvoker;
	
	public Entrance(String method,String uriPattern,ActionInvoker actionInvoker){
		this.method=method;
		this.uriPattern=uriPattern;
		this.actionInvoker=actionInvoker;
	}
	
	
	public String getMethod(){
		return this.method;
	}
	
	public String getUriPattern() {
		return uriPattern;
	}
	
	public ActionInvoker getActionInvoker() {
		return actionInvoker;
	}
	
	@Override
	public int hashCode(){
		int hash=5*this.method.hashCode();
		hash=29+hash+this.uriPattern.hashCode();
		return hash;
	}
	
	// 方法和URI模式相同即视为同一入口
	@Override
	public boolean equals(Object obj){
		if(this==obj){
			return true;
		}
		if(!(obj instanceof Entrance)){
			return false;
		}
		Entrance other=(Entrance)obj;
		return this.method.equals(other.method)&&this.uriPattern.equals(other.uriPattern);
	}
	
}
