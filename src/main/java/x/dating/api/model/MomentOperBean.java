package x.dating.api.model;

/**
 * A vote or comment on a moment (comments and votes lists), or a notice of one on my moment:
 * type 1 vote, 2 comment; comments holds a comment's text, content a notice's.
 */
public class MomentOperBean {

    private ProfileBean profile;
    private String momentId;
    private int type;
    private String content;
    private String comments;

    public ProfileBean getProfile() {
        return profile;
    }

    public String getMomentId() {
        return momentId;
    }

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public String getComments() {
        return comments;
    }
}
