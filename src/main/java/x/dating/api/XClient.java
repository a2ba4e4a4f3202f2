/*
 * Turns app-level arguments into Retrofit calls against the dating service. Each public method
 * builds a map of form parameters and passes it to the matching underscore-prefixed method on
 * either the release service or the debug service, chosen by the private isDebug flag. Most
 * methods leave out empty strings and numbers not above a threshold. Both services are created
 * lazily, once each, by double-checked locking, from the shared static OkHttp and Retrofit
 * builders, which fix the timeouts, base URL and converter. Methods only return the unexecuted
 * Call, so the caller decides whether to enqueue or execute it and handles the typed response.
 */
package x.dating.api;

import android.text.TextUtils;

import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Retrofit;

import x.dating.api.factory.XConverterFactory;
import x.dating.api.manager.XCallManager;
import x.dating.api.model.FilterBean;
import x.dating.api.model.PhotoBean;
import x.dating.api.model.RegisterBean;
import x.dating.api.response.CanVerifyRes;
import x.dating.api.response.GetBlockUsersRes;
import x.dating.api.response.GetCanMessageRes;
import x.dating.api.response.GetCanRateRes;
import x.dating.api.response.GetConversationsRes;
import x.dating.api.response.GetLikesRes;
import x.dating.api.response.GetMessagesRes;
import x.dating.api.response.GetMomentRes;
import x.dating.api.response.GetMomentsNoticeRes;
import x.dating.api.response.GetMomentsOperRes;
import x.dating.api.response.GetMomentsRes;
import x.dating.api.response.GetNoticeRes;
import x.dating.api.response.GetPhotosRes;
import x.dating.api.response.GetProfileRes;
import x.dating.api.response.GetSearchRes;
import x.dating.api.response.GetSwipeListRes;
import x.dating.api.response.GetSystemSettingsRes;
import x.dating.api.response.GetUnreadMsgRes;
import x.dating.api.response.GetVisitorsRes;
import x.dating.api.response.IMTokenRes;
import x.dating.api.response.PostLoginRes;
import x.dating.api.response.PostMatchRes;
import x.dating.api.response.PostPhotoRes;
import x.dating.api.response.XResp;

public class XClient {

  /**
   * Release service, created on first use by getClient. It is volatile so that the double-checked
   * lock publishes a fully built proxy to other threads.
   */
  private static volatile XApi apiService;
  /**
   * Debug service, created on first use by getDebugClient from the same static builders as the
   * release service.
   */
  private static volatile XApiDebug apiServiceDebug;
  /**
   * Connect, read and write timeouts in seconds (15, 30, 15). They are applied once to httpClient,
   * so every client built from it inherits them.
   */
  private static final int DEFAULT_CONNECT_TIMEOUT = 15;
  private static final int DEFAULT_READ_TIMEOUT = 30;
  private static final int DEFAULT_WRITE_TIMEOUT = 15;
  /**
   * Zero threshold for numeric parameters. A value is sent only when strictly greater, so 0 or a
   * negative id means "not set". Some pagination methods compare against -1 instead, which lets
   * page 0 through.
   */
  private static final int INT_FALSE = 0;
  /**
   * Public, mutable and shared. Anything added to this builder, including the interceptor appended
   * in createHttpService, is part of every client built from it afterwards.
   */
  public static OkHttpClient.Builder httpClient = new OkHttpClient.Builder().
                  connectTimeout(DEFAULT_CONNECT_TIMEOUT, TimeUnit.SECONDS).
                  readTimeout(DEFAULT_READ_TIMEOUT, TimeUnit.SECONDS).
                  writeTimeout(DEFAULT_WRITE_TIMEOUT, TimeUnit.SECONDS);
  /**
   * Read by every request method to choose the debug or release service, and by createHttpService
   * to decide whether the client's TLS setup is rebuilt. It is read without synchronization.
   */
  private static boolean isDebug = false;
  /**
   * Shared Retrofit builder with a fixed base URL and the project's converter factory.
   * createHttpService sets its client before each build, so the builder keeps whichever client was
   * set last.
   */
  public static Retrofit.Builder builder =
          new Retrofit.Builder()
                  .baseUrl("https://www.service.example/")
                  .addConverterFactory(XConverterFactory.create());

  /**
   * The outer null check skips locking once the service exists. The inner check, under the lock,
   * stops two threads that both saw null from creating two services.
   */
  public static XApi getClient() {
    if (apiService == null) {
      // The XApi class literal serves as the monitor, so any other code synchronizing on
      // XApi.class contends with this block.
      synchronized (XApi.class) {
        if (apiService == null) {
          apiService = createHttpService(XApi.class, builder);
        }
      }
    }
    return apiService;
  }

  /**
   * Same lazy pattern as getClient, but the lock is a different class object, so the release and
   * debug services can be created at the same time.
   */
  public static XApiDebug getDebugClient() {
    if (apiServiceDebug == null) {
      synchronized (XApiDebug.class) {
        if (apiServiceDebug == null) {
          apiServiceDebug = createHttpService(XApiDebug.class, builder);
        }
      }
    }
    return apiServiceDebug;
  }

  public static <S> S createHttpService(final Class<S> serviceClass, Retrofit.Builder rBuilder) {
    // The logging interceptor comes from the XCallManager singleton and is fetched fresh on each
    // service creation.
    Interceptor loggingInterceptor = XCallManager.getInstance().getLoggingInterceptor();
    // The interceptor is added to the shared static builder itself rather than to a copy, so
    // clients built from httpClient later also carry it.
    httpClient.addInterceptor(loggingInterceptor);
    OkHttpClient client = httpClient.build();
    // In debug mode the built client is run through getDefaultTrustSSLClient before Retrofit gets it.
    if (isDebug) {
      client = getDefaultTrustSSLClient(client);
    }
    // client() changes the Retrofit builder that was passed in. Both getClient and getDebugClient
    // pass the static builder, so the chosen client stays attached to it.
    Retrofit retrofit = rBuilder.client(client).build();
    // Retrofit creates a dynamic proxy for the interface. Its annotated methods return Calls that
    // are not sent until executed or enqueued.
    return retrofit.create(serviceClass);
  }

  /**
   * Rebuilds the given client with a TLS socket factory backed by the platform's default X509
   * trust manager. If no such manager exists, or any step throws, the input client is returned
   * unchanged.
   */
  public static OkHttpClient getDefaultTrustSSLClient(OkHttpClient client) {
    try {
      final TrustManagerFactory trustManagerFactory =
              TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
      // Under the standard JSSE API, passing a null KeyStore makes the factory load the system
      // default trust store.
      trustManagerFactory.init((KeyStore) null);
      X509TrustManager trustManager = null;
      // Only the first X509TrustManager found is used; any later ones are ignored.
      for (TrustManager tm : trustManagerFactory.getTrustManagers()) {
        if (tm instanceof X509TrustManager) {
          trustManager = (X509TrustManager) tm;
          break;
        }
      }
      // OkHttp's sslSocketFactory needs both the factory and an X509TrustManager, so without one
      // the original client is returned untouched.
      if (trustManager == null) {
        return client;
      }

      final SSLContext sslContext = SSLContext.getInstance("TLS");
      // Null key managers mean no client certificate is presented. A new SecureRandom seeds the
      // context.
      sslContext.init(null, new TrustManager[] { trustManager }, new SecureRandom());
      final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

      // newBuilder starts from the existing client's settings, so its timeouts and interceptors
      // are kept and only the TLS socket factory and trust manager are replaced.
      OkHttpClient.Builder builder = client.newBuilder();
      builder.sslSocketFactory(sslSocketFactory, trustManager);
      client = builder.build();
    } catch (Exception ignored) {
    }
    // Reached both after a successful rebuild and after any exception swallowed by the empty
    // catch. In the latter case the caller gets the client as it was before the call.
    return client;
  }

  /**
   * No parameters. The method only picks a service by isDebug and returns its Call, the same
   * dispatch shape used by the no-argument methods below.
   */
  public static Call<GetSystemSettingsRes> getSystemSettings() {
    if (isDebug) {
      return getDebugClient()._hk_getSystemSettings();
    } else {
      return getClient()._hk_getSystemSettings();
    }
  }

  public static Call<GetCanRateRes> getCanRate() {
    if (isDebug) {
      return getDebugClient()._hk_canRate();
    } else {
      return getClient()._hk_canRate();
    }
  }

  public static Call<XResp> doRate() {
    if (isDebug) {
      return getDebugClient()._hk_doRate();
    } else {
      return getClient()._hk_doRate();
    }
  }

  /**
   * A null or empty type leaves the map empty, so the request is still made, just without a
   * _hk_type field.
   */
  public static Call<XResp> addVisible(String type) {
    Map<String, Object> params = new HashMap<>();
    if (!TextUtils.isEmpty(type)) {
      params.put("_hk_type", type);
    }

    if (isDebug) {
      return getDebugClient()._hk_addVisible(params);
    } else {
      return getClient()._hk_addVisible(params);
    }
  }

  // verify email
  public static Call<XResp> validateEmail(String email) {
    Map<String, Object> params = new HashMap<>();
    // With no email the map stays empty and the call is still returned, so the server receives no
    // email field.
    if (!TextUtils.isEmpty(email)) {
      params.put("_hk_email", email);
    }
    if (isDebug) {
      return getDebugClient()._hk_validateEmail(params);
    } else {
      return getClient()._hk_validateEmail(params);
    }
  }

  // register with the data collected in RegisterBean
  public static Call<PostLoginRes> register(String use_proxy, String registerAt) {
    // The RegisterBean singleton holds the values gathered during sign-up. When it is null, this
    // method returns null instead of a Call, so callers must check the result before enqueueing.
    RegisterBean regBean = RegisterBean.getInstance();
    if (regBean == null) {
      return null;
    }
    Map<String, Object> params = new HashMap<>();
    // Each string field is added only when TextUtils.isEmpty is false, so both null and "" are
    // left out rather than sent as empty values.
    if (!TextUtils.isEmpty(regBean.getRandomStr())) {
      params.put("_hk_random_str", regBean.getRandomStr());
    }
    if (!TextUtils.isEmpty(regBean.getNickname())) {
      params.put("_hk_name", regBean.getNickname());
    }
    // Age, gender, city id, the GPS flag, role and occupation are numeric, and each is sent only
    // when above zero. For example, gender 0 produces no _hk_gender key at all.
    if (regBean.getAge() > 0) {
      params.put("_hk_age", regBean.getAge());
    }
    if (!TextUtils.isEmpty(regBean.getBirthday())) {
      params.put("_hk_birthday", regBean.getBirthday());
    }
    if (regBean.getGender() > INT_FALSE) {
      params.put("_hk_gender", regBean.getGender());
    }
    if (!TextUtils.isEmpty(regBean.getFilterGender())) {
      params.put("_hk_filter_gender", regBean.getFilterGender());
    }
    if (!TextUtils.isEmpty(regBean.getCountryCode())) {
      // The country and region codes are sent under the geo-name-id keys, while their display
      // names go under separate _name keys.
      params.put("_hk_country_geo_name_id", regBean.getCountryCode());
    }
    if (!TextUtils.isEmpty(regBean.getCountryName())) {
      params.put("_hk_country_name", regBean.getCountryName());
    }
    if (!TextUtils.isEmpty(regBean.getRegionCode())) {
      params.put("_hk_state_geo_name_id", regBean.getRegionCode());
    }
    if (!TextUtils.isEmpty(regBean.getRegionName())) {
      params.put("_hk_state_name", regBean.getRegionName());
    }
    if (regBean.getCityId() > 0) {
      params.put("_hk_city_geo_name_id", regBean.getCityId());
    }
    if (!TextUtils.isEmpty(regBean.getCityName())) {
      params.put("_hk_city_name", regBean.getCityName());
    }
    if (!TextUtils.isEmpty(regBean.getLatitude())) {
      params.put("_hk_latitude", regBean.getLatitude());
    }
    if (!TextUtils.isEmpty(regBean.getLongitude())) {
      params.put("_hk_longitude", regBean.getLongitude());
    }
    // The GPS flag is an int, and only a positive value is sent. A zero flag is left out, not sent
    // as 0.
    if (regBean.getIsLocationByGps() > INT_FALSE) {
      params.put("_hk_is_location_from_gps", regBean.getIsLocationByGps());
    }
    if (!TextUtils.isEmpty(regBean.getSexuality())) {
      params.put("_hk_sexuality", regBean.getSexuality());
    }
    if (regBean.getRole() > INT_FALSE) {
      params.put("_hk_role", regBean.getRole());
    }
    if (!TextUtils.isEmpty(regBean.getEmail())) {
      params.put("_hk_email", regBean.getEmail());
    }
    if (!TextUtils.isEmpty(regBean.getPassword())) {
      params.put("_hk_password", regBean.getPassword());
    }
    if (!TextUtils.isEmpty(regBean.getMusic())) {
      params.put("_hk_music", regBean.getMusic());
    }
    if (!TextUtils.isEmpty(regBean.getMovies())) {
      params.put("_hk_movies", regBean.getMovies());
    }
    if (!TextUtils.isEmpty(regBean.getSports())) {
      params.put("_hk_sports", regBean.getSports());
    }
    if (!TextUtils.isEmpty(regBean.getFoodAndDrink())) {
      params.put("_hk_food_and_drink", regBean.getFoodAndDrink());
    }
    if (!TextUtils.isEmpty(regBean.getPersonality())) {
      params.put("_hk_personality", regBean.getPersonality());
    }
    if (!TextUtils.isEmpty(regBean.getMainPhoto())) {
      params.put("_hk_main_photo", regBean.getMainPhoto());
    }
    if (!TextUtils.isEmpty(regBean.getReligion())) {
      params.put("_hk_religion", regBean.getReligion());
    }
    if (!TextUtils.isEmpty(regBean.getReligionIntroduce())) {
      params.put("_hk_religion_introduce", regBean.getReligionIntroduce());
    }
    if (!TextUtils.isEmpty(regBean.getReligionServiceCycle())) {
      params.put("_hk_religion_service_cycle", regBean.getReligionServiceCycle());
    }
    if (!TextUtils.isEmpty(regBean.getReligionBranch())) {
      params.put("_hk_religion_branch", regBean.getReligionBranch());
    }
    if (!TextUtils.isEmpty(regBean.getIntroduce())) {
      params.put("_hk_introduce", regBean.getIntroduce());
    }
    if (regBean.getOccupation() > INT_FALSE) {
      params.put("_hk_occupation", regBean.getOccupation());
    }
    // use_proxy is put unconditionally, even when null or empty, unlike the filtered fields above.
    params.put("_hk_use_proxy", use_proxy);
    // The device's default time zone ID, such as "America/New_York", is always attached, so the
    // same profile registered from two zones differs in this field.
    params.put("_hk_time_zone", TimeZone.getDefault().getID());

    if (!TextUtils.isEmpty(regBean.getGpsRegion())) {
      params.put("_hk_gps_region", regBean.getGpsRegion());
    }

    // registerAt is optional and is left out when null or empty.
    if (!TextUtils.isEmpty(registerAt)) {
      params.put("_hk_register_at", registerAt);
    }

    if (isDebug) {
      return getDebugClient()._hk_register(params);
    } else {
      return getClient()._hk_register(params);
    }
  }

  // login

  public static Call<PostLoginRes> login(Map<String, Object> params) {
    // The caller's map is forwarded as it is. Unlike the other methods, no keys are filtered or
    // added here.
    if (isDebug) {
      return getDebugClient()._hk_login(params);
    } else {
      return getClient()._hk_login(params);
    }
  }

  public static Call<XResp> refreshToken(String token) {
    Map<String, Object> params = new HashMap<>();
    if (!TextUtils.isEmpty(token)) {
      // A null or empty token leaves the map empty, and the request is sent without a _hk_token
      // field.
      params.put("_hk_token", token);
    }
    if (isDebug) {
      return getDebugClient()._hk_refreshToken(params);
    } else {
      return getClient()._hk_refreshToken(params);
    }
  }

  public static Call<GetNoticeRes> getNotice() {
    Map<String, Object> params = new HashMap<>();
    // The sync flag is always the string "1", so every notice request carries it.
    params.put("_hk_is_sync_notice", "1");
    if (isDebug) {
      return getDebugClient()._hk_getNotice(params);
    } else {
      return getClient()._hk_getNotice(params);
    }
  }

  // the type parameter is only sent by the debug client
  public static Call<GetProfileRes> getProfilesDetails(long profile_id, String type) {
    Map<String, Object> params = new HashMap<>();
    if (!TextUtils.isEmpty(type)) {
      params.put("_hk_type", type);
    }
    if (isDebug) {
      return getDebugClient()._hk_getProfilesDetails(profile_id, params);
    } else {
      return getClient()._hk_getProfilesDetails(profile_id);
    }
  }

  /**
   * Passes "" as the type, which the emptiness check turns into an empty parameter map.
   */
  public static Call<GetProfileRes> getProfilesDetails(long profile_id) {
    return getProfilesDetails(profile_id, "");
  }

  public static Call<GetProfileRes> getProfilesBasic(String profile_id) {
    if (isDebug) {
      return getDebugClient()._hk_getProfilesBasic(profile_id);
    } else {
      return getClient()._hk_getProfilesBasic(profile_id);
    }
  }

  /**
   * The key is used exactly as given, with no prefix added, so callers must pass the full field
   * name. If either key or value is empty, an empty map is sent. For example, ("_hk_name", "")
   * sends {}.
   */
  public static Call<XResp> updateProfiles(String key, String value) {
    Map<String, Object> params = new HashMap<>();
    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
      params.put(key, value);
    }
    return updateProfiles(params);
  }

  /**
   * Forwards the caller's map without filtering. The single-field overload above builds its map
   * and then ends up here.
   */
  public static Call<XResp> updateProfiles(Map<String, Object> params) {
    if (isDebug) {
      return getDebugClient()._hk_updateProfiles(params);
    } else {
      return getClient()._hk_updateProfiles(params);
    }
  }

  /**
   * The map is forwarded unchanged to the email-update endpoint.
   */
  public static Call<XResp> updateEmail(Map<String, Object> params) {
    if (isDebug) {
      return getDebugClient()._hk_updateEmail(params);
    } else {
      return getClient()._hk_updateEmail(params);
    }
  }

  /**
   * The bean is dereferenced without a null check, so a null bean throws NullPointerException
   * before any map is built.
   */
  public static Call<PostPhotoRes> uploadPhoto(PhotoBean bean) {
    Map<String, Object> params = new HashMap<>();
    if (!TextUtils.isEmpty(bean.getStorageKey())) {
      params.put("_hk_storage_key", bean.getStorageKey());
    }

    if (!TextUtils.isEmpty(bean.getImageUrl())) {
      params.put("_hk_image_url", bean.getImageUrl());
    }
    // Always included, whatever getIsMainPhoto returns, while the storage key, URL and type are
    // optional.
    params.put("_hk_is_main_photo", bean.getIsMainPhoto());
    if (!TextUtils.isEmpty(bean.getType())) {
      params.put("_hk_type", bean.getType());
    }
    if (isDebug) {
      return getDebugClient()._hk_uploadPhoto(params);
    } else {
      return getClient()._hk_uploadPhoto(params);
    }
  }

  public static Call<XResp> deletePicture(String storage_key) {
    Map<String, Object> params = new HashMap<>();
    // An empty storage key leaves the map empty, and the delete request is still returned.
    if (!TextUtils.isEmpty(storage_key)) {
      params.put("_hk_storage_key", storage_key);
    }
    if (isDebug) {
      return getDebugClient()._hk_deletePicture(params);
    } else {
      return getClient()._hk_deletePicture(params);
    }
  }

  public static Call<XResp> setMainPhoto(String image_url) {
    Map<String, Object> params = new HashMap<>();
    // A null or empty URL leaves the map empty.
    if (!TextUtils.isEmpty(image_url)) {
      params.put("_hk_image_url", image_url);
    }
    if (isDebug) {
      return getDebugClient()._hk_setMainPhoto(params);
    } else {
      return getClient()._hk_setMainPhoto(params);
    }
  }

  public static Call<CanVerifyRes> canVerify() {
    if (isDebug) {
      return getDebugClient()._hk_canVerify();
    } else {
      return getClient()._hk_canVerify();
    }
  }

  /**
   * Both filters are optional strings and are left out when null or empty. Calling
   * getPhotoList(null, null) requests with no filter fields.
   */
  public static Call<GetPhotosRes> getPhotoList(String is_approved, String type) {
    Map<String, Object> params = new HashMap<>();
    if (!TextUtils.isEmpty(is_approved)) {
      params.put("_hk_is_approved", is_approved);
    }
    if (!TextUtils.isEmpty(type)) {
      params.put("_hk_type", type);
    }
    if (isDebug) {
      return getDebugClient()._hk_getPhotoList(params);
    } else {
      return getClient()._hk_getPhotoList(params);
    }
  }

  public static Call<XResp> updateVerifyInfo(String gps_region) {
    Map<String, Object> params = new HashMap<>();
    if (!TextUtils.isEmpty(gps_region)) {
      params.put("_hk_gps_region", gps_region);
    }
    // As in register, the device time zone ID is always sent, even when gps_region is left out.
    params.put("_hk_time_zone", TimeZone.getDefault().getID());
    if (isDebug) {
      return getDebugClient()._hk_updateVerifyInfo(params);
    } else {
      return getClient()._hk_updateVerifyInfo(params);
    }
  }

  public static Call<PostMatchRes> likeProfile(long liked_id) {
    Map<String, Object> params = new HashMap<>();
    // The long id is compared with the int zero, so an id of 0 or below is left out and the
    // request goes without _hk_liked_id.
    if (liked_id > INT_FALSE) {
      params.put("_hk_liked_id", liked_id);
    }
    if (isDebug) {
      return getDebugClient()._hk_likeProfile(params);
    } else {
      return getClient()._hk_likeProfile(params);
    }
  }

  public static Call<XResp> unlikeProfile(long liked_id, boolean isLikeMe) {
    Map<String, Object> params = new HashMap<>();
    if (liked_id > INT_FALSE) {
      params.put("_hk_liked_id", liked_id);
    }
    // The boolean is encoded as the string "1" or "0" and is always present.
    params.put("_hk_is_like_me", isLikeMe?"1":"0");
    if (isDebug) {
      return getDebugClient()._hk_unlikeProfile(params);
    } else {
      return getClient()._hk_unlikeProfile(params);
    }
  }

  public static Call<XResp> unmatched(long liked_id) {
    Map<String, Object> params = new HashMap<>();
    // Same positive-id rule as likeProfile: an id of 0 or below is not sent.
    if (liked_id > INT_FALSE) {
      params.put("_hk_liked_id", liked_id);
    }
    if (isDebug) {
      return getDebugClient()._hk_unmatched(params);
    } else {
      return getClient()._hk_unmatched(params);
    }
  }

  public static Call<XResp> undo(long profile_id) {
    Map<String, Object> params = new HashMap<>();
    // A profile id of 0 or below is left out.
    if (profile_id > INT_FALSE) {
      params.put("_hk_profile_id", profile_id);
    }
    if (isDebug) {
      return getDebugClient()._hk_undo(params);
    } else {
      return getClient()._hk_undo(params);
    }
  }

  //swipe list
  public static Call<GetSwipeListRes> getMatched(int page_size, FilterBean filterBean) {
    Map<String, Object> params = new HashMap<>();
    // page_size is put without a range check, so 0 or a negative size is sent as given.
    params.put("_hk_page_size", page_size);
    if (isDebug) {
      return getDebugClient()._hk_getMatched(params);
    } else {
      return getClient()._hk_getMatched(params);
    }
  }

  public static Call<XResp> dislikeProfile(long liked_id) {
    Map<String, Object> params = new HashMap<>();
    // Non-positive ids are left out, as in the other like and dislike methods.
    if (liked_id > INT_FALSE) {
      params.put("_hk_liked_id", liked_id);
    }
    if (isDebug) {
      return getDebugClient()._hk_dislikeProfile(params);
    } else {
      return getClient()._hk_dislikeProfile(params);
    }
  }

  public static Call<GetVisitorsRes> getVisitorList(int page_num, int page_size) {
    Map<String, Object> params = new HashMap<>();
    // This method uses the zero threshold, unlike the -1 checks in the list methods below.
    // getVisitorList(0, 20) sends only _hk_page_size=20, plus the fixed status "0" and type
    // "viewed_me".
    if (page_num > INT_FALSE) {
      params.put("_hk_page_num", page_num);
    }
    if (page_size > INT_FALSE) {
      params.put("_hk_page_size", page_size);
    }
    params.put("_hk_status", "0");
    params.put("_hk_type", "viewed_me");
    if (isDebug) {
      return getDebugClient()._hk_getVisitorList(params);
    } else {
      return getClient()._hk_getVisitorList(params);
    }
  }

  public static Call<GetLikesRes> getLikesList(int page_num, int page_size, boolean isLikeMe) {
    Map<String, Object> params = new HashMap<>();
    // The -1 threshold lets page 0 through, so getLikesList(0, 20) sends _hk_page_num=0 and
    // _hk_page_size=20.
    if (page_num > -1) {
      params.put("_hk_page_num", page_num);
    }
    if (page_size > -1) {
      params.put("_hk_page_size", page_size);
    }
    // The same map, including type "like_me", is passed to whichever endpoint isLikeMe selects
    // below.
    params.put("_hk_type", "like_me");
    if (isDebug) {
      // isLikeMe picks between the like-me list and the my-likes list on the same service.
      return isLikeMe?getDebugClient()._hk_getLikeMeList(params):getDebugClient()._hk_getMyLikesList(params);
    } else {
      return isLikeMe?getClient()._hk_getLikeMeList(params):getClient()._hk_getMyLikesList(params);
    }
  }

  public static Call<GetLikesRes> getMatchedList(int page_num, int page_size) {
    Map<String, Object> params = new HashMap<>();
    // Page and size are sent whenever they are 0 or more, and dropped at -1 or below.
    if (page_num > -1) {
      params.put("_hk_page_num", page_num);
    }
    if (page_size > -1) {
      params.put("_hk_page_size", page_size);
    }
    if (isDebug) {
      return getDebugClient()._hk_getMatchedList(params);
    } else {
      return getClient()._hk_getMatchedList(params);
    }
  }

  public static Call<XResp> delVisitor(long profile_id) {
    Map<String, Object> params = new HashMap<>();
    // A profile id of 0 or below is left out of the map.
    if (profile_id > INT_FALSE) {
      params.put("_hk_profile_id", profile_id);
    }
    if (isDebug) {
      return getDebugClient()._hk_delVisitor(params);
    } else {
      return getClient()._hk_delVisitor(params);
    }
  }

  public static Call<XResp> reportUser(String report_id, String reason) {
    Map<String, Object> params = new HashMap<>();
    // Both the report id and the reason are optional strings; empty ones are not sent.
    if (!TextUtils.isEmpty(report_id)) {
      params.put("_hk_report_id", report_id);
    }
    if (!TextUtils.isEmpty(reason)) {
      params.put("_hk_reason", reason);
    }
    if (isDebug) {
      return getDebugClient()._hk_reportUser(params);
    } else {
      return getClient()._hk_reportUser(params);
    }
  }

  public static Call<XResp> blockUser(long blocked_id) {
    Map<String, Object> params = new HashMap<>();
    // A blocked id of 0 or below is not sent.
    if (blocked_id > INT_FALSE) {
      params.put("_hk_blocked_id", blocked_id);
    }
    if (isDebug) {
      return getDebugClient()._hk_blockUser(params);
    } else {
      return getClient()._hk_blockUser(params);
    }
  }

  public static Call<XResp> unblock(long blocked_id) {
    Map<String, Object> params = new HashMap<>();
    // Same positive-id rule as blockUser.
    if (blocked_id > INT_FALSE) {
      params.put("_hk_blocked_id", blocked_id);
    }
    if (isDebug) {
      return getDebugClient()._hk_unblock(params);
    } else {
      return getClient()._hk_unblock(params);
    }
  }

  public static Call<GetBlockUsersRes> getBlockList(int page_num, int page_size) {
    Map<String, Object> params = new HashMap<>();
    // Paging follows the -1 rule: page 0 is sent and negative values are dropped.
    if (page_num > -1) {
      params.put("_hk_page_num", page_num);
    }
    if (page_size > -1) {
      params.put("_hk_page_size", page_size);
    }
    if (isDebug) {
      return getDebugClient()._hk_getBlockList(params);
    } else {
      return getClient()._hk_getBlockList(params);
    }
  }

  public static Call<XResp> postFeedback(String content, String images) {
    Map<String, Object> params = new HashMap<>();
    // Content and images are each optional. An empty feedback still produces a Call, with an empty
    // map.
    if (!TextUtils.isEmpty(content)) {
      params.put("_hk_content", content);
    }
    if (!TextUtils.isEmpty(images)) {
      params.put("_hk_images", images);
    }
    if (isDebug) {
      return getDebugClient()._hk_postFeedback(params);
    } else {
      return getClient()._hk_postFeedback(params);
    }
  }

  public static Call<XResp> forgetPassword(String email) {
    Map<String, Object> params = new HashMap<>();
    // An empty email leaves the map empty, and the request is still returned.
    if (!TextUtils.isEmpty(email)) {
      params.put("_hk_email", email);
    }
    if (isDebug) {
      return getDebugClient()._hk_forgetPassword(params);
    } else {
      return getClient()._hk_forgetPassword(params);
    }
  }

  public static Call<XResp> verifySubscription(String purchase_json) {
    Map<String, Object> params = new HashMap<>();
    // The purchase payload is sent as one opaque string field when it is not empty.
    if (!TextUtils.isEmpty(purchase_json)) {
      params.put("_hk_purchase_json", purchase_json);
    }
    if (isDebug) {
      return getDebugClient()._hk_verifySubscription(params);
    } else {
      return getClient()._hk_verifySubscription(params);
    }
  }

  public static Call<XResp> verifyBoost(String purchase_json, String boost_cnt) {
    Map<String, Object> params = new HashMap<>();
    if (!TextUtils.isEmpty(purchase_json)) {
      params.put("_hk_purchase_json", purchase_json);
    }
    // The boost count is put unconditionally, even when null or empty, while the purchase JSON is
    // filtered.
    params.put("_hk_boost_cnt", boost_cnt);
    if (isDebug) {
      return getDebugClient()._hk_verifyBoost(params);
    } else {
      return getClient()._hk_verifyBoost(params);
    }
  }

  public static Call<XResp> deleteAccount(String reason, String password) {
    Map<String, Object> params = new HashMap<>();
    // The password and reason are each sent only when not empty.
    if (!TextUtils.isEmpty(password)) {
      params.put("_hk_password", password);
    }
    if (!TextUtils.isEmpty(reason)) {
      params.put("_hk_reason", reason);
    }
    if (isDebug) {
      return getDebugClient()._hk_deleteAccount(params);
    } else {
      return getClient()._hk_deleteAccount(params);
    }
  }

  public static Call<XResp> logout() {
    if (isDebug) {
      return getDebugClient()._hk_logout();
    } else {
      return getClient()._hk_logout();
    }
  }

  public static Call<GetSearchRes> getSearchList(int page_num, int page_size, FilterBean filterBean){
    Map<String, Object> params = new HashMap<>();
    // Paging uses the -1 rule, as in the other list methods.
    if (page_num > -1) {
      params.put("_hk_page_num", page_num);
    }
    if (page_size > -1) {
      params.put("_hk_page_size", page_size);
    }
    // With no filter, this returns a call from getClient() that carries only the paging
    // parameters. The filter fields and _hk_is_check_like are not added.
    if(filterBean == null){
      return getClient()._hk_getSearchList(params);
    }
    if (!TextUtils.isEmpty(filterBean.getSortBy())) {
      params.put("_hk_sort_by", filterBean.getSortBy());
    }
    // Coordinates are sent only as a pair. If either latitude or longitude is empty, neither is
    // sent.
    if (!TextUtils.isEmpty(filterBean.getGpsLat()) && !TextUtils.isEmpty(filterBean.getGpsLon())) {
      params.put("_hk_longitude", filterBean.getGpsLon());
      params.put("_hk_latitude", filterBean.getGpsLat());
    }
    // The index only decides whether a distance is sent; the value comes from getDistance. If the
    // configured max index is 5 and the filter index is 5, or -1, no _hk_distance is sent.
    if (filterBean.getDistanceIndex() > -1
            && filterBean.getDistanceIndex() != XApiConfig.getInstance().getKeyMaxDisIndex()) {
      params.put("_hk_distance", filterBean.getDistance());
    }
    if (!TextUtils.isEmpty(filterBean.getGpsRegion())) {
      params.put("_hk_gps_region", filterBean.getGpsRegion());
    }
    if (filterBean.getSexuality() > INT_FALSE) {
      params.put("_hk_sexuality", filterBean.getSexuality());
    }
    if (filterBean.getRoles() > INT_FALSE) {
      params.put("_hk_role", filterBean.getRoles());
    }
    // Height bounds are sent only when the range as a whole differs from the configured defaults.
    // With defaults 140..220, a filter of 150..220 sends both bounds, because the pair differs
    // even though the max matches. Each bound is still dropped if it is 0 or below.
    if (filterBean.getMinHeight() != XApiConfig.getInstance().getKeyMinHeight()
            || filterBean.getMaxHeight() != XApiConfig.getInstance().getKeyMaxHeight()) {
      if (filterBean.getMinHeight() > INT_FALSE) {
        params.put("_hk_filter_min_height", filterBean.getMinHeight());
      }
      if (filterBean.getMaxHeight() > INT_FALSE) {
        params.put("_hk_filter_max_height", filterBean.getMaxHeight());
      }
    }
    // Body type, religion and attendance are numeric choices, each sent only when above zero.
    if (filterBean.getBodyType() > INT_FALSE) {
      params.put("_hk_body_type", filterBean.getBodyType());
    }
    if (filterBean.getReligion() > INT_FALSE) {
      params.put("_hk_religion", filterBean.getReligion());
    }
    if (filterBean.getChurchAttendance() > INT_FALSE) {
      // The attendance value is sent under the same religion-service-cycle key that register uses.
      params.put("_hk_religion_service_cycle", filterBean.getChurchAttendance());
    }
    if (filterBean.getHasPhoto() > INT_FALSE) {
      // The photo flag is reduced to the fixed string "1" whenever it is positive.
      params.put("_hk_main_photo", "1");//传1就行
    }
    if (filterBean.getVerifyStatus() > INT_FALSE) {
      params.put("_hk_verify_status", "1");//传1就行
    }
    // The check-like flag comes from XApiConfig. It is turned into a string and always sent once a
    // filter is present.
    params.put("_hk_is_check_like", "" + XApiConfig.getInstance().getIsCheckLike());
    if (isDebug) {
      return getDebugClient()._hk_getSearchList(params);
    } else {
      return getClient()._hk_getSearchList(params);
    }
  }

  /**
   * No parameters; the method only dispatches to the boost endpoint on the chosen service.
   */
  public static Call<XResp> boost() {
    if (isDebug) {
      return getDebugClient()._hk_boost();
    } else {
      return getClient()._hk_boost();
    }
  }

  public static Call<GetUnreadMsgRes> getUnreadMsg() {
    if (isDebug) {
      return getDebugClient()._hk_getUnreadMsg();
    } else {
      return getClient()._hk_getUnreadMsg();
    }
  }

  public static Call<GetConversationsRes> getConversationList(int page_num, int page_size) {
    Map<String, Object> params = new HashMap<>();
    // Page and size use the -1 rule, so page 0 is sent.
    if (page_num > -1) {
      params.put("_hk_page_num", page_num);
    }
    if (page_size > -1) {
      params.put("_hk_page_size", page_size);
    }
    if (isDebug) {
      return getDebugClient()._hk_getConversationList(params);
    } else {
      return getClient()._hk_getConversationList(params);
    }
  }

  /**
   * The id is passed straight through as an endpoint argument, with no emptiness check.
   */
  public static Call<XResp> deleteConversation(String other_id) {
    if (isDebug) {
      return getDebugClient()._hk_deleteConversation(other_id);
    } else {
      return getClient()._hk_deleteConversation(other_id);
    }
  }

  /**
   * The sender id goes through unchanged, like deleteConversation.
   */
  public static Call<XResp> updateConversation(String sender_id) {
    if (isDebug) {
      return getDebugClient()._hk_updateConversation(sender_id);
    } else {
      return getClient()._hk_updateConversation(sender_id);
    }
  }

  public static Call<GetCanMessageRes> canMessage(String profile_id){
    Map<String, Object> params = new HashMap<>();
    // An empty profile id leaves the map empty.
    if (!TextUtils.isEmpty(profile_id)) {
      params.put("_hk_profile_id", profile_id);
    }
    if (isDebug) {
      return getDebugClient()._hk_canMessage(params);
    } else {
      return getClient()._hk_canMessage(params);
    }
  }

  public static Call<GetMessagesRes> getMessageList(String profile_id, int page_num, int page_size){
    Map<String, Object> params = new HashMap<>();
    // The profile id is optional here, while paging follows the -1 rule.
    if (!TextUtils.isEmpty(profile_id)) {
      params.put("_hk_profile_id", profile_id);
    }
    if (page_num > -1) {
      params.put("_hk_page_num", page_num);
    }
    if (page_size > -1) {
      params.put("_hk_page_size", page_size);
    }
    if (isDebug) {
      return getDebugClient()._hk_getMessageList(params);
    } else {
      return getClient()._hk_getMessageList(params);
    }
  }

  /**
   * Delegates to _hk_getRCToken on the chosen service, with no parameters.
   */
  public static Call<IMTokenRes> getIMToken(){
    if (isDebug) {
      return getDebugClient()._hk_getRCToken();
    } else {
      return getClient()._hk_getRCToken();
    }
  }

  public static Call<XResp> postMoment(String content, String images){
    Map<String, Object> params = new HashMap<>();
    // Content and images are each optional, so an all-empty post still produces a Call.
    if (!TextUtils.isEmpty(content)) {
      params.put("_hk_content", content);
    }
    if (!TextUtils.isEmpty(images)) {
      params.put("_hk_images", images);
    }
    if (isDebug) {
      return getDebugClient()._hk_postMoment(params);
    } else {
      return getClient()._hk_postMoment(params);
    }
  }

  public static Call<GetMomentsRes> getMomentsList(String profileId, String sexuality, String topic, String community, int page_num, int page_size){
    Map<String, Object> params = new HashMap<>();
    if (page_num > -1) {
      params.put("_hk_page_num", page_num);
    }
    if (page_size > -1) {
      params.put("_hk_page_size", page_size);
    }
    if (!TextUtils.isEmpty(sexuality)) {
      // The sexuality argument is sent under the _hk_filter_gender key.
      params.put("_hk_filter_gender", sexuality);
    }
    if (!TextUtils.isEmpty(profileId)) {
      params.put("_hk_profile_id", profileId);
    }
    if(!TextUtils.isEmpty(topic)){
      params.put("_hk_topic", topic);
    }
    // Community values "-1" and "0" are treated like an empty value, so no _hk_tag is sent. For
    // example, "3" is sent, while "0" is not.
    if(!TextUtils.isEmpty(community) && !community.equals("-1") && !community.equals("0")){
      params.put("_hk_tag", community);
    }
    if (isDebug) {
      return getDebugClient()._hk_getMomentsList(params);
    } else {
      return getClient()._hk_getMomentsList(params);
    }
  }

  /**
   * Passes empty topic and community, so neither _hk_topic nor _hk_tag is sent.
   */
  public static Call<GetMomentsRes> getMomentsList(String profileId, String sexuality, int page_num, int page_size){
    return getMomentsList(profileId, sexuality, "", "", page_num, page_size);
  }

  /**
   * The moment id goes straight through as an endpoint argument.
   */
  public static Call<GetMomentRes> getMomentById(String momentId){
    if (isDebug) {
      return getDebugClient()._hk_getMomentById(momentId);
    } else {
      return getClient()._hk_getMomentById(momentId);
    }
  }

  public static Call<XResp> deleteMoment(String momentId){
    if (isDebug) {
      return getDebugClient()._hk_deleteMoment(momentId);
    } else {
      return getClient()._hk_deleteMoment(momentId);
    }
  }

  public static Call<XResp> voteMoment(String momentId, String ownerId){
    Map<String, Object> params = new HashMap<>();
    // The moment id is a separate endpoint argument, while the owner id rides in the map only when
    // it is not empty.
    if (!TextUtils.isEmpty(ownerId)) {
      params.put("_hk_moment_owner_id", ownerId);
    }
    if (isDebug) {
      return getDebugClient()._hk_voteMoment(momentId, params);
    } else {
      return getClient()._hk_voteMoment(momentId, params);
    }
  }

  /**
   * The moment id goes straight through, with no parameter map.
   */
  public static Call<XResp> revokeMoment(String momentId){
    if (isDebug) {
      return getDebugClient()._hk_revokeMoment(momentId);
    } else {
      return getClient()._hk_revokeMoment(momentId);
    }
  }

  public static Call<GetMomentsOperRes> getVoteList(String momentId, int page_num, int page_size){
    Map<String, Object> params = new HashMap<>();
    // Paging follows the -1 rule, and the moment id is passed separately.
    if (page_num > -1) {
      params.put("_hk_page_num", page_num);
    }
    if (page_size > -1) {
      params.put("_hk_page_size", page_size);
    }
    if (isDebug) {
      return getDebugClient()._hk_getVoteList(momentId, params);
    } else {
      return getClient()._hk_getVoteList(momentId, params);
    }
  }

  public static Call<XResp> commentMoment(String momentId, String comments, String ownerId){
    Map<String, Object> params = new HashMap<>();
    // The comment text and owner id are each optional. The moment id is always passed as its own
    // argument.
    if (!TextUtils.isEmpty(comments)) {
      params.put("_hk_comments", comments);
    }
    if (!TextUtils.isEmpty(ownerId)) {
      params.put("_hk_moment_owner_id", ownerId);
    }
    if (isDebug) {
      return getDebugClient()._hk_commentMoment(momentId, params);
    } else {
      return getClient()._hk_commentMoment(momentId, params);
    }
  }

  public static Call<GetMomentsOperRes> getCommentsList(String momentId, int page_num, int page_size){
    Map<String, Object> params = new HashMap<>();
    // Same -1 paging rule as getVoteList.
    if (page_num > -1) {
      params.put("_hk_page_num", page_num);
    }
    if (page_size > -1) {
      params.put("_hk_page_size", page_size);
    }
    if (isDebug) {
      return getDebugClient()._hk_getCommentsList(momentId, params);
    } else {
      return getClient()._hk_getCommentsList(momentId, params);
    }
  }

  public static Call<GetMomentsNoticeRes> getNoticeList(int page_num, int page_size){
    Map<String, Object> params = new HashMap<>();
    // Page 0 is sent, while negative page or size values are left out.
    if (page_num > -1) {
      params.put("_hk_page_num", page_num);
    }
    if (page_size > -1) {
      params.put("_hk_page_size", page_size);
    }
    if (isDebug) {
      return getDebugClient()._hk_getMomentsNoticeList(params);
    } else {
      return getClient()._hk_getMomentsNoticeList(params);
    }
  }
}
