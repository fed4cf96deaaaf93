/*
 * Builds an EntityURITree from URIANT annotations. The class annotation gives the root path name,
 * and each field of the class itself that carries URIANT adds a PropertyURI with that field's path
 * name. Inherited fields are skipped because only declared fields are read. A class without the
 * annotation yields null.
 */
package com.raltedor.web.base.controller.rest;

import com.raltedor.web.base.controller.annotation.URIANT;

import java.lang.reflect.Field;

public class EntityInspector {

	@SuppressWarnings("rawtypes")
	public static EntityURITree inspect(Class clazz) {
		@SuppressWarnings("unchecked")
		Class<URIANT> annotationClass=URIANT.class;
		if(clazz.isAnnotationPresent(annotationClass)){
			URIANT annotation=(URIANT)clazz.getAnnotation(annotationClass);
			String pathname=annotation.pathname();
			EntityURITree tree=new EntityURITree(pathname);
			
			Field[] fields=clazz.getDeclaredFields();
			for(Field field:fields){
				if(field.isAnnotationPresent(annotationClass)){
					URIANT propertyAnnotation=field.getAnnotation(annotationClass);
					pathname=propertyAnnotation.pathname();
					PropertyURI propertyURI=new PropertyURI(pathname);
					tree.addPropertyURI(propertyURI);
				}
			}
			
			return tree;	
		}
		
		return null;
	}

}
