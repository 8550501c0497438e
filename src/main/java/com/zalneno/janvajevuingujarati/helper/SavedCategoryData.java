package com.zalneno.janvajevuingujarati.helper;

import com.zalneno.janvajevuingujarati.getset.CategoryPostListGetSet;

import java.util.ArrayList;

/**
 * The posts of the category list last loaded, first post included.
 */
public class SavedCategoryData {
    /**
     * Static and mutable: every reader shares this one list, and it lasts only as long as the
     * process.
     */
    public static ArrayList<CategoryPostListGetSet> mCategoryPostListGetSets = new ArrayList<>();
}
