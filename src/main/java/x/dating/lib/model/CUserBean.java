/*
 * Holds the signed-in user's account, location and browse-filter settings, overriding UserBean's
 * accessors so that reads and writes go to this class's own fields. Values arrive either through
 * the setters or through update. update maps a "_hk_"-prefixed key to a single setter, converting
 * text to int or long where the field needs it. On the password key it stores the Md5Utils.getMD5
 * result rather than the text it was given.
 */
package x.dating.lib.model;

import x.dating.api.model.UserBean;
import x.dating.api.utils.Md5Utils;

public class CUserBean extends UserBean {

    /**
     * A plain long, so an id that was never set reads as 0; FilterBean builds its per-user cache
     * name from this id.
     */
    private long id;
    /**
     * HttpUtils sends this value as the Access-Token header; when it is null or empty, requests
     * that are not white-listed route to the splash screen.
     */
    private String token;
    private String email;
    private String name;
    /**
     * Holds whatever the caller sets directly; update fills it with the Md5Utils.getMD5 result of
     * the value it receives.
     */
    private String password;
    private String randomStr;
    private String mainPhoto;
    private String birthday;
    /**
     * age and gold are ints, so update parses their text with Integer.parseInt before storing it.
     */
    private int age;
    private String gender;
    private String pushSettings;
    /**
     * The geo-name ids are kept as strings, while filterCity below is stored as a long.
     */
    private String countryGeoNameId;
    private String countryName;
    private String stateGeoNameId;
    private String stateName;
    private String cityGeoNameId;
    private String cityName;
    private int gold;
    private long goldExpiredAt;
    private int status;
    private String filterGender;
    /**
     * The min-age, max-age, country and state filters start as empty strings, whereas the other
     * string fields start as null.
     */
    private String filterMinAge = "";
    private String filterMaxAge = "";
    private String filterCountry = "";
    private String filterCountryName;
    private String filterState = "";
    private String filterStateName;
    /**
     * Defaults to 0 until it is set; update parses its text with Long.parseLong.
     */
    private long filterCity;
    private String filterCityName;
    /**
     * Public, so it can be written directly as well as through the overridden setter.
     */
    public int isAndroidSignWithGold;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    @Override
    public String getToken() {
        return token;
    }

    @Override
    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public String getEmail() {
        return email;
    }

    @Override
    public void setEmail(String email) {
        this.email = email;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getPassword() {
        return password;
    }

    @Override
    public void setPassword(String password) {
        this.password = password;
    }

    @Override
    public String getRandomStr() {
        return randomStr;
    }

    @Override
    public void setRandomStr(String randomStr) {
        this.randomStr = randomStr;
    }

    @Override
    public String getMainPhoto() {
        return mainPhoto;
    }

    @Override
    public void setMainPhoto(String mainPhoto) {
        this.mainPhoto = mainPhoto;
    }

    @Override
    public String getBirthday() {
        return birthday;
    }

    @Override
    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    @Override
    public int getAge() {
        return age;
    }

    @Override
    public void setAge(int age) {
        this.age = age;
    }

    @Override
    public String getGender() {
        return gender;
    }

    @Override
    public void setGender(String gender) {
        this.gender = gender;
    }

    @Override
    public String getPushSettings() {
        return pushSettings;
    }

    @Override
    public void setPushSettings(String pushSettings) {
        this.pushSettings = pushSettings;
    }

    @Override
    public String getCountryGeoNameId() {
        return countryGeoNameId;
    }

    @Override
    public void setCountryGeoNameId(String countryGeoNameId) {
        this.countryGeoNameId = countryGeoNameId;
    }

    @Override
    public String getCountryName() {
        return countryName;
    }

    @Override
    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    @Override
    public String getStateGeoNameId() {
        return stateGeoNameId;
    }

    @Override
    public void setStateGeoNameId(String stateGeoNameId) {
        this.stateGeoNameId = stateGeoNameId;
    }

    @Override
    public String getStateName() {
        return stateName;
    }

    @Override
    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    @Override
    public String getCityGeoNameId() {
        return cityGeoNameId;
    }

    @Override
    public void setCityGeoNameId(String cityGeoNameId) {
        this.cityGeoNameId = cityGeoNameId;
    }

    @Override
    public String getCityName() {
        return cityName;
    }

    @Override
    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    @Override
    public int getGold() {
        return gold;
    }

    @Override
    public void setGold(int gold) {
        this.gold = gold;
    }

    @Override
    public int getIsAndroidSignWithGold() {
        return isAndroidSignWithGold;
    }

    @Override
    public void setIsAndroidSignWithGold(int isAndroidSignWithGold) {
        this.isAndroidSignWithGold = isAndroidSignWithGold;
    }

    @Override
    public String getFilterGender() {
        return filterGender;
    }

    @Override
    public void setFilterGender(String filterGender) {
        this.filterGender = filterGender;
    }

    @Override
    public String getFilterMinAge() {
        return filterMinAge;
    }

    @Override
    public void setFilterMinAge(String filterMinAge) {
        this.filterMinAge = filterMinAge;
    }

    @Override
    public String getFilterMaxAge() {
        return filterMaxAge;
    }

    @Override
    public void setFilterMaxAge(String filterMaxAge) {
        this.filterMaxAge = filterMaxAge;
    }

    @Override
    public String getFilterCountry() {
        return filterCountry;
    }

    @Override
    public void setFilterCountry(String filterCountry) {
        this.filterCountry = filterCountry;
    }

    @Override
    public String getFilterCountryName() {
        return filterCountryName;
    }

    @Override
    public void setFilterCountryName(String filterCountryName) {
        this.filterCountryName = filterCountryName;
    }

    @Override
    public String getFilterState() {
        return filterState;
    }

    @Override
    public void setFilterState(String filterState) {
        this.filterState = filterState;
    }

    @Override
    public String getFilterStateName() {
        return filterStateName;
    }

    @Override
    public void setFilterStateName(String filterStateName) {
        this.filterStateName = filterStateName;
    }

    @Override
    public long getFilterCity() {
        return filterCity;
    }

    @Override
    public void setFilterCity(long filterCity) {
        this.filterCity = filterCity;
    }

    @Override
    public String getFilterCityName() {
        return filterCityName;
    }

    @Override
    public void setFilterCityName(String filterCityName) {
        this.filterCityName = filterCityName;
    }

    /**
     * status and goldExpiredAt are not overrides; they exist only on this class and are set only
     * through these setters.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getGoldExpiredAt() {
        return goldExpiredAt;
    }

    public void setGoldExpiredAt(long goldExpiredAt) {
        this.goldExpiredAt = goldExpiredAt;
    }

    /**
     * Compares the key against each "_hk_" name in turn and calls only the first matching setter.
     * An unknown key changes nothing, and a null key throws NullPointerException. For example,
     * update("_hk_gold", "25") sets gold to 25, while update("_hk_gold", "") throws
     * NumberFormatException and leaves gold as it was.
     */
    public void update(String key, String value) {
        // No key here sets id, name, randomStr, status, goldExpiredAt or isAndroidSignWithGold;
        // those fields change only through their own setters.
        if (key.equals("_hk_token")) {
            setToken(value);
        } else if (key.equals("_hk_email")) {
            setEmail(value);
        } else if (key.equals("_hk_password")) {
            // The value passes through Md5Utils.getMD5 first, so anything that later reads
            // getPassword sees that result, not the text passed to update.
            setPassword(Md5Utils.getMD5(value));
        } else if (key.equals("_hk_main_photo")) {
            setMainPhoto(value);
        } else if (key.equals("_hk_gender")) {
            setGender(value);
        } else if (key.equals("_hk_age")) {
            // Integer.parseInt throws NumberFormatException for null, empty or non-integer text
            // such as "25.0", and the age is then left unchanged.
            setAge(Integer.parseInt(value));
        } else if (key.equals("_hk_birthday")) {
            setBirthday(value);
        } else if (key.equals("_hk_push_settings")) {
            setPushSettings(value);
        } else if (key.equals("_hk_gold")) {
            setGold(Integer.parseInt(value));
        } else if (key.equals("_hk_country") || key.equals("_hk_country_geo_name_id")) {
            setCountryGeoNameId(value);
        } else if (key.equals("_hk_country_name")) {
            setCountryName(value);
        } else if (key.equals("_hk_filter_country")) {
            setFilterCountry(value);
        } else if (key.equals("_hk_filter_country_name")) {
            setFilterCountryName(value);
        } else if (key.equals("_hk_state") || key.equals("_hk_state_geo_name_id")) {
            setStateGeoNameId(value);
        } else if (key.equals("_hk_state_name")) {
            setStateName(value);
        } else if (key.equals("_hk_filter_state")) {
            setFilterState(value);
        } else if (key.equals("_hk_filter_state_name")) {
            setFilterStateName(value);
        } else if (key.equals("_hk_city") || key.equals("_hk_city_geo_name_id")) {
            setCityGeoNameId(value);
        } else if (key.equals("_hk_city_name")) {
            setCityName(value);
        } else if (key.equals("_hk_filter_city")) {
            // Long.parseLong("123") stores 123; any text that is not a whole number throws before
            // the field is changed.
            setFilterCity(Long.parseLong(value));
        } else if (key.equals("_hk_filter_city_name")) {
            setFilterCityName(value);
        } else if (key.equals("_hk_filter_gender")) {
            setFilterGender(value);
        } else if (key.equals("_hk_filter_min_age")) {
            // Min and max age are stored as text exactly as given, with no check that the minimum
            // is at most the maximum.
            setFilterMinAge(value);
        } else if (key.equals("_hk_filter_max_age")) {
            setFilterMaxAge(value);
        }
    }
}
