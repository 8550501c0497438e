/*
 * Carries the full detail of a single post and implements Serializable, so a whole instance can be
 * written and read back with Java serialization. The one constructor sets all fourteen fields, and
 * every field has a plain getter and setter. Unlike the list records, the post id is a String, the
 * like count is an int, and the bookmark state is an int rather than a boolean.
 */
package com.zalneno.janvajevuingujarati.getset;

import java.io.Serializable;

/**
 * Every field is a String or an int, so the default serialization covers the whole object without
 * custom read or write methods.
 */
public class PostDetailsDataGetSet implements Serializable {

    /**
     * isImageShare is stored as a String, not a boolean; any yes or no reading of it is left to
     * the caller.
     */
    String postId, postTitle,postTitleSlug, description, postCategory,
            featureImage,postDate,authorName,isImageShare,appIndex;
    /**
     * The bookmark state is an int; this class puts no limit on its values, and callers choose
     * what each value means.
     */
    int isBookmark;
    int postView;
    int postLikes;
    String userLiked;

    /**
     * The parameter order differs from the field order: featureImage comes before description, and
     * the three ints come last, just before userLiked. Ten of the fourteen parameters are Strings,
     * so a swapped argument compiles without error.
     */
    public PostDetailsDataGetSet(String postId, String postTitle,String postTitleSlug,
                                 String featureImage, String description,String postDate,
                                 String postCategory,String authorName,
                                 String isImageShare, String appIndex, int isBookmark,int postView,
                                 int postLikes,String userLiked) {
        this.postId = postId;
        this.postTitle = postTitle;
        this.postTitleSlug = postTitleSlug;
        this.featureImage = featureImage;
        this.description = description;
        this.postDate = postDate;
        this.postCategory = postCategory;
        this.authorName = authorName;
        this.isImageShare = isImageShare;
        this.appIndex = appIndex;
        this.isBookmark = isBookmark;
        this.postView = postView;
        this.postLikes = postLikes;
        this.userLiked = userLiked;
    }

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public String getPostTitle() {
        return postTitle;
    }

    public void setPostTitle(String postTitle) {
        this.postTitle = postTitle;
    }

    public String getPostTitleSlug() {
        return postTitleSlug;
    }

    public void setPostTitleSlug(String postTitleSlug) {
        this.postTitleSlug = postTitleSlug;
    }

    public String getFeatureImage() {
        return featureImage;
    }

    public void setFeatureImage(String featureImage) {
        this.featureImage = featureImage;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPostDate() {
        return postDate;
    }

    public void setPostDate(String postDate) {
        this.postDate = postDate;
    }

    public String getPostCategory() {
        return postCategory;
    }

    public void setPostCategory(String postCategory) {
        this.postCategory = postCategory;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public String getIsImageShare() {
        return isImageShare;
    }

    public void setIsImageShare(String isImageShare) {
        this.isImageShare = isImageShare;
    }

    public String getAppIndex() {
        return appIndex;
    }

    public void setAppIndex(String appIndex) {
        this.appIndex = appIndex;
    }

    public int getIsBookmark() {
        return isBookmark;
    }

    public void setIsBookmark(int isBookmark) {
        this.isBookmark = isBookmark;
    }

    public int getPostView() {
        return postView;
    }

    public void setPostView(int postView) {
        this.postView = postView;
    }

    public int getPostLikes() {
        return postLikes;
    }

    public void setPostLikes(int postLikes) {
        this.postLikes = postLikes;
    }

    public String getUserLiked() {
        return userLiked;
    }

    public void setUserLiked(String userLiked) {
        this.userLiked = userLiked;
    }
}
