/*
 * Checks that PropertiesManager.createInstance, given a reference relative to java:comp/env, loads
 * the properties file bound there as a URL, becomes what getInstance returns, and lists each entry
 * as key = value. The temp file and its JNDI binding are set up first, since createInstance reads
 * them when it is called.
 */
package com.cylemex.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintStream;

import javax.naming.InitialContext;

import org.junit.Test;

public class PropertiesManagerTest {

    @Test
    public void loadsTheUrlBoundUnderItsReference() throws Exception {
        File file = File.createTempFile("settings", ".properties");
        file.deleteOnExit();
        FileWriter writer = new FileWriter(file);
        writer.write("colour=blue\n");
        writer.close();
        new InitialContext().rebind("java:comp/env/url/OtherURL", file.toURI().toURL());

        PropertiesManager manager = PropertiesManager.createInstance("url/OtherURL");
        assertSame(manager, PropertiesManager.getInstance());
        assertEquals("blue", manager.getProperty("colour"));

        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Standard output is captured to read what listProperties prints, and it is restored in
        // finally so a failure doesn't leave it redirected.
        System.setOut(new PrintStream(printed));
        try {
            manager.listProperties();
        } finally {
            System.setOut(out);
        }
        // trim drops the line ending after the single entry.
        assertEquals("colour = blue", printed.toString().trim());
    }
}
