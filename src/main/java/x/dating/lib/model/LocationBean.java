/*
 * Holds one chosen place as country, state and city codes with their display names, plus an
 * anywhere flag. It is Serializable, so it can travel in an Intent or Bundle.
 */
package x.dating.lib.model;

import java.io.Serializable;

/**
 * A picked region. Codes are geo name ids as text; an unset code is empty (some callers write
 * "-1") and an unset city is -1.
 */
public class LocationBean implements Serializable {

    /**
     * A new bean returns empty strings, not null, from every code and name getter; the setters
     * store whatever they are given, null included.
     */
    private String countryCode = "";
    private String countryName = "";
    private String regionCode = "";
    private String stateName = "";
    /**
     * The field is a primitive long, so an unset city is -1, never null.
     */
    private long cityId = -1L;
    private String cityName = "";
    /**
     * False by default; nothing in this class ties it to the codes.
     */
    private boolean anywhere;

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getRegionCode() {
        return regionCode;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }

    public String getStateName() {
        return stateName;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    public long getCityId() {
        return cityId;
    }

    public void setCityId(long cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public boolean isAnywhere() {
        return anywhere;
    }

    public void setAnywhere(boolean anywhere) {
        this.anywhere = anywhere;
    }
}
