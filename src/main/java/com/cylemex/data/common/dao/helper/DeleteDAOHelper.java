/*
 * Deletes rows by key for a DAO that implements IDelete. It builds DELETE FROM table WHERE key=?
 * AND ..., lets the DAO bind the VO's key values, runs the statement, and then closes the
 * statement and connection through the DAO.
 */
package com.cylemex.data.common.dao.helper;

import com.cylemex.data.common.dao.IDelete;
import com.cylemex.data.common.vo.IBaseVO;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.List;

public class DeleteDAOHelper extends BaseDAOHelper {

    private static final String DELETE_STATEMENT = "DELETE FROM ";

    private IDelete theDAO = null;

    public DeleteDAOHelper(IDelete theDAO) {
        this.theDAO = theDAO;
    }

    /**
     * Returns rows deleted, or 0 when a SQLException is logged; the statement and connection are
     * closed either way.
     */
    public int delete(IBaseVO theVO) {
        int numRows = 0;
        PreparedStatement ps = null;
        try {
            try {
                // The SQL is rebuilt on each call from the DAO's current table name and key list.
                ps = theDAO.getConnection().prepareStatement(createDeleteStatement());
                ps = theDAO.populateStatementDelete(theVO, ps);
                numRows = ps.executeUpdate();
            } finally {
                // Runs even when prepare or execute throws; ps can still be null here.
                theDAO.closeStatement(ps);
                theDAO.closeConnection();
            }
        } catch (SQLException e) {
            logger.error(new StringBuffer("SQL Exception occurred - Project [DAO] class [DeleteDAOHelper] method [delete] - theVO: ").append(theVO).toString());
            e.printStackTrace();
        }

        return numRows;
    }

    protected String createDeleteStatement() {
        StringBuffer buf = new StringBuffer();
        buf.append(DELETE_STATEMENT);
        buf.append(theDAO.getTable());
        buf.append(" WHERE ");

        List keys = theDAO.getKeyFieldsList();
        // Keys [ID] give DELETE FROM t WHERE ID=?; table and column names go into the SQL as text,
        // and only values are bound.
        insertTokens(buf, keys, KEY_SEPARATOR);

        logger.info(new StringBuffer("Delete statement is ").append(buf).toString());
        return buf.toString();
    }
}
