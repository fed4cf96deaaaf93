package com.raltedor.web.base.controller.type;

import java.util.HashSet;
import java.util.Set;

/**
 * Json大对象数据字段选择,在Json大对象中选择部分信息,
 * <p/>
 * 数值序列是字段在被选择类中的下标第几个 <br />
 *
 * <pre>
     public class ObjA {
         String a;
     }
     public class ObjB {
         String b;
     }
       ----------------
     |          ObjA   |
       ----------------
     |    Long id      |  1
     |    String a     |  2
     |    ObjB objb    |  3
       ----------------
     |          ObjB   |
       ----------------
     |    Long id      |  1
     |    String name  |  2
       ----------------
 * </pre>
 * <p/>
 * 上面, objA 的字段 {id, a, objb} 对应序列 [1,2,3], objB 的字段 {id, name} 对应 [1,2].
 * <p/>
 * 注意开头 objA->{1, 2} 而不是{0， 1}, 比数组下标还大1.
 * <pre>
     1,2,3
 * </pre>
 */
public class JsonFieldSelector {
    /**
     * Holds 1-based field numbers as in the class comment; repeated numbers collapse into one
     * entry.
     */
    private Set<Integer> selectedindexes = new HashSet<Integer>();

    /**
     * 选择这一个数值代表的Json字段,
     * 注意: 字段数字查表法,不是数组下标法
     *
     * @param i 从1开始的字段序号
     */
    public void selectIndex(int i) {
        this.selectedindexes.add(i);
    }

    /**
     * Select index
     * <p/>
     * 字段索引数字串,
     *
     * @param indexSet 逗号分隔的数字表达式, to comment more, please see {@link JsonFieldSelector}
     */
    public void selectIndex(String indexSet) {
        // Input such as "1,2,3" adds 1, 2 and 3. An entry with spaces makes parseInt throw
        // NumberFormatException, and numbers parsed before it stay selected.
        String[] indexs = indexSet.split(",");
        for (String index : indexs) {
            int i = Integer.parseInt(index);
            this.selectedindexes.add(i);
        }
    }

    /**
     * if this Json Field must be used
     *
     * @param i index
     * @return true must use
     */
    public boolean contain(int i) {
        if (this.selectedindexes.contains(i)) {
            return true;
        } else return false;
    }
}
