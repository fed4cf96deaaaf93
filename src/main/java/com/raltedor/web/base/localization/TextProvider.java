/*
 * Base for text providers that fixes the locale code, taken from the system property named by
 * PropertyKey.LOCALE or from a given name, falling back to "en" when that is null or empty.
 */
package com.raltedor.web.base.localization;

import com.raltedor.web.base.configure.constant.PropertyKey;
import com.raltedor.web.base.controller.component.ResourceSensor;

/**
 * 当前时局是1、fallback到en或2、其他特定指定，
 */
public class TextProvider {
    protected String locale;
    protected ResourceSensor resourceSensor;

    public TextProvider(){
        String localeProperty = PropertyKey.LOCALE.literal;
        this.locale = System.getProperty(localeProperty);
        if (this.locale==null || this.locale.isEmpty()){
            this.locale = "en";
        }

        this.resourceSensor =  new ResourceSensor();
    }

    public TextProvider(String localeName){
        this.locale = localeName;
        if (localeName==null || localeName.isEmpty()){
            this.locale = "en";
        }
    }

}
