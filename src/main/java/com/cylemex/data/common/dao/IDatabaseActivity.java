/*
 * Declares what the SQL-building helpers need from a DAO: getting and closing JDBC resources, the
 * table name, and the key and attribute column lists they write into statements.
 */
package com.cylemex.data.common.dao;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;

public interface IDatabaseActivity {

    public Connection getConnection() throws SQLException;

    public void closeConnection() throws SQLException;

    public void closeStatement(Statement stat) throws SQLException;

    public void closeResultsSet(ResultSet rs) throws SQLException;

    public String getTable();

    public List getAttributeFieldsList();

    public List getKeyFieldsList();
}
