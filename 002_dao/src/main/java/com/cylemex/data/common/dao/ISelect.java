package com.cylemex.data.common.dao;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

public interface ISelect extends IDatabaseActivity {

    /**
     * Raw List and HashMap types mean the compiler does not check element or key types here.
     */
    public List findByCriteria(List fields, HashMap criteria, HashMap sortFields)
            throws SQLException;

    public void storeFields(com.cylemex.data.common.vo.IBaseVO vo, ResultSet rs)
            throws SQLException;

    public com.cylemex.data.common.vo.IBaseVO createVO();
}
