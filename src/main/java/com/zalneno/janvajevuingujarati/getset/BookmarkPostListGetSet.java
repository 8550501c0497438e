/*
 * Holds one bookmarked post as a plain mutable record. The constructor fills every field in one
 * call, and each field has a matching getter and setter that neither checks nor converts the
 * value. The id and view count are ints, but the like count and the user's liked state are kept as
 * strings, so callers parse or format those themselves.
 */
package com.zalneno.janvajevuingujarati.getset;

public class BookmarkPostListGetSet {

    /**
     * Fields are package-private, so code in the same package can read and write them directly
     * without going through the accessors.
     */
    int post_id;
    String post_title, post_category, post_image, short_description, post_date, app_index;

    boolean isFirstPost;
    int post_views;
    String post_likes,user_liked;

    /**
     * The parameter order differs from the field order: image comes before the flag and views, and
     * category follows date. Several neighbouring parameters are Strings, so a swapped argument
     * still compiles and ends up in the wrong field.
     */
    public BookmarkPostListGetSet(int post_id, String post_title, String post_image, boolean isFirstPost, int post_views, String short_description,
                                  String post_date, String post_category, String app_index, String post_likes,String user_liked) {
        this.post_id = post_id;
        this.post_title = post_title;
        this.post_image = post_image;
        this.isFirstPost = isFirstPost;
        this.post_views = post_views;
        this.short_description = short_description;
        this.post_date = post_date;
        this.post_category = post_category;
        this.app_index = app_index;
        this.post_likes = post_likes;
        this.user_liked = user_liked;
    }

    public int getPost_id() {
        return post_id;
    }

    public void setPost_id(int post_id) {
        this.post_id = post_id;
    }

    public String getPost_title() {
        return post_title;
    }

    public void setPost_title(String post_title) {
        this.post_title = post_title;
    }

    public String getPost_image() {
        return post_image;
    }

    public void setPost_image(String post_image) {
        this.post_image = post_image;
    }

    /**
     * The getter uses the boolean "is" form and the setter drops the prefix. This class gives the
     * flag no meaning; the code that reads it decides what it means.
     */
    public boolean isFirstPost() {
        return isFirstPost;
    }

    public void setFirstPost(boolean firstPost) {
        isFirstPost = firstPost;
    }

    public int getPost_views() {
        return post_views;
    }

    public void setPost_views(int post_views) {
        this.post_views = post_views;
    }

    public String getShort_description() {
        return short_description;
    }

    public void setShort_description(String short_description) {
        this.short_description = short_description;
    }

    public String getPost_date() {
        return post_date;
    }

    public void setPost_date(String post_date) {
        this.post_date = post_date;
    }

    public String getPost_category() {
        return post_category;
    }

    public void setPost_category(String post_category) {
        this.post_category = post_category;
    }

    public String getApp_index() {
        return app_index;
    }

    public void setApp_index(String app_index) {
        this.app_index = app_index;
    }

    public String getPost_likes() {
        return post_likes;
    }

    public void setPost_likes(String post_likes) {
        this.post_likes = post_likes;
    }

    public String getUser_liked() {
        return user_liked;
    }

    public void setUser_liked(String user_liked) {
        this.user_liked = user_liked;
    }
}
