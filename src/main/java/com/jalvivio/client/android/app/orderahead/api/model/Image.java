/*
 * A menu image, with its file name and group name that readers use. Its description, default flag
 * and url can only be set.
 */
package com.jalvivio.client.android.app.orderahead.api.model;

import java.io.Serializable;

/**
 * A menu image with its group name.
 */
public class Image implements Serializable {

    private String description;
    private String fileName;
    private String groupName;
    /**
     * Boxed Boolean, so it stays null unless set, and the setter follows the field name as
     * setIsDefault.
     */
    private Boolean isDefault;
    private String url;

    public String getFileName() {
        return fileName;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setIsDefault(Boolean isDefault) {
        this.isDefault = isDefault;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
