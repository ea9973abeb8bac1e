/*
 * Holds one category's numeric id and name, as filled by Gson.
 */
package com.ixnenix.bodo.model;

public class Category {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
