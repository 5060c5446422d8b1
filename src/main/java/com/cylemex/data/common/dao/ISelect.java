/*
 * Adds querying: SelectDAOHelper calls createVO for each result row and storeFields to copy that
 * row's columns into it, and its findByCriteria forms mirror these two.
 */
package com.cylemex.data.common.dao;

import com.cylemex.data.common.vo.IBaseVO;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

public interface ISelect extends IDatabaseActivity {
    public List findByCriteria(HashMap map, HashMap hashMap) throws SQLException;

    public List findByCriteria(List fields, HashMap criteria, HashMap sortFields)
            throws SQLException;

    public void storeFields(IBaseVO vo, ResultSet rs) throws SQLException;

    public IBaseVO createVO();

}
