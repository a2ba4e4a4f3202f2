package x.dating.api.model;

import java.util.List;

/**
 * A moment post: id and profileId travel as strings (profileId holds a numeric user id);
 * imagesList is typed so Gson builds PhotoBeans.
 */
public class MomentBean {

    private String id;
    private String profileId;
    private ProfileBean profile;
    private List<PhotoBean> imagesList;
    private String content;
    private int voteCnt;
    private int commentCnt;
    private int isVoted;

    public String getId() {
        return id;
    }

    public String getProfileId() {
        return profileId;
    }

    public ProfileBean getProfile() {
        return profile;
    }

    public List<PhotoBean> getImagesList() {
        return imagesList;
    }

    public String getContent() {
        return content;
    }

    public int getVoteCnt() {
        return voteCnt;
    }

    public int getCommentCnt() {
        return commentCnt;
    }

    public void setCommentCnt(int commentCnt) {
        this.commentCnt = commentCnt;
    }

    public boolean isVoted() {
        return isVoted == 1;
    }

    public void setVoted() {
        if (isVoted == 1) return;
        isVoted = 1;
        voteCnt++;
    }
}
