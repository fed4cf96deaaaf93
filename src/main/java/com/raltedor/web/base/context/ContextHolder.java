/*
 * Process-wide registry, reached through get(), that holds string properties and a map of named
 * object instances. Sensors and initiators put and look up shared objects by id here.
 */
package com.raltedor.web.base.context;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class ContextHolder {
    private static ContextHolder contextHolder;
    private Properties properties;
    private Map<String,Object> highWeightInstance;

    private ContextHolder(){
        properties = new Properties();
        highWeightInstance = new HashMap<>();
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static ContextHolder get(){
        if (contextHolder == null){
            contextHolder = new ContextHolder();
        }
        return contextHolder;
    }

    public void setProperty(String key,String value){
        properties.put(key,value);
    }

    public String getProperty(String key){
        return properties.getProperty(key);
    }

    /**
     * Replaces any object already stored under the key, so callers that want the first
     * registration to win check containInstance first.
     */
    public void putInstance(String key,Object instance){
        highWeightInstance.put(key,instance);
    }

    public Object getInstance(String key){
        return highWeightInstance.get(key);
    }

    public boolean containInstance(String key){
        return highWeightInstance.containsKey(key);
    }
}
