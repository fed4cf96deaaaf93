package com.raltedor.web.base.middle.esab.expression.compose;

import com.raltedor.web.base.middle.esab.expression.LogicRelation;
import com.raltedor.web.base.middle.esab.expression.operator.Operator;
import com.raltedor.web.base.middle.esab.expression.operator.OperatorEnum;

/**
 * 逻辑或，是基于联结表达式集合下逻辑角色关系<br>
 * 
 * a or b or c or d 的判定逻辑是:<br>
 * 
 * boolean v1 = a.value(); boolean v2 = b.value(); boolean v3 = c.value(); boolean v4 = d.value()<br>
 * return v1 || v2 || v3 || v4
 */
public class OR extends ComplexExpression {

  public OR() {
    super(OperatorEnum.OR.operator);
  }

  public Operator getOperator() {
    return this.operator;
  }

  /*
   * 逻辑或判定逻辑
   */
  @Override
  public boolean value(Object... input) {
    // Returns at the first true child without evaluating the rest; an OR with no children is
    // false.
    int len = complexExpressionList.size();

    for (int i = 0; i < len; i++) {
      LogicRelation logicRelation = complexExpressionList.get(i);
      boolean is = logicRelation.value(input);
      if (is) {
        return true;
      }
    }

    return false;
  }

}
