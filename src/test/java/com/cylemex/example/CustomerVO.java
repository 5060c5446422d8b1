/*
 * One CUSTOMER row in public fields that CustomerDAO reads and writes directly. toString prints
 * them as [id, name, city], the form the tests compare against.
 */
package com.cylemex.example;

import com.cylemex.data.common.vo.IBaseVO;

/**
 * The example's value object: one row of the CUSTOMER table.
 */
public class CustomerVO implements IBaseVO {

    public int id;
    public String name;
    public String city;

    public CustomerVO() {
    }

    public CustomerVO(int id, String name, String city) {
        this.id = id;
        this.name = name;
        this.city = city;
    }

    /**
     * An unset name or city prints as null.
     */
    public String toString() {
        return new StringBuffer("[").append(id).append(", ").append(name).append(", ").append(city).append("]").toString();
    }
}
