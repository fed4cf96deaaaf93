/*
 * Groups child LogicRelation objects under one joining operator. Children are rendered in
 * insertion order, joined by the operator symbol with whitespace, and nested AND or OR groups are
 * wrapped in parentheses so their own operator keeps its grouping. getOperateValues walks the
 * children in the same order, so the flattened values line up with the positional placeholders in
 * the generated text. The AND and OR subclasses supply the boolean evaluation.
 */
package com.raltedor.web.base.middle.esab.expression.compose;

import com.raltedor.web.base.configure.constant.Character;
import com.raltedor.web.base.middle.esab.expression.Expression;
import com.raltedor.web.base.middle.esab.expression.LogicRelation;
import com.raltedor.web.base.middle.esab.expression.operator.Operator;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 联结表达式，表达式角色中操作符最低的角色 支持逻辑表达式角色的且、或拼接
 * 
 * -----------------------------------<br>
 */
public abstract class ComplexExpression implements LogicRelation {

  /**
   * 联结的操作符
   */
  protected Operator operator;

  /**
   * 组合的表达式列表
   */
  protected List<LogicRelation> complexExpressionList;

  public ComplexExpression(Operator operator) {
    super();
    this.operator = operator;
    // The list starts empty; with no children, toParameterizeString returns "" and
    // getOperateValues returns an empty list.
    this.complexExpressionList = new ArrayList<>();
  }

  public List<LogicRelation> getComplexExpressionList() {
    return complexExpressionList;
  }

  /**
   * 添加条件表达式到链中<br>
   * 
   * @param logicRelation
   */
  public void addExpression(LogicRelation logicRelation) {
    // Insertion order fixes both the order of the generated text and the order of the bound
    // values.
    complexExpressionList.add(logicRelation);
  }

  /**
   * 判定逻辑<br>
   */
  // 默认实现，由子类覆盖为逻辑与或逻辑或的判定
  @Override
  public boolean value(Object... input) {
    return false;
  }

  /**
   * 参数化的输出格式<br>
   * 
   * @return
   */
  @Override
  public String toParameterizeString() {

    StringBuilder sb = new StringBuilder();

    int s = complexExpressionList.size();

    for (int i = 0; i < s; i++) {
      LogicRelation logicRelation = complexExpressionList.get(i);

      // 值比较表达式，直接展开即可
      if (logicRelation instanceof Expression) {
        Expression expression = (Expression) logicRelation;
        String str1 = expression.toParameterizeString();
        sb.append(str1);
      }

      // 复杂表达式，会相对于当前表达式形成自己的操作符层次，适当加括号
      if (logicRelation instanceof AND) {
        // A nested group is parenthesized, so an AND holding a = P and an OR of b = P and c = P
        // renders as "a = P AND (b = P OR c = P)", with the real symbols taken from each group's
        // operator.
        AND and = (AND) logicRelation;
        String str2 = and.toParameterizeString();
        sb.append("(");
        sb.append(str2);
        sb.append(")");
      }

      if (logicRelation instanceof OR) {
        OR or = (OR) logicRelation;
        String str3 = or.toParameterizeString();
        sb.append("(");
        sb.append(str3);
        sb.append(")");
      }

      // The operator is written only between children, never after the last one.
      if (i != s - 1) {
        String whitespaceLiteral = Character.WHITESPACE.literal;
        sb.append(whitespaceLiteral);
        String symbol = operator.getSymbol();
        sb.append(symbol);
        sb.append(whitespaceLiteral);
      }
    }

    return sb.toString();
  }

  @Override
  public List<Object> getOperateValues() {
    List<Object> result = new ArrayList<Object>();

    int len = complexExpressionList.size();

    for (int i = 0; i < len; i++) {
      // Values are gathered in exactly the order toParameterizeString visits the children, which
      // keeps each value bound to its own placeholder.
      LogicRelation logicRelation = complexExpressionList.get(i);

      if (logicRelation instanceof Expression) {
        Expression expression = (Expression) logicRelation;
        List<Object> sub1 = expression.getOperateValues();
        result.addAll(sub1);
      }

      if (logicRelation instanceof AND) {
        AND and = (AND) logicRelation;
        List<Object> sub2 = and.getOperateValues();
        result.addAll(sub2);
      }

      if (logicRelation instanceof OR) {
        OR or = (OR) logicRelation;
        List<Object> sub3 = or.getOperateValues();
        result.addAll(sub3);
      }

    }

    return result;
  }

}
