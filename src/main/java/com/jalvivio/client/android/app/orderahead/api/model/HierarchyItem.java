/*
 * Describes one node of an Open Dining menu tree. A node either holds products in productList or
 * holds child nodes in contentList, and child nodes have the same shape. Callers walk contentList
 * recursively to reach every product, and use position to order nodes.
 */
package com.jalvivio.client.android.app.orderahead.api.model;

import java.io.Serializable;
import java.util.List;

/**
 * One entry of an Open Dining menu hierarchy: a category with its products, or a group of
 * further entries.
 */
public class HierarchyItem implements Serializable {

    /**
     * Makes the tree recursive; a leaf node may leave it null.
     */
    private List<HierarchyItem> contentList;
    /**
     * Description can only be set: the class has no getter for it.
     */
    private String description;
    private String groupName;
    private String id;
    private String image;
    /**
     * Primitive long, so a node without a position reads 0.
     */
    private long position;
    private List<Product> productList;
    /**
     * Kept as text; this class reads nothing from it.
     */
    private String type;

    public List<HierarchyItem> getContentList() {
        return contentList;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public long getPosition() {
        return position;
    }

    public List<Product> getProductList() {
        return productList;
    }

    public String getType() {
        return type;
    }

    public void setContentList(List<HierarchyItem> contentList) {
        this.contentList = contentList;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setPosition(long position) {
        this.position = position;
    }

    public void setProductList(List<Product> productList) {
        this.productList = productList;
    }

    public void setType(String type) {
        this.type = type;
    }
}
