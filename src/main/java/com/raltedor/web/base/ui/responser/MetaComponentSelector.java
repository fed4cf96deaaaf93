/*
 * Case-insensitive set of chosen component names, which ViewMeta consults to keep only the
 * selected columns.
 */
package com.raltedor.web.base.ui.responser;

import java.util.HashSet;
import java.util.Set;

public class MetaComponentSelector {
	
	private Set<String> selectedNames = new HashSet<String>();
	
	public void selectName(String name){
		name = name.toLowerCase();
		selectedNames.add(name);
	}
	
	/**
	 * Splits on commas without trimming, so "a, b" stores "a" and " b".
	 */
	public void selectNames(String nameSet){
		String[] names = nameSet.split(",");
		for(String name:names){
			name = name.toLowerCase();
			selectedNames.add(name);
		}
	}
	
	public boolean contain(String name){
		name = name.toLowerCase();
		return selectedNames.contains(name);
	}

}
