package com.zalneno.janvajevuingujarati.getset;

/**
 * One drawer row: its label, whether it is the selected row, and its icon.
 */
public class DrawerListGetSet {

    String category;
    boolean selected;
    int icon;

    /**
     * Label and icon are fixed here; only the selection can change later.
     */
    public DrawerListGetSet(String category, boolean selected, int icon) {
        this.category = category;
        this.selected = selected;
        this.icon = icon;
    }

    public String getCategory() {
        return category;
    }

    public boolean getSelected() {
        return selected;
    }

    /**
     * Nothing here clears the other rows, so the caller keeps a single selected row.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getIcon() {
        return icon;
    }
}
