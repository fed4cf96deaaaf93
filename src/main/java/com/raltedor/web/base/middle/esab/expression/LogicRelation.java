package com.raltedor.web.base.middle.esab.expression;

import java.util.List;

/**
 * 表达式角色，叫逻辑关系<br>
 * 
 * 1)作为一个角色，有很多区别
 * 
 * 区别1:简单表达式和复杂表达式
 * 
 * 2)要代表逻辑关系
 * 
 * 必须能够解析语法(语义) 必须能够实现判定,无论是单表达式或者复杂表达式
 */
public interface LogicRelation {

  /**
   * 判定值<br>
   * 
   * @param values
   * @return
   */
  boolean value(Object... values);

  /*
   * 逻辑关系必须能够作为表达式呈现
   * 
   * 因而逻辑关系可能有不同的展现
   * 
   * 1)简单逻辑关系：当检验SQL拼写，进行输出调试
   * 
   * 2)复杂逻辑关系：当从表达式中提取参数，必须按照一定的顺序获取值
   */
  @Override
  String toString();

  /**
   * 参数化地输出<br>
   * 
   * @return
   */
  String toParameterizeString();

  /**
   * 获取操作值<br>
   * 
   * @return
   */
  List<Object> getOperateValues();

}
