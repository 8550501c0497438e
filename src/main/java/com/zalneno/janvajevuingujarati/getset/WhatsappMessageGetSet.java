/*
 * Plain mutable row object, filled through setters and read through getters. It holds no logic, so
 * any formatting or parsing of its values is done by the code that uses it.
 */
package com.zalneno.janvajevuingujarati.getset;

/**
 * One WhatsApp message row, as the message lists read it from the server.
 */
public class WhatsappMessageGetSet {

    /**
     * All nine values are strings, including the view count, like count and date, so a like count
     * of 12 is kept as the text "12" and must be parsed before any arithmetic.
     */
    String id, title, description, postview, date, category, status, user, post_like;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPostview() {
        return postview;
    }

    public void setPostview(String postview) {
        this.postview = postview;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getPost_like() {
        return post_like;
    }

    public void setPost_like(String post_like) {
        this.post_like = post_like;
    }
}
