/*
 * Supplies a JDBC connection to data-access subclasses and closes connections, statements and
 * result sets without letting close errors escape. The connection is either opened from a
 * DataSource or handed in ready-made. The no-argument constructor finds the DataSource by reading
 * the "jndi" property and looking that name up through JNDI. getConnection opens a connection only
 * when none is held or the held one is closed, so after closeConnection the next call opens a
 * fresh one. A connection passed to the constructor is left open by closeConnection, so the caller
 * who supplied it keeps ownership.
 */
package com.cylemex.data.common.dao;

import com.cylemex.utilities.PropertiesManager;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

import org.apache.log4j.Logger;

public abstract class BaseDAO {

    protected Logger logger = null;
    protected DataSource ds = null;
    protected Connection conn = null;
    /**
     * Set only by the Connection constructor; while true, closeConnection leaves conn open.
     */
    protected boolean isConnectionSupplied = false;

    protected BaseDAO() {
        // Runs before getDataSource so that logger is already set if the lookup fails and logs an
        // error.
        initialise();
        // getDataSource returns null rather than throwing when the lookup fails.
        ds = this.getDataSource();
    }

    protected BaseDAO(DataSource ds) {
        this.ds = ds;
        initialise();
    }

    protected BaseDAO(Connection conn) {
        this.conn = conn;
        // ds stays null here, so all work runs on the supplied connection.
        isConnectionSupplied = true;
        initialise();
    }

    protected void initialise() {
        logger = Logger.getLogger(this.getClass().getName());
    }

    /**
     * Reuses the held connection while it is open and only asks the DataSource for a new one when
     * it is null or closed. On SQLException the error is logged and thrown on to the caller.
     */
    public Connection getConnection() throws SQLException {
        try {
            // Checking isClosed lets the DAO reopen after closeConnection, which closes conn but
            // does not clear it.
            if (conn == null || conn.isClosed()) {
                conn = ds.getConnection();
            }
        } catch (SQLException e) {
            logger.error("SQL Exception occurred - Project [DAO] class [BaseDAO] method [getConnection] ");
            e.printStackTrace();
            throw e;
        }
        return conn;
    }

    protected boolean isConnectionSupplied() {
        return isConnectionSupplied;
    }

    public void closeConnection() {
        try {
            /* Only close connection if it is NOT being supplied from Outside */
            if (!isConnectionSupplied() && conn != null) {
                conn.close();
            }
        } catch (SQLException e) {
            logger.error(new StringBuffer("SQL Exception occurred - Project [DAO] class [BaseDAO] method [closeConnection] - Connection: ").append(conn).toString());
            e.printStackTrace();
        }
    }

    public void closeStatement(Statement stat) {
        try {
            if (stat != null) {
                stat.close();
            }
        } catch (SQLException e) {
            logger.error(new StringBuffer("SQL Exception occurred - Project [DAO] class [BaseDAO] method [closeStatement] - Statement: ").append(stat).toString());
            e.printStackTrace();
        }
    }

    public void closeResultsSet(ResultSet rs) {
        try {
            if (rs != null) {
                rs.close();
            }
        } catch (SQLException e) {
            logger.error(new StringBuffer("SQL Exception occurred - Project [DAO] class [BaseDAO] method [closeResultSet] - ResultSet: ").append(rs).toString());
            e.printStackTrace();
        }
    }

    public DataSource getDataSource() {
        DataSource dataSource = null;
        String jndiName = null;
        PropertiesManager pMgr = null;
        try {
            // The property value is used unchanged as the JNDI name; a naming or any other
            // exception is logged and null is returned.
            pMgr = PropertiesManager.createInstance(null);
            jndiName = pMgr.getProperty("jndi");
            InitialContext initCtx = new InitialContext();
            dataSource = (DataSource) initCtx.lookup(jndiName);
        } catch (NamingException e) {
            logger.error(new StringBuffer("Naming Exception occurred - Project [DAO] class [BaseDAO] method [getDataSource] - jndiName: ").append(jndiName).toString());
            e.printStackTrace();
        } catch (Exception e) {
            logger.error(new StringBuffer("Exception occurred - Project [DAO] class [BaseDAO] method [getDataSource] - jndiName: ").append(jndiName).toString());
            e.printStackTrace();
        }

        return dataSource;
    }
}
