/*
 * Scans an entity class's declared fields once, at construction, for ComponentANT annotations. It
 * sorts them into an id entry, readable entries and writable entries, and keeps a lookup from
 * lowercase component name to field. Responsers take the column lists, optionally filtered by a
 * MetaComponentSelector. They call getValue to pull one component's display value out of an
 * instance, which follows a value path into a nested bean when the field is not a BeanHelper
 * primitive.
 */
package com.raltedor.web.base.ui.responser;

import com.raltedor.web.base.controller.type.MFSXMapper;
import com.raltedor.web.base.ui.annotation.ComponentANT;
import com.raltedor.web.base.ui.component.Component;
import com.raltedor.web.base.util.BeanHelper;

import java.lang.reflect.Field;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ViewMeta {
	
	protected final Class entity; 

	/**
	 * Every annotated field except the id, in the order getDeclaredFields returns them.
	 */
	private final List<ComponentANT> readableCmpMeta;
	/**
	 * Subset of the readable entries whose rights value is 2.
	 */
	protected final List<ComponentANT> writableCmpMeta;
	protected ComponentANT idMeta;
	
	/**
	 * Keys are lowercased names, so lookups ignore case; a later field with the same name replaces
	 * the earlier one.
	 */
	protected final Map<String,Field> componentFields;
	
	public ViewMeta(Class entity){
		
		this.entity = entity;
		this.readableCmpMeta = new ArrayList<ComponentANT>();
		this.writableCmpMeta = new ArrayList<ComponentANT>();
		this.componentFields = new HashMap<String,Field>();
		init();
	}
	
	protected void init(){
		
		// Inherited fields are not scanned.
		Field[] fields = entity.getDeclaredFields();
		int fieldCount = fields.length;
		Class clazz = ComponentANT.class;
		
		for(int i=0;i<fieldCount;i++){
			Field field = fields[i];
			field.setAccessible(true);
			boolean beUIComponent = field.isAnnotationPresent(clazz);
			if(beUIComponent){
				ComponentANT annotation = (ComponentANT)field.getAnnotation(clazz);
				String name = annotation.name();
				name = name.toLowerCase();
				componentFields.put(name, field);
				// the component named "a" marks the id field
				if(name.equalsIgnoreCase("A")){
					this.idMeta = annotation;
				}
				else{
					this.readableCmpMeta.add(annotation);
				    int rights = annotation.rights();
				    // rights 2 means the component is writable
				    if(rights == 2){
				    	this.writableCmpMeta.add(annotation);
				    }
				}
			}
	  }
	}
	
	public Field getField(String componentName){
		componentName = componentName.toLowerCase();
		return componentFields.get(componentName);
	}
	
	public ComponentANT getIdMeta(){
		return idMeta;
	}
	
	public List<ComponentANT> getReadableCmpMeta(){
		return readableCmpMeta;
	}
	
	/**
	 * Keeps the readable entries the selector contains, in their original order; a null selector
	 * throws instead of meaning all.
	 */
	public List<ComponentANT> getReadableCmpMeta(MetaComponentSelector metaComponentSelector){
		
		if(metaComponentSelector == null){
			String message = "missing MetaComponentSelector.";
			throw new com.raltedor.web.base.exception.IllegalStateException(message);
		}
		
		int size = readableCmpMeta.size();
		List<ComponentANT> selected = new ArrayList<ComponentANT>();
		for(int i=0;i<size;i++){
			ComponentANT meta = readableCmpMeta.get(i);
			String name = meta.name();
			if(metaComponentSelector.contain(name)){
				selected.add(meta);
			}
		}
		return selected;
	}
	
	public List<ComponentANT> getWritableCmpMeta(){
		return writableCmpMeta;
	}
	
	public List<ComponentANT> getWritableCmpMeta(MetaComponentSelector metaComponentSelector){
		
		if(metaComponentSelector == null){
			String message = "missing MetaComponentSelector.";
			throw new com.raltedor.web.base.exception.IllegalStateException(message);
		}
		
		int size = writableCmpMeta.size();
		List<ComponentANT> selected = new ArrayList<ComponentANT>();
		for(int i=0;i<size;i++){
			ComponentANT meta = writableCmpMeta.get(i);
			String name = meta.name();
			if(metaComponentSelector.contain(name)){
				selected.add(meta);
			}
		}
		
		return selected;
	}
	
	/**
	 * Returns an empty string when no field is mapped or the field holds null. A Date on a
	 * primitive field becomes text only if the component supplies a formatter; otherwise the Date
	 * object itself is returned.
	 */
	public Object getValue(Component component,Object instance){
		Object result = null;
		
		String componentName = component.getName();
		componentName = componentName.toLowerCase();
		Field field = componentFields.get(componentName);
		if(field != null){
			field.setAccessible(true);
			try{
				result = field.get(instance);
				if(result == null){
					return "";
				}
				boolean bePrimitive = BeanHelper.isPrimitive(field);
				if(bePrimitive){
					 if(result instanceof Date){
						 Date date = (Date)result;
						 DateFormat dateFormat = component.getDateFormatter();
						 if(dateFormat != null){
							 result = dateFormat.format(date);
						 }
					 }
				}
				else{
					   // A non-primitive field needs a value path, which MFSXMapper resolves to a
					   // field of the nested type; that field is then read from the nested object.
					   String valuePath = component.getValuePath();
					   boolean valuePathEmpty = valuePath.isEmpty();
					   if(valuePathEmpty){
						   String message = "component[" +componentName+"] missing valuePath.";
						   throw new com.raltedor.web.base.exception.IllegalStateException(message);
					   }
					   
					   Class fieldType = field.getType();
					   MFSXMapper mapper = new MFSXMapper(fieldType);
					   Field middleField = mapper.getMiddleField(valuePath);
					   middleField.setAccessible(true);
					   Object middleBean = result;
					   result = middleField.get(result);
					   boolean middlePrimitive = BeanHelper.isPrimitive(middleField);
					   // If the reached value is itself a bean and its field carries ComponentANT,
					   // a component is built from that annotation and looked up again through a
					   // ViewMeta of the nested type against the same nested object.
					   if(!middlePrimitive && result != null){
						   if(middleField.isAnnotationPresent(ComponentANT.class)){
							   ComponentANT annotation = middleField.getAnnotation(ComponentANT.class);
							   Component middleComponent = Component.create(annotation);
							   result = new ViewMeta(fieldType).getValue(middleComponent,middleBean);					   
						   }
					   }
				}
			}catch(IllegalAccessException e){
				e.printStackTrace();
			}
		}
		
		if(result == null){
			result = "";
		}
		return result;
	}
}
