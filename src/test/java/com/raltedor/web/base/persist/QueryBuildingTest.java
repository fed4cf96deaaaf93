/*
 * Checks the SQL text and bind values that the persistence layer builds for Book, without touching
 * a database. FilterResolverRSDB turns filter entries into a where clause and its parameter list,
 * DBMLImp assembles select, update, delete and insert statements, and viewports and sort
 * describers narrow or order the columns. A CommonContext is created before each test and cleared
 * after it, because the sort describer is read from that context rather than passed to DBMLImp.
 */
package com.raltedor.web.base.persist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.raltedor.web.base.middle.esab.Viewport;
import com.raltedor.web.base.middle.esab.context.CommonContext;
import com.raltedor.web.base.middle.esab.expression.LogicRelation;
import com.raltedor.web.base.middle.esab.expression.compose.AND;
import com.raltedor.web.base.middle.esab.expression.compose.OR;
import com.raltedor.web.base.middle.esab.filter.Filter;
import com.raltedor.web.base.model.Book;
import com.raltedor.web.base.persist.annotation.ColumnANT;
import com.raltedor.web.base.persist.annotation.TableANT;
import com.raltedor.web.base.persist.facade.DBMLImp;
import com.raltedor.web.base.persist.facade.SXMapper;
import com.raltedor.web.base.persist.filter.FilterResolverRSDB;
import com.raltedor.web.base.persist.sort.SortDescriber;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class QueryBuildingTest {

    private DBMLImp dbml;

    /**
     * Its field name is contained in username, which checks that each field maps to its own column
     * instead of being matched by substring.
     */
    @TableANT(name = "TB_READER")
    public static class Reader {
        @ColumnANT(name = "A", type = "varchar", length = 30)
        public String name;
        @ColumnANT(name = "B", type = "varchar", length = 30)
        public String username;
    }

    @Before
    public void setUp() {
        CommonContext.create();
        dbml = new DBMLImp(Book.class, new SXMapper(Book.class));
    }

    @After
    public void tearDown() {
        CommonContext.create().clear();
    }

    /**
     * Builds a one-entry filter and checks both the statement and the values bound to its
     * placeholders, in order.
     */
    private void assertQuery(String expression, int fieldIndex, String whereClause, Object... parameters) {
        Filter filter = new Filter(Book.class).createFilterEntry(fieldIndex, expression);
        assertEquals("select A,B,C,D,E,F from TB_BOOK where " + whereClause, dbml.sqlSelectRow(filter));
        assertEquals(Arrays.asList(parameters), new FilterResolverRSDB(filter).getParameterValues());
    }

    @Test
    public void expressionsBecomeWhereClausesOnColumns() {
        assertQuery("=Dune", 2, "B = ?", "Dune");
        assertQuery("!=Dune", 2, "B != ?", "Dune");
        assertQuery("<300", 3, "C < ?", "300");
        assertQuery(">=300", 3, "C >= ?", "300");
        assertQuery("@%un%", 2, "B like ?", "%un%");
        // The list is bound as one quoted parameter, 'b1','b2', to a single placeholder rather
        // than one placeholder per item.
        assertQuery("=b1,b2", 1, "A in (?)", "'b1','b2'");
        assertQuery("!=b1,b2", 1, "A not in (?)", "'b1','b2'");
        // An @ inside the value doesn't turn an = expression into a like.
        assertQuery("=ann@mail.com", 2, "B = ?", "ann@mail.com");
        // Brackets give inclusive bounds and parentheses exclusive ones; each bound becomes a
        // separate parameter.
        assertQuery("[100,300]", 3, "(C>=? and C<=?)", "100", "300");
        assertQuery("(100,300)", 3, "(C>? and C<?)", "100", "300");
    }

    @Test
    public void entriesAreJoinedWithAnd() {
        // createFilterEntryFName picks the field by name; removed maps to column E.
        Filter filter = new Filter(Book.class).createFilterEntry(2, "@D%").createFilterEntryFName("removed", "=0");
        assertEquals(" where B like ? and E = ?", new FilterResolverRSDB(filter).filterClausePreparedString(new SXMapper(Book.class)));
        // Parameter values follow the order in which the entries were added.
        assertEquals(Arrays.asList("D%", "0"), new FilterResolverRSDB(filter).getParameterValues());
    }

    @Test
    public void fieldNamesInsideOtherNamesMapToTheirOwnColumns() {
        // Entries keep the order they were added in, so field 2 (username, column B) comes before
        // field 1 (name, column A).
        Filter filter = new Filter(Reader.class).createFilterEntry(2, "=ann").createFilterEntry(1, "=Ann");
        assertEquals(" where B = ? and A = ?", new FilterResolverRSDB(filter).filterClausePreparedString(new SXMapper(Reader.class)));
    }

    @Test
    public void composedExpressionsHandTheirInputOn() {
        // True only when exactly one value arrives, so both composites must pass their input on to
        // the sub-expression unchanged.
        LogicRelation oneInput = new LogicRelation() {
            public boolean value(Object... values) {
                return values.length == 1;
            }

            public String toParameterizeString() {
                return "";
            }

            public List<Object> getOperateValues() {
                return null;
            }
        };
        AND and = new AND();
        and.addExpression(oneInput);
        OR or = new OR();
        or.addExpression(oneInput);
        assertTrue(and.value("x"));
        assertTrue(or.value("x"));
    }

    @Test
    public void filterWithoutEntryHasNoWhereClause() {
        Filter filter = new Filter(Book.class);
        assertEquals("select A,B,C,D,E,F from TB_BOOK", dbml.sqlSelectRow(filter));
        // Without entries the parameter list is null, not an empty list.
        assertEquals(null, new FilterResolverRSDB(filter).getParameterValues());
    }

    @Test
    public void viewportChoosesTheColumns() {
        Viewport viewport = new Viewport(Book.class);
        viewport.selectIndex("1,3");
        // DBSee gives the viewport's columns; sqlGetRow adds the key condition on A.
        assertEquals("select A,C from TB_BOOK", dbml.sqlSelectAllRow(viewport.DBSee()));
        assertEquals("select A,C from TB_BOOK where A=?", dbml.sqlGetRow("b1", viewport.DBSee()));
    }

    @Test
    public void sortDescriberOrdersByFieldPosition() {
        // The describer is found under the key c3 in the context; desc(3) followed by asc(2)
        // becomes order by C desc, B asc.
        CommonContext.create().put("c3", SortDescriber.create().desc(3).asc(2));
        assertEquals("select A,B,C,D,E,F from TB_BOOK order by C desc,B asc", dbml.sqlSelectAllRow());
    }

    @Test
    public void updateAndDeleteStatements() {
        SXMapper mapper = new SXMapper(Book.class);
        Filter filter = new Filter(Book.class).createFilterEntry(1, "=b1");
        // Each mapped column becomes a placeholder; a null column argument is left out, as the
        // second call shows.
        assertEquals("update TB_BOOK set B=?,C=?  where A = ?", dbml.sqlUpdateRow(filter, mapper.map("title"), mapper.map("pages")));
        assertEquals("update TB_BOOK set B=?  where A = ?", dbml.sqlUpdateRow(filter, mapper.map("title"), null));
        // Neither statement takes a filter: delete binds the key column A, and insert has one
        // placeholder per column.
        assertEquals("delete from TB_BOOK where A=?", dbml.sqlDeleteRow());
        assertEquals("insert into TB_BOOK(A,B,C,D,E,F) values(?,?,?,?,?,?)", dbml.sqlInsertRow());
    }
}
