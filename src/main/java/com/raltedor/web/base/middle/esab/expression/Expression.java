/*
 * Builds a single field comparison from an expression string and renders it as a parameterized SQL
 * condition. create strips the leading operator characters, sorts the remaining value text into a
 * single value, a comma list or a range, and picks an operator and value holder to match.
 * toParameterizeString writes the condition with placeholder literals, and getOperateValues
 * returns the bound values in the same order as those placeholders. ComplexExpression nests these
 * comparisons inside AND and OR groups.
 */
package com.raltedor.web.base.middle.esab.expression;

import com.raltedor.web.base.configure.constant.Character;
import com.raltedor.web.base.middle.esab.expression.operatevalue.DanshuOperateValue;
import com.raltedor.web.base.middle.esab.expression.operatevalue.FushuOperateValue;
import com.raltedor.web.base.middle.esab.expression.operatevalue.OperateValue;
import com.raltedor.web.base.middle.esab.expression.operatevalue.RepresentOperateValue;
import com.raltedor.web.base.middle.esab.expression.operatevalue.RepresentValue;
import com.raltedor.web.base.middle.esab.expression.operator.Operator;
import com.raltedor.web.base.middle.esab.expression.operator.OperatorEnum;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class Expression implements LogicRelation {

  /**
   * 操作字段
   */
  private Field field;

  /**
   * 操作符
   */
  private Operator operator;

  /**
   * 进行操作的值
   */
  private OperateValue operateValue;

  public Expression(Field field, Operator operator, OperateValue operateValue) {
    super();
    this.field = field;
    this.operator = operator;
    this.operateValue = operateValue;
  }

  public Field getField() {
    return field;
  }

  public Operator getOperator() {
    return operator;
  }

  public OperateValue getOperateValue() {
    return operateValue;
  }

  /**
   * 高端复杂的角色创建的工厂方法<br>
   * 
   * @param field 操作变量
   * @param valueExpression 值比较运算表达式
   * 
   * @return
   */
  /*
   * 解析的字符串有括号的话比如：(21,28)/(21,28]，作为范围值处理
   */
  public static Expression create(Field field, String valueExpression) {
    /*
     * 真实的数值字符串
     */
    String valueStr = valueExpression.replaceFirst("^" + Operator.operatorReg + "+", "");// 21,28

    /*
     * 数值字符串在表达式中的位置
     */
    int valueIndex = valueExpression.indexOf(valueStr);


    /*
     * 获得原始的操作符
     */
    String operatorSymbol = valueExpression.substring(0, valueIndex);// <=

    // Both start null so that the fallback below can tell when the value text matched none of the
    // three formats.
    Operator operatorObject = null;
    OperateValue operateValue = null;

    /*
     * 单个值
     */
    if (valueStr.matches(OperateValue.DanshuOperateValueFormat)) {
      operatorObject = new Operator(operatorSymbol);
      operateValue = new DanshuOperateValue<>(valueStr);
    }

    /*
     * 逗号分隔的多个值
     */
    if (valueStr.matches(OperateValue.FushuOperateValueFormat)) {
      // For a comma list, the written operator matters only when it is exactly "!=", which gives
      // NotIn; any other symbol becomes In.
      operatorObject = operatorSymbol.equals("!=") ? OperatorEnum.NotIn.operator : OperatorEnum.In.operator;
      operateValue = new FushuOperateValue<>(valueStr);
    }

    /*
     * 数字范围，合法
     */
    if (valueStr.matches(OperateValue.RepresentOperateValueFormat)) {
      // The range check runs last, so if the value text matches more than one format, the range
      // interpretation replaces the earlier choices.
      operatorObject = OperatorEnum.In.operator;
      operateValue = new RepresentOperateValue(valueStr);
    }

    if (operatorObject == null || operateValue == null) {
      // 降低表达式的表达层次，降到底层的条件比较
      operatorObject = new Operator(operatorSymbol);
      operateValue = new DanshuOperateValue<>(valueStr);
    }

    Expression expression = new Expression(field, operatorObject, operateValue);
    return expression;
  }

  @Override
  public boolean value(Object... input) {
    return false;
  }

  /**
   * 生成的字符串，其中数值部分使用?代替<br>
   * 
   * @return
   */
  @Override
  public String toParameterizeString() {
    StringBuilder result = new StringBuilder();

    String fieldName = field.getName();

    String sym = operator.getSymbol();

    // 查询时的优化点，以更加语义化的方式来输入条件
    sym = _symbolMapper(sym);

    String whatLiteral = Character.WHAT.literal;
    String whitespaceLiteral = Character.WHITESPACE.literal;
    String inLiteral = Character.IN.literal;

    if (operateValue instanceof RepresentValue) {
      // The range branch ignores the operator symbol and emits two bounds; for field age with an
      // inclusive left and exclusive right bound it gives "(age>=P and age<P)", where P is the
      // placeholder literal.
      RepresentValue representValue = (RepresentValue) operateValue;
      result.append("(");
      if (representValue.isContainLeft()) {
        result.append(fieldName);
        result.append(">=");
        result.append(whatLiteral);
      } else {
        result.append(fieldName);
        result.append(">");
        result.append(whatLiteral);
      }
      result.append(whitespaceLiteral);
      result.append("and");
      result.append(whitespaceLiteral);
      if (representValue.isContainRight()) {
        result.append(fieldName);
        result.append("<=");
        result.append(whatLiteral);
      } else {
        result.append(fieldName);
        result.append("<");
        result.append(whatLiteral);
      }
      result.append(")");
    } else {
      // For a non-range value the text is field, symbol, placeholder, separated by whitespace; a
      // symbol ending in the IN literal also gets parentheses, as in "name in (P)".
      result.append(fieldName);
      result.append(whitespaceLiteral);
      result.append(sym);// 操作符
      result.append(whitespaceLiteral);

      // 修饰one in的写法，使用括号，如:name in ('ls')
      if (sym.endsWith(inLiteral)) {
        result.append("(");
      }

      result.append(whatLiteral);

      // 闭合括号
      if (sym.endsWith(inLiteral)) {
        result.append(")");
      }
    }

    return result.toString();
  }

  @Override
  public List<Object> getOperateValues() {
    List<Object> result = new ArrayList<Object>();
    if (operateValue instanceof RepresentValue) {
      // A range contributes two values, left then right, matching the order of the two
      // placeholders in toParameterizeString.
      RepresentValue representValue = (RepresentValue) operateValue;
      Object value = representValue.getLeftValue();
      result.add(value);
      value = representValue.getRightValue();
      result.add(value);
    } else {
      Object value = operateValue.getValue();

      String inLiteral = Character.IN.literal;

      /*
       * 处理one in ('23abc','ada')的SQL语法，对每个id都要加上单引号
       */
      if (operator.getSymbol().endsWith(inLiteral) // in关键字操作
          && field.getType() == String.class) {
        // For an IN comparison on a String field, the whole comma list is bound to the one
        // placeholder, so each id is quoted here; the cast expects the value to be a String.
        String idString = (String) value;
        value = _addQuotation(idString);
      }

      result.add(value);
    }

    return result;
  }

  /*
   * id属性:23abc,ada 加个单引号， '23abc','ada'
   * 
   * 主要用于对String的id处理
   */
  private String _addQuotation(String ids) {

    // Ids are split on commas with no trimming: "23abc,ada" gives "'23abc','ada'", but "a, b"
    // gives "'a',' b'".
    String[] idArr = ids.split(",");

    int size = idArr.length;

    StringBuilder sb = new StringBuilder();

    for (int i = 0; i < size; i++) {
      String id = idArr[i];

      sb.append("'").append(id).append("'");

      // 不是最后一个元素，加上逗号，因为逗号是分割的
      if (i != size - 1) {
        // A comma goes between elements and never after the last one.
        sb.append(",");
      }
    }

    return sb.toString();
  }

  /*
   * 实现映射的逻辑
   * 
   * 主要用于@对应like
   */
  private String _symbolMapper(String s) {
    // Only the exact symbol "@" is remapped; every other symbol is returned unchanged.
    if (s.equals("@")) {
      return "like";
    } else {
      return s;
    }
  }

}
