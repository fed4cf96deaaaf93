/*
 * Holds a per-thread map of context values by key; create returns the thread's existing context or
 * makes and registers a new one, so later calls on that thread share one map.
 */
package com.raltedor.web.base.middle.esab.context;

import java.util.HashMap;
import java.util.Map;

/**
 * 线程的公共上下文，按键存放上下文值<br>
 */
public class CommonContext {

  private Map<String, Object> values = new HashMap<>();

  /**
   * 获得当前线程的上下文，没有则创建并放入线程<br>
   * 
   * @return
   */
  public static CommonContext create() {
    CommonContext context = ThreadCommonContext.getContext();
    if (context == null) {
      context = new CommonContext();
      ThreadCommonContext.setContext(context);
    }
    return context;
  }

  public Object get(String key) {
    return values.get(key);
  }

  public void put(String key, Object value) {
    values.put(key, value);
  }

  public void remove(String key) {
    values.remove(key);
  }

  public void clear() {
    values.clear();
  }
}
