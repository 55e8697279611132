/*
 * Pairs a picture URL with a package name; both are set only in the constructor, because the class
 * has no setters.
 */
package mixer.Photonew;

/**
 * One entry of the more-apps list: its thumbnail URL and its package name.
 */
public class AppItem {
    private String imageUrl;
    private String appPackage;

    public AppItem(String imageUrl, String appPackage) {
        this.imageUrl = imageUrl;
        this.appPackage = appPackage;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getAppPackage() {
        return appPackage;
    }
}
