/*
 * Keeps one browse-filter object for the signed-in user, created lazily and saved as JSON through
 * ACache. getInstance first tries the store named "browse_filter_" plus the cached user's id,
 * decoding it with Gson. If nothing is stored, it falls back to the private constructor's
 * defaults. Callers change fields through the setters and call cache to persist them; clear drops
 * both the in-memory instance and the stored JSON. Every cache access reads XApp's cached user, so
 * a signed-in user must exist before any of these calls.
 */
package x.dating.lib.model;

import android.text.TextUtils;

import com.google.gson.Gson;

import x.dating.lib.afinal.ACache;
import x.dating.lib.app.XApp;

public class FilterBean {

    private static final String CACHE_KEY_PRE = "browse_filter_";
    /**
     * A single key inside each per-user store, so each user keeps at most one saved filter.
     */
    private static final String CACHE_KEY_BROWSE_FILTER = "cache_key_browse_filter";
    /**
     * Allowed values for locationType; a new object starts at LOCATION_TYPE_ANYWHERE.
     */
    public static final int LOCATION_TYPE_ANYWHERE = 1;
    public static final int LOCATION_TYPE_REGION = 2;
    public static final int LOCATION_TYPE_DISTANCE = 3;

    private int locationType;
    private int distanceIndex;
    private int bodyType;
    private int minHeight;
    private int maxHeight;
    private int roles;
    private int maritalStatus;
    private int religion;
    private int churchAttendance;
    private int sexuality;

    private String gpsLon;
    private String gpsLat;
    private String gpsRegion;
    private String sortBy;

    /**
     * Private, so instances come only from getInstance or from Gson. Each numeric criterion starts
     * at -1 and sortBy starts at "_hk_login_time"; Gson can use this no-argument constructor, so a
     * field missing from the stored JSON keeps these defaults.
     */
    private FilterBean() {
        this.locationType = LOCATION_TYPE_ANYWHERE;
        this.distanceIndex = -1;
        this.bodyType = -1;
        this.minHeight = -1;
        this.maxHeight = -1;
        this.roles = -1;
        this.maritalStatus = -1;
        this.religion = -1;
        this.churchAttendance = -1;
        this.sexuality = -1;
        this.sortBy = "_hk_login_time";
    }

    private static volatile FilterBean mInstance;

    private static FilterBean getFromCache() {
        // For a user whose id is 42 the store is named "browse_filter_42"; if getCachedUser
        // returns null, this line throws NullPointerException.
        ACache cache = ACache.get(XApp.getInstance(), CACHE_KEY_PRE + XApp.getInstance().getCachedUser().getId());
        String jsonStr = cache.getAsString(CACHE_KEY_BROWSE_FILTER);
        if (!TextUtils.isEmpty(jsonStr)) {
            // Gson throws JsonSyntaxException when the stored text is not valid JSON for this
            // class.
            return new Gson().fromJson(jsonStr, FilterBean.class);
        } else {
            return null;
        }
    }

    public static FilterBean getInstance() {
        if (mInstance == null) {
            synchronized (FilterBean.class) {
                if (mInstance == null) {
                    // The cache is read only while mInstance is null, so a change of signed-in
                    // user takes effect only after clear resets the instance.
                    mInstance = getFromCache();
                    if (mInstance == null) {
                        mInstance = new FilterBean();
                    }
                }
            }
        }
        return mInstance;
    }

    public int getLocationType() {
        return locationType;
    }

    public void setLocationType(int locationType) {
        this.locationType = locationType;
    }

    public String getGpsLon() {
        return gpsLon;
    }

    public void setGpsLon(String gpsLon) {
        this.gpsLon = gpsLon;
    }

    public String getGpsLat() {
        return gpsLat;
    }

    public void setGpsLat(String gpsLat) {
        this.gpsLat = gpsLat;
    }

    public String getGpsRegion() {
        return gpsRegion;
    }

    public void setGpsRegion(String gpsRegion) {
        this.gpsRegion = gpsRegion;
    }

    public int getDistanceIndex() {
        return distanceIndex;
    }

    public void setDistanceIndex(int distanceIndex) {
        this.distanceIndex = distanceIndex;
    }

    public int getBodyType() {
        return bodyType;
    }

    public void setBodyType(int bodyType) {
        this.bodyType = bodyType;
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

    public int getRoles() {
        return roles;
    }

    public void setRoles(int roles) {
        this.roles = roles;
    }

    public int getMaritalStatus() {
        return maritalStatus;
    }

    public void setMaritalStatus(int maritalStatus) {
        this.maritalStatus = maritalStatus;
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

    public int getSexuality() {
        return sexuality;
    }

    public void setSexuality(int sexuality) {
        this.sexuality = sexuality;
    }

    public String getSortBy() {
        return sortBy;
    }

    public void setSortBy(String sortBy) {
        this.sortBy = sortBy;
    }

    public void cache() {
        // Serializes whatever getInstance returns; when cache is called on the singleton, that is
        // the same object.
        FilterBean bean = getInstance();
        String jsonStr = new Gson().toJson(bean);
        ACache cache = ACache.get(XApp.getInstance(), CACHE_KEY_PRE + XApp.getInstance().getCachedUser().getId());
        // Overwrites any JSON saved earlier under the same key, so only the latest filter is kept
        // for each user.
        cache.put(CACHE_KEY_BROWSE_FILTER, jsonStr);
    }

    public void clear() {
        // The next getInstance finds no stored JSON and builds a fresh default object, while any
        // reference held elsewhere still points at the old one.
        mInstance = null;
        ACache cache = ACache.get(XApp.getInstance(), CACHE_KEY_PRE + XApp.getInstance().getCachedUser().getId());
        cache.remove(CACHE_KEY_BROWSE_FILTER);
    }
}
