/*
 * Keeps a multi-step sign-up's answers in one process-wide instance. Each step writes through
 * setters on getInstance(), and XClient.register reads the values. clear() drops the instance, so
 * the next getInstance() builds a fresh one with the default values. randomStr, sexuality, role,
 * the interest and religion fields, mainPhoto and occupation have no setters in this class.
 */
package x.dating.api.model;

/**
 * What the sign-up steps collect, shared by them and read by XClient.register. password holds Base64
 * of the plain text; gender and cityId are -1 until picked; the region fields come from GPS or the
 * region picker.
 */
public class RegisterBean {

    /**
     * volatile, so the double-checked locking in getInstance hands other threads a fully
     * constructed object.
     */
    private static volatile RegisterBean mInstance;

    private String nickname;
    private String email;
    private String password;
    private String randomStr;
    private int age;
    private String birthday;
    /**
     * -1 marks "not picked yet", so a step can test gender == -1 to see that the choice is still
     * missing.
     */
    private int gender = -1;
    private String filterGender;
    private String countryCode;
    private String countryName;
    private String regionCode;
    private String regionName;
    /**
     * A long that is -1 until picked. The matching country and region codes and names stay null
     * until set.
     */
    private long cityId = -1;
    private String cityName;
    private String latitude;
    private String longitude;
    private int isLocationByGps;
    private String sexuality;
    private int role;
    private String music;
    private String movies;
    private String sports;
    private String foodAndDrink;
    private String personality;
    private String mainPhoto;
    private String religion;
    private String religionIntroduce;
    private String religionServiceCycle;
    private String religionBranch;
    private String introduce;
    private int occupation;
    private String gpsRegion;

    public static RegisterBean getInstance() {
        // The unlocked check skips synchronization once the instance exists. The second check
        // inside the lock stops two threads that both saw null from creating two instances.
        if (mInstance == null) {
            synchronized (RegisterBean.class) {
                if (mInstance == null) {
                    mInstance = new RegisterBean();
                }
            }
        }
        return mInstance;
    }

    /**
     * Drops the collected answers, so the next sign-up starts from an empty bean.
     */
    public static void clear() {
        // Only nulls the shared reference. Code still holding the old instance keeps writing to
        // it, and those writes are not seen after the next getInstance(), so callers must fetch
        // the instance again.
        mInstance = null;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    /**
     * Stores the value exactly as given. The Base64 encoding mentioned on the class is the
     * caller's job, because nothing here encodes.
     */
    public void setPassword(String password) {
        this.password = password;
    }

    public String getRandomStr() {
        return randomStr;
    }

    public int getAge() {
        return age;
    }

    /**
     * age and birthday are set separately, and nothing here keeps the two consistent.
     */
    public void setAge(int age) {
        this.age = age;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getFilterGender() {
        return filterGender;
    }

    public void setFilterGender(String filterGender) {
        this.filterGender = filterGender;
    }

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

    public String getRegionName() {
        return regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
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

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public int getIsLocationByGps() {
        return isLocationByGps;
    }

    public void setIsLocationByGps(int isLocationByGps) {
        this.isLocationByGps = isLocationByGps;
    }

    public String getSexuality() {
        return sexuality;
    }

    public int getRole() {
        return role;
    }

    public String getMusic() {
        return music;
    }

    public String getMovies() {
        return movies;
    }

    public String getSports() {
        return sports;
    }

    public String getFoodAndDrink() {
        return foodAndDrink;
    }

    public String getPersonality() {
        return personality;
    }

    public String getMainPhoto() {
        return mainPhoto;
    }

    public String getReligion() {
        return religion;
    }

    public String getReligionIntroduce() {
        return religionIntroduce;
    }

    public String getReligionServiceCycle() {
        return religionServiceCycle;
    }

    public String getReligionBranch() {
        return religionBranch;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public int getOccupation() {
        return occupation;
    }

    public String getGpsRegion() {
        return gpsRegion;
    }

    /**
     * Set apart from regionCode and regionName, so one sign-up can fill both the GPS region and
     * the picked region.
     */
    public void setGpsRegion(String gpsRegion) {
        this.gpsRegion = gpsRegion;
    }
}
