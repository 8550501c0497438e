package com.zalneno.janvajevuingujarati.getset;

/**
 * One font size choice: its label and the offset it adds to every text size.
 */
public class FontSelectGetSet {

    String size;
    int offset;
    boolean selected;

    /**
     * offset is added in sp to every base text size; offset 0 leaves the defaults.
     */
    public FontSelectGetSet(String size, int offset, boolean selected) {
        this.size = size;
        this.offset = offset;
        this.selected = selected;
    }

    public String getSize() {
        return size;
    }

    public int getOffset() {
        return offset;
    }

    public boolean getSelected() {
        return selected;
    }

    /**
     * Only the selection can change after construction; label and offset are fixed.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
