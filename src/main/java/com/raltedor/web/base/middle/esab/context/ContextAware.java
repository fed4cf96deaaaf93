package com.raltedor.web.base.middle.esab.context;

/**
 * -----------------------------------<br>
 * <h6>功能描述</h6> <br>
 * 上下文感知接口类中顶层的接口类
 */

public interface ContextAware {

  /**
   * 清扫当前上下文信息<br>
   */
  void clear();
}
