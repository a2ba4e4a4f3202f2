package x.dating.api.model;

/**
 * A chat message: type 1 text, 2 photo (content is the image URL); ids are profile ids.
 */
public class MessageBean {
    public static final int TYPE_TEXT = 1;
    public static final int TYPE_PHOTO = 2;

    private String fromId;
    private String fromName;
    private String content;
    private int type;
    private int isRead;

    public String getFromId() {
        return fromId;
    }

    public String getFromName() {
        return fromName;
    }

    public String getContent() {
        return content;
    }

    public int getType() {
        return type;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }
}
