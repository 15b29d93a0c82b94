package bramevia.live_wallpaper.photo_animation.exit.model;

/**
 * One promoted app of the ad lists: its name, the icon's name on the ad host, the icon saved on
 * the phone, its store link and the icon's version.
 */
public class AdItem {
    private String appName;
    private String iconLink;
    private String localIconPath;
    private String playStoreLink;
    private int versionNumber;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getIconLink() {
        return iconLink;
    }

    public void setIconLink(String iconLink) {
        this.iconLink = iconLink;
    }

    public String getLocalIconPath() {
        return localIconPath;
    }

    public void setLocalIconPath(String localIconPath) {
        this.localIconPath = localIconPath;
    }

    public String getPlayStoreLink() {
        return playStoreLink;
    }

    public void setPlayStoreLink(String playStoreLink) {
        this.playStoreLink = playStoreLink;
    }

    public int getVersionNumber() {
        return versionNumber;
    }

    public void setVersionNumber(int versionNumber) {
        this.versionNumber = versionNumber;
    }

    /**
     * Returns a new item holding the values of the one given.
     */
    public AdItem copy(AdItem other) {
        AdItem item = new AdItem();
        item.appName = other.appName;
        item.iconLink = other.iconLink;
        item.localIconPath = other.localIconPath;
        item.playStoreLink = other.playStoreLink;
        item.versionNumber = other.versionNumber;
        return item;
    }
}
