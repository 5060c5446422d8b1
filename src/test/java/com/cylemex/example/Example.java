package com.cylemex.example;

import com.cylemex.utilities.PropertiesManager;

import java.sql.Connection;
import java.util.Arrays;
import java.util.HashMap;

import javax.naming.InitialContext;
import javax.sql.DataSource;

import org.h2.jdbcx.JdbcDataSource;

/**
 * Runs the library as an application would. simple-jndi (named in jndi.properties) stands in for
 * the application server's JNDI context, and an in-memory H2 database for the database.
 */
public class Example {

    /**
     * An in-memory H2 database, kept while the JVM runs, holding an empty CUSTOMER table.
     */
    public static DataSource createDatabase(String name) throws Exception {
        JdbcDataSource ds = new JdbcDataSource();
        // DB_CLOSE_DELAY=-1 keeps the database alive after its last connection closes. Without it,
        // the table would vanish at conn.close() below.
        ds.setURL(new StringBuffer("jdbc:h2:mem:").append(name).append(";DB_CLOSE_DELAY=-1").toString());
        Connection conn = ds.getConnection();
        conn.createStatement().execute(CustomerDAO.CREATE_TABLE);
        conn.close();
        return ds;
    }

    public static void main(String[] args) throws Exception {
        // What the application server would do: bind the settings URL and the DataSource they name.
        InitialContext ctx = new InitialContext();
        // This must be bound before createInstance loads the settings. The DataSource can only be
        // bound afterwards, because its JNDI name comes from the "jndi" setting.
        ctx.rebind("java:comp/env/url/PropertyURL", Example.class.getResource("/example.properties"));
        PropertiesManager settings = PropertiesManager.createInstance(null);
        System.out.println("Settings:");
        settings.listProperties();
        ctx.rebind(settings.getProperty("jndi"), createDatabase("example"));

        CustomerDAO dao = new CustomerDAO();
        System.out.println("Inserted: " + dao.insert(new CustomerVO(1, "Ada", "London")));
        System.out.println("Inserted: " + dao.insert(new CustomerVO(2, "Blaise", "Paris")));
        System.out.println("Inserted: " + dao.insert(new CustomerVO(3, "Carl", "Paris")));

        HashMap byName = new HashMap();
        // Sort criteria map a column to its direction.
        byName.put("NAME", "ASC");
        System.out.println("All, by name: " + dao.findByCriteria(null, byName));
        HashMap inParis = new HashMap();
        inParis.put("CITY", "Paris");
        // Only NAME is selected, so in these results id stays 0 and city stays null.
        System.out.println("Names in Paris: " + dao.findByCriteria(Arrays.asList(new String[] { "NAME" }), inParis, byName));

        System.out.println("Updated: " + dao.update(new CustomerVO(2, "Blaise", "Rouen")));
        // Delete reads only the id, so the other fields can be null.
        dao.delete(new CustomerVO(1, null, null));
        System.out.println("After update and delete: " + dao.findByCriteria(null, byName));

        HashMap unknown = new HashMap();
        unknown.put("COUNTRY", "France");
        System.out.println("Unknown column in the criteria gives: " + dao.findByCriteria(unknown, null));
    }
}
