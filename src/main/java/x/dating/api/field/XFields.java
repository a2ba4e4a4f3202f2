/*
 * Defines the string keys that name fields, each built by joining the shared _PRE_ prefix to a
 * snake_case suffix. As interface fields they are implicitly public static final. Because each
 * value concatenates compile-time constants, each key is itself a compile-time constant that javac
 * copies into every class reading it. The interface declares no methods and holds no state, so
 * these keys are its whole content.
 */
package x.dating.api.field;

/**
 * 定义字段的键值
 */

public interface XFields {
    /**
     * Prefix of every key below, so F_NICKNAME evaluates to "_hk_name"; changing it changes all
     * keys, but classes compiled against the old value keep the inlined old strings until they are
     * recompiled.
     */
    String _PRE_ = "_hk_";

    /**
     * The constant name and its suffix need not match: this key is "_hk_name", and F_ABOUT_ME
     * below is "_hk_introduce", so anything comparing keys must use the string value, not the
     * constant name.
     */
    String F_NICKNAME = _PRE_ + "name";

    String F_DISTANCE = _PRE_ + "distance";
    String F_SEXUALITY = _PRE_ + "sexuality";
    String F_TAG = _PRE_ + "tag";
    String F_ROLE = _PRE_ + "role";

    String F_EMAIL = _PRE_ + "email";
    String F_GENDER = _PRE_ + "gender";
    String F_WEIGHT = _PRE_ + "weight";
    String F_AGE = _PRE_ + "age";
    String F_STATUS = _PRE_ + "status";
    String F_USE_PROXY = _PRE_ + "use_proxy";
    String F_GOLD = _PRE_ + "gold";
    String F_IS_CHECK_LIKE = _PRE_ + "is_check_like";
    /**
     * The suffix is singular, giving "_hk_is_like_me", although the constant name says LIKES.
     */
    String F_IS_LIKES_ME = _PRE_ + "is_like_me";
    String F_VERIFY_STATUS = _PRE_ + "verify_status";
    String F_TIME_ZONE = _PRE_ + "time_zone";


    String F_PAYLOAD = _PRE_ + "payload";
    String F_REASON = _PRE_ + "reason";
    String F_TYPE = _PRE_ + "type";
    String F_TOKEN = _PRE_ + "token";
    String F_CREATE_AT = _PRE_ + "create_at";
    String F_STORAGE_KEY = _PRE_ + "storage_key";
    String F_RELATIONSHIP = _PRE_ + "relationship";
    String F_REGISTER_AT = _PRE_ + "register_at";
    String F_BIRTHDAY = _PRE_ + "birthday";
    String F_BODY_TYPE = _PRE_ + "body_type";
    String F_ABOUT_ME = _PRE_ + "introduce";
    String F_PROFILE_ID = _PRE_ + "profile_id";
    String F_IMAGES = _PRE_ + "images";
    String F_IMAGE_URL = _PRE_ + "image_url";
    String F_IS_MAIN_PHOTO = _PRE_ + "is_main_photo";
    String F_MAIN_PHOTO = _PRE_ + "main_photo";
    String F_HEIGHT = _PRE_ + "height";
    String F_GPS_REGION = _PRE_ + "gps_region";
    /**
     * Country, state and city each have three separate keys, the *_GEO_NAME_ID one, the bare one
     * and the *_NAME one, so for example "_hk_country", "_hk_country_geo_name_id" and
     * "_hk_country_name" never collide.
     */
    String F_COUNTRY_GEO_NAME_ID = _PRE_ + "country_geo_name_id";
    String F_COUNTRY = _PRE_ + "country";
    String F_STATE_GEO_NAME_ID = _PRE_ + "state_geo_name_id";
    String F_STATE = _PRE_ + "state";
    String F_CITY_GEO_NAME_ID = _PRE_ + "city_geo_name_id";
    String F_CITY = _PRE_ + "city";
    String F_COUNTRY_NAME = _PRE_ + "country_name";
    String F_STATE_NAME = _PRE_ + "state_name";
    String F_CITY_NAME = _PRE_ + "city_name";
    String F_LONGITUDE = _PRE_ + "longitude";
    String F_LATITUDE = _PRE_ + "latitude";
    String F_IS_LOCATION_FROM_GPS = _PRE_ + "is_location_from_gps";

    String F_EDUCATION = _PRE_ + "education";
    String F_OCCUPATION = _PRE_ + "occupation";
    String F_INCOME = _PRE_ + "income";


    String F_OLD_PASSWORD = _PRE_ + "old_password";
    String F_PASSWORD = _PRE_ + "password";
    String F_PERSONALITY = _PRE_ + "personality";
    String F_ETHNICITY = _PRE_ + "ethnicity";
    String F_RELIGION = _PRE_ + "religion";
    String F_RELIGION_BRANCH = _PRE_ + "religion_branch";
    String F_RELIGION_INTRODUCE = _PRE_ + "religion_introduce";
    String F_RELIGION_SERVICE_CYCLE = _PRE_ + "religion_service_cycle";
    String F_SMOKING = _PRE_ + "smoking";
    String F_DRINKING = _PRE_ + "drinking";
    String F_SPORTS = _PRE_ + "sports";
    String F_RANDOM_STR = _PRE_ + "random_str";
    String F_FOOD_AND_DRINK = _PRE_ + "food_and_drink";
    String F_MUSIC = _PRE_ + "music";
    String F_MOVIES = _PRE_ + "movies";
    String F_BOOST_CNT = _PRE_ + "boost_cnt";
    String F_CONTENT = _PRE_ + "content";
    String F_COMMENTS = _PRE_ + "comments";
    String F_IS_SYNC_NOTICE = _PRE_ + "is_sync_notice";
    /**
     * These related-profile keys drop "profile" from the suffix, so F_BLOCKED_PROFILE_ID is
     * "_hk_blocked_id" and F_LIKED_PROFILE_ID is "_hk_liked_id".
     */
    String F_BLOCKED_PROFILE_ID = _PRE_ + "blocked_id";
    String F_LIKED_PROFILE_ID = _PRE_ + "liked_id";
    String F_MATCHED_PROFILE_ID = _PRE_ + "matched_id";
    String F_VISITED_PROFILE_ID = _PRE_ + "visited_id";
    String F_REPORT_PROFILE_ID = _PRE_ + "report_id";
    String F_IS_APPROVED = _PRE_ + "is_approved";
    String F_PUSH_SETTINGS = _PRE_ + "push_settings";
    String F_LOGIN_TIME = _PRE_ + "login_time";
    String F_PAGE_SIZE = _PRE_ + "page_size";
    String F_PAGE_NUM = _PRE_ + "page_num";
    String F_TOPIC = _PRE_ + "topic";
    String F_QUERY = _PRE_ + "query";
    String F_SORT_BY = _PRE_ + "sort_by";
    String F_SEEKING = _PRE_ + "seeking";
    /**
     * Filter keys add a "filter_" segment, so "_hk_filter_city" stays distinct from "_hk_city";
     * each min and max bound is its own key rather than one range value.
     */
    String F_FILTER_GENDER = _PRE_ + "filter_gender";
    String F_FILTER_MIN_AGE = _PRE_ + "filter_min_age";
    String F_FILTER_MAX_AGE = _PRE_ + "filter_max_age";
    String F_FILTER_CITY = _PRE_ + "filter_city";
    String F_FILTER_COUNTRY = _PRE_ + "filter_country";
    String F_FILTER_STATE = _PRE_ + "filter_state";
    String F_FILTER_MIN_HEIGHT = _PRE_ + "filter_min_height";
    String F_FILTER_MAX_HEIGHT = _PRE_ + "filter_max_height";

    String F_FILTER_CITY_NAME = _PRE_ + "filter_city_name";
    String F_FILTER_COUNTRY_NAME = _PRE_ + "filter_country_name";
    String F_FILTER_STATE_NAME = _PRE_ + "filter_state_name";
    String F_MOMENT_OWNER_ID = _PRE_ + "moment_owner_id";

    /**
     * Every value in this interface is distinct; a new key must use an unused suffix or it will
     * alias an existing one, since two constants with equal strings are indistinguishable at run
     * time.
     */
    String F_PURCHASE_JSON = _PRE_ + "purchase_json";

}
