/*
 * Adds delete: populateStatementDelete binds the VO's key values to the WHERE placeholders
 * DeleteDAOHelper writes, in key list order.
 */
package com.cylemex.data.common.dao;

import com.cylemex.data.common.vo.IBaseVO;

import java.sql.PreparedStatement;
import java.sql.SQLException;

public interface IDelete extends IDatabaseActivity {
    public void delete(IBaseVO vo) throws SQLException;

    public PreparedStatement populateStatementDelete(IBaseVO vo, PreparedStatement ps) throws SQLException;

}
