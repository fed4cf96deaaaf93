/*
 * Records which of an entity's declared fields are selected and exposes the selection two ways: as
 * reflective Field objects or as database Columns mapped by field name through SXMapper. Indexes
 * count from 1 over getDeclaredFields, whose order the JVM does not guarantee; both views walk
 * fields in that order and keep the selected ones.
 */
package com.raltedor.web.base.middle.esab;

import com.raltedor.web.base.persist.Column;
import com.raltedor.web.base.persist.facade.SXMap;
import com.raltedor.web.base.persist.facade.SXMapper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * what view is record on a Entity? Also a mappable represent.
 * Certainly, this demands filed mapping
 */
public class Viewport {
    private Class entity;
    private SXMap sxMap;

    // 1-based positions of the entity's declared fields
    private Set<Integer> selectedindexes;

    public Viewport(Class entity){
        this.entity = entity;
        this.sxMap = new SXMapper<>(entity);
        selectedindexes = new HashSet<>();
    }


    public void selectIndex(int i){
        selectedindexes.add(i);
    }

    /**
     * Parses a list such as "2,4" into indexes 2 and 4; parts with spaces or non-digits make
     * parseInt throw NumberFormatException, and duplicates collapse in the set.
     */
    public void selectIndex(String indexSet){
        String[] parts = indexSet.split(",");
        int length = parts.length;
        for (int i=0;i<length;i++){
            String part = parts[i];
            int index = Integer.parseInt(part);
            this.selectedindexes.add(index);
        }
    }

    public void reset(){
        if (selectedindexes!=null){
            selectedindexes.clear();
        }
    }

    /**
     * Indexes outside 1..n never match and are ignored; an empty selection returns an empty array.
     */
    public Field[] MiddleSee(){
        Field[] fields = this.entity.getDeclaredFields();
        int count = fields.length;
        List<Field> list =new ArrayList<>();
        for (int i=0;i<count;i++){
            int i1 = i + 1;
            if (selectedindexes.contains(i1)) {
                Field field = fields[i];
                list.add(field);
            }
        }
        int size = list.size();
        Field[] fields1 =new Field[size];
        fields1 = list.toArray(fields1);
        return fields1;
    }

    public Column[] DBSee(){
        Field[] fields = this.entity.getDeclaredFields();
        int count = fields.length;
        List<Column> list =new ArrayList<>();
        for (int i=0;i<count;i++){
            int i1 = i + 1;
            if (selectedindexes.contains(i1)) {
                Field field = fields[i];
                String name = field.getName();
                // Each column comes straight from sxMap.map for the field's name, so this array is
                // parallel to MiddleSee's result.
                Column column = sxMap.map(name);
                list.add(column);
            }
        }
        int size = list.size();
        Column[] columns = new Column[size];
        columns = list.toArray(columns);
        return columns;
    }

    public Object frontendSee(){
        return null;
    }
}
