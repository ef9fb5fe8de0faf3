/*
 * Serializable picked image with an id, a full path, a small path and a checked flag that is
 * toggled in place. It also has public width, height, type and size fields.
 */
package com.cysatia.yaodian.model;

import java.io.Serializable;

public class ChooseImage implements Serializable {
    private static final long serialVersionUID = 1L;
    private int id;
    private String path;
    private String smallPath;
    private boolean isCheck;

    public int width = 0;
    public int height =0;
    public String type ="";
    public int size=0;

    /**
     * This constructor leaves smallPath null.
     */
    public ChooseImage(int id, String path) {
        this.id = id;
        this.path = path;
    }

    /**
     * This constructor leaves id at 0.
     */
    public ChooseImage(String bigPath, String smallPath) {
        super();
        this.path = bigPath;
        this.smallPath = smallPath;
    }

    public boolean isCheck() {
        return isCheck;
    }

    /**
     * Inverts the flag, so two calls restore the original state.
     */
    public void setNegationCheck() {
        isCheck = !isCheck;
    }

    public int getId() {
        return id;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public String getSmallPath() {
        return smallPath;
    }
}
