package x.dating.api.model;

/**
 * A stored photo: its storage key, public URL, whether it is the main photo (1) and its upload
 * type ("1" main/avatar, "9" chat).
 */
public class PhotoBean {

    private String storageKey;
    private String imageUrl;
    private int isMainPhoto;
    private String type;

    public String getStorageKey() {
        return storageKey;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getIsMainPhoto() {
        return isMainPhoto;
    }

    public void setIsMainPhoto(int isMainPhoto) {
        this.isMainPhoto = isMainPhoto;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
