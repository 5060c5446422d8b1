/*
 * Gives the generic helpers what they need for CUSTOMER: the table name, the key and attribute
 * column lists, callbacks that fill prepared statements, and a reader that turns rows into
 * CustomerVO objects. Each data method makes a new helper around this DAO and hands the call on.
 * The parameter positions set in the populate methods have to line up with the placeholders in the
 * SQL the helpers build from these column lists.
 */
package com.cylemex.example;

import com.cylemex.data.common.dao.BaseDAO;
import com.cylemex.data.common.dao.IDelete;
import com.cylemex.data.common.dao.IInsert;
import com.cylemex.data.common.dao.ISelect;
import com.cylemex.data.common.dao.IUpdate;
import com.cylemex.data.common.dao.helper.DeleteDAOHelper;
import com.cylemex.data.common.dao.helper.InsertDAOHelper;
import com.cylemex.data.common.dao.helper.SelectDAOHelper;
import com.cylemex.data.common.dao.helper.UpdateDAOHelper;
import com.cylemex.data.common.vo.IBaseVO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import javax.sql.DataSource;

/**
 * The example's DAO over CUSTOMER (ID key; NAME, CITY attributes): each call is handed on to
 * the helper of the same name.
 */
public class CustomerDAO extends BaseDAO implements IInsert, IUpdate, IDelete, ISelect {

    /**
     * Used by Example.createDatabase. Its column names must match the field lists and the names
     * storeFields checks.
     */
    public static final String CREATE_TABLE = "CREATE TABLE CUSTOMER (ID INT PRIMARY KEY, NAME VARCHAR(40), CITY VARCHAR(40))";

    public CustomerDAO() {
        super();
    }

    public CustomerDAO(DataSource ds) {
        super(ds);
    }

    public CustomerDAO(Connection conn) {
        super(conn);
    }

    public String getTable() {
        return "CUSTOMER";
    }

    /**
     * The ID key is kept apart from NAME and CITY because update and delete bind it last or alone,
     * as their populate methods show.
     */
    public List getKeyFieldsList() {
        return Arrays.asList(new String[] { "ID" });
    }

    public List getAttributeFieldsList() {
        return Arrays.asList(new String[] { "NAME", "CITY" });
    }

    public int insert(IBaseVO vo) {
        return new InsertDAOHelper(this).insert(vo);
    }

    public int update(IBaseVO vo) {
        return new UpdateDAOHelper(this).update(vo);
    }

    /**
     * The helper's row count is dropped here, so callers that need it use DeleteDAOHelper
     * directly.
     */
    public void delete(IBaseVO vo) {
        new DeleteDAOHelper(this).delete(vo);
    }

    public List findByCriteria(HashMap searchCriteria, HashMap sortCriteria) {
        return new SelectDAOHelper(this).findByCriteria(searchCriteria, sortCriteria);
    }

    /**
     * fields limits the selected columns, and any column left out keeps its default in the VO, 0
     * or null.
     */
    public List findByCriteria(List fields, HashMap searchCriteria, HashMap sortCriteria) {
        return new SelectDAOHelper(this).findByCriteria(fields, searchCriteria, sortCriteria);
    }

    public PreparedStatement populateStatementInsert(IBaseVO vo, PreparedStatement ps) throws SQLException {
        // The cast assumes a CustomerVO, and any other IBaseVO throws ClassCastException.
        CustomerVO customer = (CustomerVO) vo;
        ps.setInt(1, customer.id);
        ps.setString(2, customer.name);
        ps.setString(3, customer.city);
        return ps;
    }

    /**
     * Update binds name and city first and the id third, the reverse of insert's order for the
     * key.
     */
    public PreparedStatement populateStatementUpdate(IBaseVO vo, PreparedStatement ps) throws SQLException {
        CustomerVO customer = (CustomerVO) vo;
        ps.setString(1, customer.name);
        ps.setString(2, customer.city);
        ps.setInt(3, customer.id);
        return ps;
    }

    public PreparedStatement populateStatementDelete(IBaseVO vo, PreparedStatement ps) throws SQLException {
        ps.setInt(1, ((CustomerVO) vo).id);
        return ps;
    }

    /**
     * Gives the select helper a blank object for each row, which storeFields then fills.
     */
    public IBaseVO createVO() {
        return new CustomerVO();
    }

    /**
     * Reads whichever of the columns the row holds, so a select of chosen fields works too.
     */
    public void storeFields(IBaseVO vo, ResultSet rs) throws SQLException {
        CustomerVO customer = (CustomerVO) vo;
        ResultSetMetaData meta = rs.getMetaData();
        // Names are matched without regard to case, and columns other than these three are
        // ignored. Selecting only NAME for Ada leaves id 0 and city null, printed as [0, Ada,
        // null].
        for (int i = 1; i <= meta.getColumnCount(); i++) {
            String column = meta.getColumnName(i);
            if (column.equalsIgnoreCase("ID")) {
                customer.id = rs.getInt(i);
            } else if (column.equalsIgnoreCase("NAME")) {
                customer.name = rs.getString(i);
            } else if (column.equalsIgnoreCase("CITY")) {
                customer.city = rs.getString(i);
            }
        }
    }
}
