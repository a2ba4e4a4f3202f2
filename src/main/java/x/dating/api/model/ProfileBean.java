/*
 * Data holder that Gson fills for another user's profile. It adds counts, verification, photos,
 * relationship flags and descriptive text to the account fields inherited from UserBean. Setters
 * exist for likedByMe, blockedByMe, the descriptive strings, open and visible, so code can change
 * a loaded profile in place. The counts, verification and photo fields are read-only here.
 */
package x.dating.api.model;

import java.util.List;

/**
 * A user's profile as shown in cards, lists and the profile page. likedByMe, blockedMe and blockedByMe
 * are relative to the signed-in user (1 = yes); verifyStatus 1 = verified; height "0" = unset.
 */
public class ProfileBean extends UserBean {

    /**
     * These server counts have no setter, so they change only when the profile is loaded again.
     */
    private int boostCnt;
    private int photosCnt;
    private int verifyStatus;
    private List<VerifyBean> verifyList;
    /**
     * Null when the JSON omits it. photosCnt is a separate number that nothing here keeps equal to
     * photos.size().
     */
    private List<PhotoBean> photos;
    /**
     * Stored as ints, so callers compare with 1, for example getBlockedMe() == 1, rather than
     * testing a boolean.
     */
    private int likedByMe;
    private int blockedMe;
    private int blockedByMe;
    private String introduce;
    /**
     * Height is a string, so the unset marker "0" must be tested with equals. null, meaning the
     * field was absent from the JSON, is a separate case.
     */
    private String height;
    private String bodyType;
    private String relationship;
    private String ethnicity;
    private String religion;
    private String income;
    private String education;
    private String smoking;
    private String drinking;
    /**
     * Unlike the int flags above, these are real booleans, and they stay false when the JSON lacks
     * them.
     */
    private boolean open;
    private boolean visible;

    public int getBoostCnt() {
        return boostCnt;
    }

    public int getPhotosCnt() {
        return photosCnt;
    }

    public int getVerifyStatus() {
        return verifyStatus;
    }

    public List<VerifyBean> getVerifyList() {
        return verifyList;
    }

    public List<PhotoBean> getPhotos() {
        return photos;
    }

    public int getLikedByMe() {
        return likedByMe;
    }

    public void setLikedByMe(int likedByMe) {
        this.likedByMe = likedByMe;
    }

    public int getBlockedMe() {
        return blockedMe;
    }

    public int getBlockedByMe() {
        return blockedByMe;
    }

    public void setBlockedByMe(int blockedByMe) {
        this.blockedByMe = blockedByMe;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getBodyType() {
        return bodyType;
    }

    public void setBodyType(String bodyType) {
        this.bodyType = bodyType;
    }

    public String getRelationship() {
        return relationship;
    }

    public void setRelationship(String relationship) {
        this.relationship = relationship;
    }

    public String getEthnicity() {
        return ethnicity;
    }

    public void setEthnicity(String ethnicity) {
        this.ethnicity = ethnicity;
    }

    public String getReligion() {
        return religion;
    }

    public void setReligion(String religion) {
        this.religion = religion;
    }

    public String getIncome() {
        return income;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getSmoking() {
        return smoking;
    }

    public void setSmoking(String smoking) {
        this.smoking = smoking;
    }

    public String getDrinking() {
        return drinking;
    }

    public void setDrinking(String drinking) {
        this.drinking = drinking;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
