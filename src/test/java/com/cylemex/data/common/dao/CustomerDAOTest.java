/*
 * Each test gets a new in-memory H2 database loaded with three customers (1 Ada London, 2 Blaise
 * Paris, 3 Carl Paris), then drives CustomerDAO and its helpers and checks results through the
 * toString of the returned list. The assertions cover the counts that insert, update and delete
 * return, the cases that give 0 or null instead of throwing, and whether the DAO's own connection
 * is closed afterwards. A DAO built on a supplied Connection leaves it open, and a no-argument DAO
 * takes its DataSource from JNDI.
 */
package com.cylemex.data.common.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.cylemex.data.common.dao.helper.DeleteDAOHelper;
import com.cylemex.example.CustomerDAO;
import com.cylemex.example.CustomerVO;
import com.cylemex.example.Example;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Arrays;
import java.util.HashMap;

import javax.naming.InitialContext;
import javax.sql.DataSource;

import org.h2.jdbcx.JdbcDataSource;
import org.junit.Before;
import org.junit.Test;

/**
 * What the DAO helpers and BaseDAO do, through the example's DAO on a fresh H2 database.
 */
public class CustomerDAOTest {

    /**
     * Gives each setUp a distinct database name (test0, test1, ...). createDatabase keeps a
     * database for as long as the JVM runs, so a reused name would already hold CUSTOMER and the
     * CREATE TABLE would fail.
     */
    private static int databases = 0;

    private DataSource ds;
    private CustomerDAO dao;

    @Before
    public void setUp() throws Exception {
        ds = Example.createDatabase("test" + databases++);
        dao = new CustomerDAO(ds);
        dao.insert(new CustomerVO(1, "Ada", "London"));
        dao.insert(new CustomerVO(2, "Blaise", "Paris"));
        dao.insert(new CustomerVO(3, "Carl", "Paris"));
    }

    /**
     * Raw HashMap, because findByCriteria takes raw maps for both search and sort criteria.
     */
    private static HashMap map(String key, String value) {
        HashMap map = new HashMap();
        map.put(key, value);
        return map;
    }

    @Test
    public void insertAddsARowAndADuplicateKeyGivesZero() throws Exception {
        assertEquals(1, dao.insert(new CustomerVO(4, "Dora", "Rome")));
        assertEquals(0, dao.insert(new CustomerVO(4, "Eve", "Oslo")));
        // The test shares BaseDAO's package, so it can read the DAO's conn field and check that
        // the helper closed it after the call.
        assertTrue(dao.conn.isClosed());
        assertEquals("[[4, Dora, Rome]]", dao.findByCriteria(map("ID", "4"), null).toString());
    }

    @Test
    public void findBindsNonEmptySearchValuesAndSorts() throws Exception {
        HashMap search = map("CITY", "Paris");
        // The empty NAME value is skipped rather than bound, so only CITY filters. The padded
        // lower-case " desc " is still taken as a direction, which puts Carl before Blaise.
        search.put("NAME", "");
        assertEquals("[[3, Carl, Paris], [2, Blaise, Paris]]", dao.findByCriteria(search, map("NAME", " desc ")).toString());
        search.put("NAME", "Carl");
        assertEquals("[[3, Carl, Paris]]", dao.findByCriteria(search, null).toString());
        // "two" can't match the INT ID column, so the query fails and the helper returns null.
        assertNull(dao.findByCriteria(map("ID", "two"), null));
        assertTrue(dao.conn.isClosed());
    }

    @Test
    public void updateChangesTheRowWithTheKey() throws Exception {
        assertEquals(1, dao.update(new CustomerVO(2, "Blaise", "Rouen")));
        assertEquals("[[2, Blaise, Rouen]]", dao.findByCriteria(map("ID", "2"), null).toString());
        // This name is 43 characters and NAME is VARCHAR(40), so the update fails, gives 0, and
        // leaves row 2 unchanged.
        assertEquals(0, dao.update(new CustomerVO(2, "Blaise Pascal, of Clermont, Paris and Rouen", "Rouen")));
        assertTrue(dao.conn.isClosed());
    }

    @Test
    public void deleteRemovesTheRowWithTheKey() throws Exception {
        // The helper is used directly because CustomerDAO.delete returns void. Only the ID of the
        // VO is bound.
        assertEquals(1, new DeleteDAOHelper(dao).delete(new CustomerVO(1, null, null)));
        assertEquals("[[2, Blaise, Paris], [3, Carl, Paris]]", dao.findByCriteria(null, map("ID", "ASC")).toString());
        // ORDERS copies the two remaining IDs and references CUSTOMER, so deleting customer 2
        // breaks the foreign key and the helper returns 0.
        dao.getConnection().createStatement().execute("CREATE TABLE ORDERS (CUSTOMER_ID INT REFERENCES CUSTOMER(ID)) AS SELECT ID FROM CUSTOMER");
        assertEquals(0, new DeleteDAOHelper(dao).delete(new CustomerVO(2, null, null)));
        assertTrue(dao.conn.isClosed());
    }

    @Test
    public void chosenFieldsSelectOnlyThoseColumns() {
        // Only NAME is selected, so storeFields leaves id at 0 and city at null.
        assertEquals("[[0, Ada, null]]", dao.findByCriteria(Arrays.asList(new String[] { "NAME" }), map("CITY", "London"), null).toString());
    }

    @Test
    public void invalidCriteriaGiveNull() {
        // Each would be valid SQL once spliced in, so only the checks give null.
        assertNull(dao.findByCriteria(map("1=1 OR NAME", "Ada"), null));
        assertNull(dao.findByCriteria(null, map("NAME", "ASC, CITY")));
        assertNull(dao.findByCriteria(Arrays.asList(new String[] { "NAME", "UPPER(CITY)" }), null, null));
    }

    @Test
    public void suppliedConnectionStaysOpenAndAnOwnConnectionIsRenewed() throws Exception {
        // A DAO handed a Connection doesn't close it after a call, so the caller must.
        Connection supplied = ds.getConnection();
        new CustomerDAO(supplied).findByCriteria(null, null);
        assertFalse(supplied.isClosed());
        supplied.close();

        Connection first = dao.getConnection();
        // While the connection is open, getConnection keeps returning the same one.
        assertSame(first, dao.getConnection());
        dao.closeConnection();
        assertTrue(first.isClosed());
        // After closeConnection, a fresh connection is taken from the DataSource.
        Connection second = dao.getConnection();
        assertNotSame(first, second);

        Statement stat = second.createStatement();
        ResultSet rs = stat.executeQuery("SELECT ID FROM CUSTOMER");
        dao.closeResultsSet(rs);
        assertTrue(rs.isClosed());
        dao.closeStatement(stat);
        assertTrue(stat.isClosed());
        dao.closeConnection();

        // IFEXISTS=TRUE on a database that was never created makes getting a connection fail, and
        // insert reports that as 0.
        JdbcDataSource down = new JdbcDataSource();
        down.setURL("jdbc:h2:mem:down;IFEXISTS=TRUE");
        assertEquals(0, new CustomerDAO(down).insert(new CustomerVO(4, "Dora", "Rome")));
    }

    @Test
    public void noArgumentDAOFindsItsDataSourceThroughJndi() throws Exception {
        InitialContext ctx = new InitialContext();
        // Both names have to be bound before the constructor runs, since it looks up the settings
        // and the DataSource then.
        ctx.rebind("java:comp/env/url/PropertyURL", Example.class.getResource("/example.properties"));
        ctx.rebind("java:comp/env/jdbc/CustomerDS", ds);
        assertEquals(3, new CustomerDAO().findByCriteria(null, null).size());
    }

    @Test
    public void noArgumentDAOWithNothingBoundLeavesTheDataSourceNull() throws Exception {
        // With no settings URL bound, construction doesn't throw and leaves ds null.
        new InitialContext().unbind("java:comp/env/url/PropertyURL");
        assertNull(new CustomerDAO().ds);
    }
}
