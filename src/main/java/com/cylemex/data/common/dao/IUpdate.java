/*
 * Adds update: populateStatementUpdate binds attribute values first, then key values, matching the
 * SET and WHERE placeholders UpdateDAOHelper writes.
 */
package com.cylemex.data.common.dao;

import com.cylemex.data.common.vo.IBaseVO;

import java.sql.PreparedStatement;
import java.sql.SQLException;

public interface IUpdate extends IDatabaseActivity {
    public int update(IBaseVO vo) throws SQLException;

    public PreparedStatement populateStatementUpdate(IBaseVO vo, PreparedStatement ps) throws SQLException;

}
