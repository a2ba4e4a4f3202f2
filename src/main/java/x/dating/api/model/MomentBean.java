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
}
