/*
 * Runs SELECT queries for a DAO that implements ISelect and returns one value object per row.
 * Requested fields, search keys and sort keys are first checked against the DAO's key and
 * attribute column lists, because column names and sort directions go into the SQL as text and
 * only search values are bound. The query is then assembled, search values are bound in map order,
 * and each row becomes a VO through createVO and storeFields. The result set, statement and
 * connection are closed through the DAO whether or not the query succeeds.
 */
package com.cylemex.data.common.dao.helper;

import com.cylemex.data.common.dao.ISelect;
import com.cylemex.data.common.vo.IBaseVO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class SelectDAOHelper extends BaseDAOHelper {

    private ISelect theDAO = null;

    public SelectDAOHelper(ISelect theDAO) {
        this.theDAO = theDAO;
    }

    public List findByCriteria(HashMap searchCriteria, HashMap sortCriteria) {
        // A null field list selects every key and attribute column.
        return findByCriteria(null, searchCriteria, sortCriteria);
    }

    /**
     * The same, selecting only the listed fields; a null list selects every field.
     */
    public List findByCriteria(List fields, HashMap searchCriteria, HashMap sortCriteria) {
        List list = null;
        PreparedStatement ps = null;
        Connection conn = null;
        ResultSet rs = null;

        // One unknown column or bad sort direction rejects the whole query, returning null before
        // a connection is taken.
        if (!hasKnownFields(fields) || !hasKnownFields(searchCriteria) || !hasValidSort(sortCriteria)) {
            logger.error(new StringBuffer("Invalid criteria - Project [DAO] class [SelectDAOHelper] method [findByCriteria] - table: ").append(theDAO.getTable()).toString());
            return list;
        }

        /* create query */
        StringBuffer buf = new StringBuffer();
        buf.append("SELECT ");
        if (fields == null) {
            buf.append(getAllFormattedFields());
        } else {
            formatFields(buf, fields);
        }
        buf.append(" FROM ");
        buf.append(theDAO.getTable());
        // WHERE is left out when the map is empty or holds only null or empty values, since those
        // produce no condition.
        if (searchCriteria != null && !searchCriteria.isEmpty()) {
            String where = getFormattedSearchCriteria(searchCriteria);
            if (where.length() > 0) {
                buf.append(" WHERE ");
                buf.append(where);
            }
        }
        if (sortCriteria != null && !sortCriteria.isEmpty()) {
            String orderBy = getFormattedSortCriteria(sortCriteria);
            if (orderBy.length() > 0) {
                buf.append(" ORDER BY ");
                buf.append(orderBy);
            }
        }
        logger.info(new StringBuffer("Query is - ").append(buf.toString()).toString());
        try {
            try {
                conn = theDAO.getConnection();
                ps = conn.prepareStatement(buf.toString());
                /* bind search values in the same order the placeholders were written */
                if (searchCriteria != null) {
                    // Skips null and empty values with the same test getFormattedSearchCriteria
                    // used and walks the same unchanged map, so the nth bound value meets the nth
                    // placeholder.
                    int index = 1;
                    Iterator i = searchCriteria.keySet().iterator();
                    while (i.hasNext()) {
                        String value = (String) searchCriteria.get(i.next());
                        if (value != null && !value.equals("")) {
                            ps.setString(index++, value);
                        }
                    }
                }
                rs = ps.executeQuery();
                // formatResults returns null if reading a row fails, and that null is passed on.
                list = formatResults(rs);
            } finally {
                // Closed in reverse order of opening, also when preparing or executing throws.
                theDAO.closeResultsSet(rs);
                theDAO.closeStatement(ps);
                theDAO.closeConnection();
            }
        } catch (SQLException e) {
            logger.error(new StringBuffer("SQL Exception occurred - Project [DAO] class [SelectDAOHelper] method [findByCriteria] - Query is - ").append(buf.toString()).toString());
            e.printStackTrace();
        }
        // Null after invalid criteria or a SQLException; an empty list when no rows match.
        return list;
    }

    /**
     * Key columns come first, then attributes, so a select-all returns key columns before
     * attribute columns.
     */
    protected String getAllFormattedFields() {
        StringBuffer buf = new StringBuffer();
        List keyFields = theDAO.getKeyFieldsList();
        formatFields(buf, keyFields);
        List attributeFields = theDAO.getAttributeFieldsList();
        if (attributeFields != null) {
            // The comma is added only when a key list exists to come before the attributes.
            if (keyFields != null) {
                buf.append(ATTRIBUTE_SEPARATOR);
            }
            formatFields(buf, attributeFields);
        }
        return buf.toString();
    }

    /**
     * Compares string forms case-insensitively against both lists, so "id" is accepted for a key
     * ID; a null field or null entry never matches.
     */
    private boolean isKnownField(Object field) {
        List[] lists = { theDAO.getKeyFieldsList(), theDAO.getAttributeFieldsList() };
        for (int n = 0; n < lists.length; n++) {
            if (lists[n] != null) {
                Iterator i = lists[n].iterator();
                while (i.hasNext()) {
                    Object known = i.next();
                    if (known != null && field != null && String.valueOf(known).equalsIgnoreCase(String.valueOf(field))) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * A null list passes; every listed field must be known.
     */
    private boolean hasKnownFields(List fields) {
        if (fields == null) {
            return true;
        }
        Iterator i = fields.iterator();
        while (i.hasNext()) {
            if (!isKnownField(i.next())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Entries with null or empty values are not checked, since they are left out of the WHERE
     * clause.
     */
    private boolean hasKnownFields(HashMap criteria) {
        if (criteria == null) {
            return true;
        }
        Iterator i = criteria.keySet().iterator();
        while (i.hasNext()) {
            Object field = i.next();
            String value = (String) criteria.get(field);
            if (value != null && !value.equals("") && !isKnownField(field)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Each used sort entry needs a known column and, after trimming, ASC or DESC in any case;
     * {NAME: " desc "} passes, {NAME: "DOWN"} fails, and null or empty values are skipped.
     */
    private boolean hasValidSort(HashMap sortCriteria) {
        if (sortCriteria == null) {
            return true;
        }
        Iterator i = sortCriteria.keySet().iterator();
        while (i.hasNext()) {
            Object field = i.next();
            String value = (String) sortCriteria.get(field);
            if (value != null && !value.equals("")) {
                String direction = value.trim();
                if (!isKnownField(field) || !(direction.equalsIgnoreCase("ASC") || direction.equalsIgnoreCase("DESC"))) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Joins names with commas and no spaces; a null list adds nothing.
     */
    protected void formatFields(StringBuffer buf, List fields) {
        if (fields != null) {
            Iterator i = fields.iterator();
            while (i.hasNext()) {
                String field = (String) i.next();
                buf.append(field);
                if (i.hasNext()) {
                    buf.append(ATTRIBUTE_SEPARATOR);
                }
            }
        }
    }

    /**
     * Stops at the first SQLException and returns null, as findByCriteria does.
     */
    protected List formatResults(ResultSet rs) {
        // A fresh VO is made for each row before storeFields fills it from the current row.
        ArrayList list = new ArrayList();
        try {
            while (rs.next()) {
                IBaseVO theVO = theDAO.createVO();
                theDAO.storeFields(theVO, rs);
                list.add(theVO);
            }
        } catch (SQLException e) {
            logger.error(new StringBuffer("SQL Exception occurred - Project [DAO] class [SelectDAOhelper] method [formatResults] - ResultSet: ").append(rs).toString());
            e.printStackTrace();
            list = null;
        }
        return list;
    }

    /* writes a placeholder for each non-empty value; the values are bound by findByCriteria */
    protected String getFormattedSearchCriteria(HashMap criteria) {
        StringBuffer buf = new StringBuffer();
        Set keys = criteria.keySet();
        int j = 0;
        Iterator i = keys.iterator();
        while (i.hasNext()) {
            String field = (String) i.next();
            String value = (String) criteria.get(field);
            if (value != null && !value.equals("")) {
                // j counts the conditions written so far, so AND goes only between them: {A:"1",
                // B:"", C:"x"} iterated in that order gives A = ? AND C = ?.
                if (j != 0) {
                    buf.append(KEY_SEPARATOR);
                }
                buf.append(field).append(" = ?");
                j++;
            }
        }
        return buf.toString();
    }

    /**
     * Writes the field and its trimmed direction for each non-empty entry, comma separated:
     * {NAME:"asc", ID:"DESC"} gives NAME asc, ID DESC in map order, so HashMap order decides sort
     * priority.
     */
    protected String getFormattedSortCriteria(HashMap sortCriteria) {
        StringBuffer buf = new StringBuffer();
        Set keys = sortCriteria.keySet();
        int j = 0;
        Iterator i = keys.iterator();
        while (i.hasNext()) {
            String field = (String) i.next();
            String value = (String) sortCriteria.get(field);
            if (value != null && !value.equals("")) {
                if (j != 0)
                    buf.append(", ");
                buf.append(field).append(" ").append(value.trim());
                j++;
            }
        }

        return buf.toString();
    }

}
