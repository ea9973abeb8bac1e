/*
 * One entry of any video feed; catid is a string category id, and tests join ids to check order.
 */
package com.ixnenix.bodo.model;

public class Video {

    private String id;
    private String title;
    private String catid;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCatid() {
        return catid;
    }
}
