/*
 * Serializable pair of an item name and item ID, with a toString that shows both.
 */
package com.jalvivio.client.android.api;

import java.io.Serializable;

public class SelectItemLists implements Serializable
{

    private static final long serialVersionUID = -2473175740890615172L;
    
       /**
        * With no access modifier, these fields are readable by any class in this package without
        * the accessors.
        */
       String ItemName;
       String ItemID;
       
    public String getItemName()
    {
        return ItemName;
    }
    
    public void setItemName(String itemName) {
        ItemName = itemName;
    }
    
    public String getItemID() {
        return ItemID;
    }
    
    public void setItemID(String itemID) {
        ItemID = itemID;
    }
    @Override
    public String toString() 
    {
        // For example, name "Tea" and ID "7" give SelectItemLists{ItemName='Tea', ItemID='7'}; a
        // null field prints as null.
        return "SelectItemLists{" +
                "ItemName='" + ItemName + '\'' +
                ", ItemID='" + ItemID + '\'' +
                '}';
    }

}
