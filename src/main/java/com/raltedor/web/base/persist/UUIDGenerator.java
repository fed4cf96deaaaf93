/*
 * Builds an id as current millis plus the first five characters of Math.random()'s text, so
 * 0.73819... adds "0.738". The 1 ms sleep spaces out consecutive calls in one thread.
 */
package com.raltedor.web.base.persist;

public class UUIDGenerator {

    public static String createUUID(){
        long timestampNow = System.currentTimeMillis();
        Double random = Math.random();
        StringBuilder sb = new StringBuilder();
        sb.append(random);
        String tempUnder = sb.substring(0, 5);
        StringBuilder builder = new StringBuilder();
        builder.append(timestampNow).append(tempUnder);
        try {
            Thread.sleep(1L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return builder.toString();
    }
}
