/*
 * Shared base for the statement builders, holding a per-class logger and the separators placed
 * between SQL fragments.
 */
package com.cylemex.data.common.dao.helper;

import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class BaseDAOHelper {

    protected final static String ATTRIBUTE_SEPARATOR = ",";
    protected final static String KEY_SEPARATOR = " AND ";

    protected Logger logger = null;

    public BaseDAOHelper() {
        logger = Logger.getLogger(this.getClass().getName());
    }

    /**
     * Writes each name as name=?, with the separator between names and none after the last; keys
     * [ID, CODE] with " AND " give ID=? AND CODE=?, and an empty list adds nothing.
     */
    protected void insertTokens(StringBuffer buf, List attributes, String separator) {
        Iterator i = attributes.iterator();
        while (i.hasNext()) {
            String field = (String) i.next();
            buf.append(field);
            buf.append("=?");
            if (i.hasNext()) {
                buf.append(separator);
            }
        }
    }
}
