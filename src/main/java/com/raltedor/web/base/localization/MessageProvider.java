package com.raltedor.web.base.localization;

import java.util.Iterator;
import java.util.Properties;

public class MessageProvider extends TextProvider{
    private Properties properties;
    private static MessageProvider instance;

    private MessageProvider(){
        _init();
    }

    private MessageProvider(String locale){
        super(locale);
        _init();
    }

    /**
     * Lazily creates one shared instance with the default-locale constructor. Later calls return
     * that same instance.
     */
    public static MessageProvider create() {
        if(MessageProvider.instance==null){
            MessageProvider.instance = new MessageProvider();
        }
        return instance;
    }

    private void _init(){
        this.properties = new Properties();

        String fileName = "message_" + this.locale + ".properties";
        Properties searched = resourceSensor.searchProperties(fileName);
        _mergeProperties(searched);

        // The same file name is loaded again by direct fetch. Merged last, the fetched values win
        // over searched ones on duplicate keys.
        fileName = "message_" + this.locale + ".properties";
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

    /**
     * Never returns null: a missing key, or no properties at all, yields an empty Message.
     */
    public Message getMessage(String messageKey){
        if (this.properties != null){
            String message = properties.getProperty(messageKey);
            if (message != null){
                return new Message(message);
            } else {
                return new Message("");
                // we just return a not-nullable empty placeholder to compat some tasks,
                // which sure like messages even those are nothing
            }
        } else {
            return new Message("");
        }
    }
}
