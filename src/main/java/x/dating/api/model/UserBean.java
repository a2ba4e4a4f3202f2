/*
 * Plain data class that Gson fills from the login and register responses and that ProfileBean
 * extends, so every profile carries these account, location, membership and filter fields. Every
 * field has a getter and a setter with no checks, letting code change a loaded account in place,
 * for example replacing the token or main photo, without parsing again.
 */
package x.dating.api.model;

/**
 * The account as the server returns it on login and register, and the common part of every profile.
 * JSON keys are the field names.
 */
public class UserBean {

    /**
     * A long here, while MomentBean.profileId carries the same kind of number as a string.
     * Comparing the two therefore needs a parse or Long.toString(getId()).
     */
    private long id;
    /**
     * Null on an object built in code or parsed from JSON without this key.
     */
    private String token;
    private String email;
    private String name;
    /**
     * password and randomStr have setters here, whereas RegisterBean exposes randomStr only
     * through a getter.
     */
    private String password;
    private String randomStr;
    private String mainPhoto;
    private String birthday;
    private int age;
    /**
     * A String here but an int in RegisterBean, where -1 means unset, so moving between the two
     * needs an explicit conversion.
     */
    private String gender;
    private String pushSettings;
    /**
     * Each location level (country, state, city) is a pair of an id string and a display name.
     * filterCity below, by contrast, is a long.
     */
    private String countryGeoNameId;
    private String countryName;
    private String stateGeoNameId;
    private String stateName;
    private String cityGeoNameId;
    private String cityName;
    /**
     * gold and goldExpiredAt are independent fields. Nothing here compares the expiry with the
     * clock, so a caller wanting current membership must do that check in the server's time unit.
     */
    private int gold;
    private long goldExpiredAt;
    private int status;
    private String filterGender;
    /**
     * The age filters start as "" rather than null, so string methods on them don't throw for an
     * object built in code. Gson keeps the "" when the key is absent, because the class has a
     * no-arg constructor, but it sets null when the JSON holds an explicit null.
     */
    private String filterMinAge = "";
    private String filterMaxAge = "";
    private String filterCountry;
    private String filterCountryName;
    private String filterState;
    private String filterStateName;
    /**
     * A long that is 0 when absent, while the other filter location ids are strings.
     */
    private long filterCity;
    private String filterCityName;
    private int isAndroidSignWithGold;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getRandomStr() {
        return randomStr;
    }

    public void setRandomStr(String randomStr) {
        this.randomStr = randomStr;
    }

    public String getMainPhoto() {
        return mainPhoto;
    }

    public void setMainPhoto(String mainPhoto) {
        this.mainPhoto = mainPhoto;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getPushSettings() {
        return pushSettings;
    }

    public void setPushSettings(String pushSettings) {
        this.pushSettings = pushSettings;
    }

    public String getCountryGeoNameId() {
        return countryGeoNameId;
    }

    public void setCountryGeoNameId(String countryGeoNameId) {
        this.countryGeoNameId = countryGeoNameId;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getStateGeoNameId() {
        return stateGeoNameId;
    }

    public void setStateGeoNameId(String stateGeoNameId) {
        this.stateGeoNameId = stateGeoNameId;
    }

    public String getStateName() {
        return stateName;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    public String getCityGeoNameId() {
        return cityGeoNameId;
    }

    public void setCityGeoNameId(String cityGeoNameId) {
        this.cityGeoNameId = cityGeoNameId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public int getGold() {
        return gold;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public long getGoldExpiredAt() {
        return goldExpiredAt;
    }

    public void setGoldExpiredAt(long goldExpiredAt) {
        this.goldExpiredAt = goldExpiredAt;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getFilterGender() {
        return filterGender;
    }

    public void setFilterGender(String filterGender) {
        this.filterGender = filterGender;
    }

    public String getFilterMinAge() {
        return filterMinAge;
    }

    public void setFilterMinAge(String filterMinAge) {
        this.filterMinAge = filterMinAge;
    }

    public String getFilterMaxAge() {
        return filterMaxAge;
    }

    public void setFilterMaxAge(String filterMaxAge) {
        this.filterMaxAge = filterMaxAge;
    }

    public String getFilterCountry() {
        return filterCountry;
    }

    public void setFilterCountry(String filterCountry) {
        this.filterCountry = filterCountry;
    }

    public String getFilterCountryName() {
        return filterCountryName;
    }

    public void setFilterCountryName(String filterCountryName) {
        this.filterCountryName = filterCountryName;
    }

    public String getFilterState() {
        return filterState;
    }

    public void setFilterState(String filterState) {
        this.filterState = filterState;
    }

    public String getFilterStateName() {
        return filterStateName;
    }

    public void setFilterStateName(String filterStateName) {
        this.filterStateName = filterStateName;
    }

    public long getFilterCity() {
        return filterCity;
    }

    public void setFilterCity(long filterCity) {
        this.filterCity = filterCity;
    }

    public String getFilterCityName() {
        return filterCityName;
    }

    public void setFilterCityName(String filterCityName) {
        this.filterCityName = filterCityName;
    }

    public int getIsAndroidSignWithGold() {
        return isAndroidSignWithGold;
    }

    public void setIsAndroidSignWithGold(int isAndroidSignWithGold) {
        this.isAndroidSignWithGold = isAndroidSignWithGold;
    }
}
