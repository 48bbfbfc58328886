package com.prirovia.committo3.adapters.models;

/**
 * One row of the navigation drawer: its label and whether it is the selected row.
 */
public class DrawerItem {

    private String itemName;
    /**
     * False until setSelected is called, so a new item is never the selected row.
     */
    private boolean selected;

    public DrawerItem(String itemName) {
        this.itemName = itemName;
    }

    public String getItemName() {
        return itemName;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
