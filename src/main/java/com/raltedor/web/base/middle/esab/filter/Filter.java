/*
 * Builds a filter for one entity class by turning field and expression-string pairs into
 * Expression objects. It collects them, together with ready-made LogicRelation objects, under the
 * single AND created in the constructor. A field can be chosen by index or name through SXMapper,
 * or by a middle-front name through MFSXMapper. Every field lookup funnels into
 * createFilterEntry(Field, String), and each add method returns this so calls can be chained.
 */
package com.raltedor.web.base.middle.esab.filter;

import com.raltedor.web.base.controller.type.MFSXMapper;
import com.raltedor.web.base.middle.esab.expression.Expression;
import com.raltedor.web.base.middle.esab.expression.LogicRelation;
import com.raltedor.web.base.middle.esab.expression.compose.AND;
import com.raltedor.web.base.persist.facade.SXMap;
import com.raltedor.web.base.persist.facade.SXMapper;

import java.lang.reflect.Field;
import java.util.List;

public class Filter {

    private Class entity;

    private SXMap sxMap;

    // middle front
    protected MFSXMapper mfsxMapper;

    private AND and;

    public Filter(Class entity) {
        this.entity = entity;
        sxMap = new SXMapper(entity);
        this.mfsxMapper = new MFSXMapper(entity);
        and = new AND();
    }

    public AND getLogicRelation(){
        return and;
    }

    /**
     * Resolves the field by its index through sxMap, then delegates.
     */
    public Filter createFilterEntry(int fieldIndex, String expressionStr){
        Field field = sxMap.getFieldByFieldIndex(fieldIndex);
        createFilterEntry(field , expressionStr);
        return this;
    }

    public Filter createFilterEntryFName(String fieldName,String expressionStr){
        Field field = sxMap.getFieldByFieldName(fieldName);
        createFilterEntry(field , expressionStr);
        return this;
    }

    /**
     * Takes the same two strings as createFilterEntryFName but resolves the name through
     * mfsxMapper instead of sxMap, so the choice of overload decides the naming scheme.
     */
    public Filter createFilterEntry(String mfFieldName , String expressionStr){
        Field field = mfsxMapper.getMiddleField(mfFieldName);
        createFilterEntry(field , expressionStr);
        return this;
    }

    /**
     * Expression.create parses the string against the field; whatever it throws reaches the caller
     * before anything is added to the AND.
     */
    public Filter createFilterEntry(Field field, String expressionStr){
        Expression expression = Expression.create(field,expressionStr);
        and.addExpression(expression);
        return this;
    }

    public Filter createFilterEntry(LogicRelation logicRelation){
        and.addExpression(logicRelation);
        return this;
    }

    /**
     * True only when the AND's expression list exists and holds at least one entry; a null list
     * counts as empty.
     */
    public boolean containEntry(){
        List lrs = and.getComplexExpressionList();
        if(lrs!=null){
            int count = lrs.size();
            return !(count==0);
        }else{
            return false;
        }
    }
}
