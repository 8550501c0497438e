/*
 * Mutable holder that setters fill with a category's id, name and colour strings. Name and colour
 * have getters, while id is a public field with no getter.
 */
package com.zalneno.janvajevuingujarati.getset;

/**
 * One WhatsApp message category of the horizontal category list.
 */
public class WhatsappAllMessageCategoryGetSet {

    public String id;
    String name, color;

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
