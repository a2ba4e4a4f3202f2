/*
 * Holds browse filter values whose defaults mean "no filter", for XClient.getSearchList to read
 * when it builds a search. Fields are plain getters and setters with no range checks, so any int
 * can be stored. sexuality, roles and verifyStatus have no setters in this class.
 */
package x.dating.api.model;

/**
 * Browse filters read by XClient.getSearchList. -1 means "not set" for the int filters; hasPhoto is
 * 1 (only with photo) or -1; locationType 1 = anywhere (the lib subclass keeps and caches it).
 */
public class FilterBean {

    private int locationType = 1;
    /**
     * The sort key starts as the literal "_hk_login_time", and setSortBy replaces it whole.
     */
    private String sortBy = "_hk_login_time";
    /**
     * Coordinates are strings and stay null until setGpsLat and setGpsLon run.
     */
    private String gpsLat;
    private String gpsLon;
    /**
     * distanceIndex and distance both start at -1. Nothing here keeps them in step, so a caller
     * that sets one should set the other.
     */
    private int distanceIndex = -1;
    private int distance = -1;
    private String gpsRegion;
    private int sexuality = -1;
    private int roles = -1;
    /**
     * The height bounds are independent, and nothing here checks minHeight <= maxHeight.
     */
    private int minHeight = -1;
    private int maxHeight = -1;
    private int bodyType = -1;
    private int religion = -1;
    private int churchAttendance = -1;
    private int hasPhoto = -1;
    /**
     * Starts at 0, unlike the -1 defaults of the other int filters.
     */
    private int verifyStatus;

    public int getLocationType() {
        return locationType;
    }

    public void setLocationType(int locationType) {
        this.locationType = locationType;
    }

    public String getSortBy() {
        return sortBy;
    }

    public void setSortBy(String sortBy) {
        this.sortBy = sortBy;
    }

    public String getGpsLat() {
        return gpsLat;
    }

    public void setGpsLat(String gpsLat) {
        this.gpsLat = gpsLat;
    }

    public String getGpsLon() {
        return gpsLon;
    }

    public void setGpsLon(String gpsLon) {
        this.gpsLon = gpsLon;
    }

    public int getDistanceIndex() {
        return distanceIndex;
    }

    public void setDistanceIndex(int distanceIndex) {
        this.distanceIndex = distanceIndex;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public String getGpsRegion() {
        return gpsRegion;
    }

    public void setGpsRegion(String gpsRegion) {
        this.gpsRegion = gpsRegion;
    }

    public int getSexuality() {
        return sexuality;
    }

    public int getRoles() {
        return roles;
    }

    public int getMinHeight() {
        return minHeight;
    }

    public void setMinHeight(int minHeight) {
        this.minHeight = minHeight;
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    public int getBodyType() {
        return bodyType;
    }

    public void setBodyType(int bodyType) {
        this.bodyType = bodyType;
    }

    public int getReligion() {
        return religion;
    }

    public void setReligion(int religion) {
        this.religion = religion;
    }

    public int getChurchAttendance() {
        return churchAttendance;
    }

    public void setChurchAttendance(int churchAttendance) {
        this.churchAttendance = churchAttendance;
    }

    public int getHasPhoto() {
        return hasPhoto;
    }

    public void setHasPhoto(int hasPhoto) {
        this.hasPhoto = hasPhoto;
    }

    public int getVerifyStatus() {
        return verifyStatus;
    }
}
