/*
 * Inserts one row for a DAO that implements IInsert. It writes INSERT INTO table VALUES with one
 * placeholder per key and attribute column, has the DAO bind the VO's values, runs the statement,
 * and closes the statement and connection through the DAO.
 */
package com.cylemex.data.common.dao.helper;

import com.cylemex.data.common.dao.IInsert;
import com.cylemex.data.common.vo.IBaseVO;

import java.sql.PreparedStatement;
import java.sql.SQLException;

public class InsertDAOHelper extends BaseDAOHelper {

    private static final String INSERT_STATEMENT = "INSERT INTO ";

    private IInsert theDAO = null;

    public InsertDAOHelper(IInsert theDAO) {
        this.theDAO = theDAO;
    }

    /**
     * Returns rows inserted, or 0 after a logged SQLException; the closes run either way.
     */
    public int insert(IBaseVO theVO) {
        int numRows = 0;
        PreparedStatement ps = null;
        try {
            try {
                ps = theDAO.getConnection().prepareStatement(createInsertStatement());
                ps = theDAO.populateStatementInsert(theVO, ps);
                numRows = ps.executeUpdate();
            } finally {
                theDAO.closeStatement(ps);
                theDAO.closeConnection();
            }
        } catch (SQLException e) {
            logger.error(new StringBuffer("SQL Exception occurred - Project [DAO] class [InsertDAOHelper] method [insert] - theVO: ").append(theVO).toString());
            e.printStackTrace();
        }

        return numRows;
    }

    protected String createInsertStatement() {
        StringBuffer buf = new StringBuffer(INSERT_STATEMENT);
        buf.append(theDAO.getTable());
        buf.append(" VALUES (");

        // With no column list, the values fill the table's columns in order, so the DAO must bind
        // them in that order.
        int numFields = theDAO.getKeyFieldsList().size();
        numFields += theDAO.getAttributeFieldsList().size();

        // Writes numFields-1 "?," and then a final "?)": 2 keys and 3 attributes give (?,?,?,?,?),
        // and with no fields at all one placeholder is still written.
        for (int i = 0; i < numFields - 1; i++) {
            buf.append("?,");
        }

        buf.append("?)");

        logger.info(new StringBuffer("Insert statement is ").append(buf).toString());
        return buf.toString();
    }
}
