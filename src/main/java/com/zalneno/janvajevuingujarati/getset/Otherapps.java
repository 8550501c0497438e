/*
 * Describes another app for display: name, description, icon, package name and, optionally, a
 * feature graphic. Neither constructor sets enable, id or appShortUrl, so those stay null until
 * their setters are called. The four-argument constructor also leaves the feature graphic null.
 */
package com.zalneno.janvajevuingujarati.getset;

public class Otherapps {

    private String appName;

    private String appPackageName;

    /**
     * Stored as text rather than a boolean, so any check on it is a string comparison made by the
     * caller.
     */
    private String enable;

    private String appIconUrl;

    private String id;

    private String appDesc;

    private String appShortUrl;

    private String appFeatureGarphic;

    /**
     * Argument order is name, description, icon, package, graphic. Every argument is a String, so
     * a misordered call compiles silently.
     */
    public Otherapps(String appName, String appDesc, String appIconUrl, String appPackageName, String appFeatureGarphic) {
        this.appName = appName;
        this.appDesc = appDesc;
        this.appIconUrl = appIconUrl;
        this.appPackageName = appPackageName;
        this.appFeatureGarphic = appFeatureGarphic;
    }

    /**
     * Same as the five-argument form but without the feature graphic, which stays null until
     * setAppFeatureGarphic is called.
     */
    public Otherapps(String appName, String appDesc, String appIconUrl, String appPackageName) {
        this.appName = appName;
        this.appDesc = appDesc;
        this.appIconUrl = appIconUrl;
        this.appPackageName = appPackageName;
    }

    public void setAppName(String appName){
        this.appName = appName;
    }
    public String getAppName(){
        return this.appName;
    }
    public void setAppPackageName(String appPackageName){
        this.appPackageName = appPackageName;
    }
    public String getAppPackageName(){
        return this.appPackageName;
    }
    public void setEnable(String enable){
        this.enable = enable;
    }
    public String getEnable(){
        return this.enable;
    }
    public void setAppIconUrl(String appIconUrl){
        this.appIconUrl = appIconUrl;
    }
    public String getAppIconUrl(){
        return this.appIconUrl;
    }
    public void setId(String id){
        this.id = id;
    }
    public String getId(){
        return this.id;
    }
    public void setAppDesc(String appDesc){
        this.appDesc = appDesc;
    }
    public String getAppDesc(){
        return this.appDesc;
    }
    public void setAppShortUrl(String appShortUrl){
        this.appShortUrl = appShortUrl;
    }
    public String getAppShortUrl(){
        return this.appShortUrl;
    }

    public String getAppFeatureGarphic() {
        return appFeatureGarphic;
    }

    public void setAppFeatureGarphic(String appFeatureGarphic) {
        this.appFeatureGarphic = appFeatureGarphic;
    }
}
