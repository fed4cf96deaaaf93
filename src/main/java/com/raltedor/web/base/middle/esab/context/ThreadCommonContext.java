/*
 * Keeps one CommonContext per thread in a static ThreadLocal: setContext stores it for the calling
 * thread, and getContext returns that thread's value, or null if none was set.
 */
package com.raltedor.web.base.middle.esab.context;

/**
 *
 * 线程级别的公共上下文信息 该类中所暴露的接口，其实是每一个线程共享的 该类所维护的资源，是在每一个线程中隔离的 -----------------------------------<br>
 */
public class ThreadCommonContext {

  /**
   * 该线程共享的 但是维护着的是在每一个线程中
   */
  private static final ThreadLocal<CommonContext> threadContext = new ThreadLocal<>();

  /**
   * 设置线程级别的公共上下文<br>
   * 
   * @param context
   */
  public static void setContext(CommonContext context) {
    threadContext.set(context);
  }

  /**
   * 获得线程级别的公共上下文<br>
   * 
   * @return
   */
  public static CommonContext getContext() {
    return threadContext.get();
  }

}
