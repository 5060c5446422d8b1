/*
 * Updates rows by key for a DAO that implements IUpdate. It writes UPDATE table SET attr=?,...
 * WHERE key=? AND ..., has the DAO bind the VO's values, runs the statement, and closes the
 * statement and connection through the DAO.
 */
package com.cylemex.data.common.dao.helper;

import com.cylemex.data.common.dao.IUpdate;
import com.cylemex.data.common.vo.IBaseVO;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.List;

public class UpdateDAOHelper extends BaseDAOHelper {

    private static final String UPDATE_STATEMENT = "UPDATE ";

    private IUpdate theDAO = null;

    public UpdateDAOHelper(IUpdate theDAO) {
        this.theDAO = theDAO;
    }

    /**
     * Returns rows updated, or 0 after a logged SQLException; the statement and connection are
     * closed either way.
     */
    public int update(IBaseVO theVO) {
        int numRows = 0;
        PreparedStatement ps = null;
        try {
            try {
                // A count of 0 also results when no row has the given key, so callers cannot tell
                // that case from a logged error by the count.
                ps = theDAO.getConnection().prepareStatement(createUpdateStatement());
                ps = theDAO.populateStatementUpdate(theVO, ps);
                numRows = ps.executeUpdate();
            } finally {
                theDAO.closeStatement(ps);
                theDAO.closeConnection();
            }
        } catch (SQLException e) {
            logger.error(new StringBuffer("SQL Exception occurred - Project [DAOTest] class [UpdateDAOHelper] method [update] - theVO: ").append(theVO).toString());
            e.printStackTrace();
        }

        return numRows;
    }

    protected String createUpdateStatement() {
        StringBuffer buf = new StringBuffer();
        buf.append(UPDATE_STATEMENT);
        buf.append(theDAO.getTable());
        buf.append(" SET ");

        List attributes = theDAO.getAttributeFieldsList();
        // Attributes [NAME, AGE] and key [ID] give UPDATE t SET NAME=?,AGE=? WHERE ID=?, so
        // attribute values bind to placeholders 1 and 2 and the key binds to 3.
        insertTokens(buf, attributes, ATTRIBUTE_SEPARATOR);

        buf.append(" WHERE ");
        List keys = theDAO.getKeyFieldsList();
        insertTokens(buf, keys, KEY_SEPARATOR);

        logger.info(new StringBuffer("Update statement = ").append(buf).toString());
        return buf.toString();
    }
}
