/*
 * Adds insert: populateStatementInsert binds one value per key and attribute column to the
 * placeholders InsertDAOHelper writes.
 */
package com.cylemex.data.common.dao;

import com.cylemex.data.common.vo.IBaseVO;

import java.sql.PreparedStatement;
import java.sql.SQLException;

public interface IInsert extends IDatabaseActivity {
    public int insert(IBaseVO vo) throws SQLException;

    public PreparedStatement populateStatementInsert(IBaseVO vo, PreparedStatement ps) throws SQLException;

}
