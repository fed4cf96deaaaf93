/*
 * Lazily created shared dictionary mapping keys to display names for the current locale.
 * Construction goes through TextProvider to fix the locale and resource sensor, then _init fills
 * one Properties table from name_<locale>.properties. getName looks up one key, while setContext
 * rewrites whole words of a text using every entry.
 */
package com.raltedor.web.base.localization;

import java.util.Iterator;
import java.util.Properties;

public class NameProvider extends TextProvider{
    private Properties properties;
    private static NameProvider instance;

    private NameProvider(){
        _init();
    }

    private NameProvider(String locale){
        super(locale);
        _init();
    }

    /**
     * Returns the one cached instance, building it with the no-argument constructor on first call;
     * the locale is fixed from then on.
     */
    public static NameProvider create() {
        if(NameProvider.instance==null){
            NameProvider.instance = new NameProvider();
        }
        return instance;
    }

    /**
     * Both lookups use the same file name and are merged in order, so a key from getProperties
     * overrides the same key from searchProperties; with locale en the file is name_en.properties.
     */
    private void _init(){
        this.properties = new Properties();

        String fileName = "name_" + this.locale + ".properties";
        Properties searched = resourceSensor.searchProperties(fileName);
        _mergeProperties(searched);

        fileName = "name_" + this.locale + ".properties";
        Properties fetched = this.resourceSensor.getProperties(fileName);
        _mergeProperties(fetched);
    }



    /**
     * Merge the properties into a baseline fashion (this.properties). When encountering
     * the properties with duplicate keys, just put a new key-value pair, the other will get discard.
     */
    private void _mergeProperties(Properties source){
        if (source==null || source.size()==0){
            return;
        } else {
            Iterator keys = source.keySet().iterator();
            while (keys.hasNext()){
                String key = (String) keys.next();
                String value = source.getProperty(key);
                this.properties.put(key,value);
            }
        }
    }

    public Name getName(String nameKey){
        if (this.properties != null){
            String name = properties.getProperty(nameKey);
            if (name != null){
                return new Name(name);
            } else {
                // use the origin word instead of "", for express-friendly
                return new Name(nameKey);
            }
        } else {
            return new Name(nameKey);
        }
    }

    /**
     * Replaces each whole-word occurrence of every key with its name, using keys as regex and
     * names as replacement text. Example: entry user=member turns "user id" into "member id" but
     * leaves "username" alone. Keys come in hash order, so results can depend on it.
     */
    public String setContext(String text){
        if (text==null || this.properties==null){
            return text;
        }
        Iterator<Object> keys = this.properties.keySet().iterator();
        while (keys.hasNext()){
            String key = (String) keys.next();
            String value = this.properties.getProperty(key);
            key = "\\b"+key+"\\b";
            text = text.replaceAll(key,value);
        }
        return text;
    }
}
