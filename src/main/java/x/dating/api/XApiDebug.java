/*
 * Declares the Retrofit endpoints that XClient calls when its debug switch is on. Each URL is
 * REQUEST_MAPPING joined to a path constant from the static import of XApi. Form POSTs carry their
 * arguments as @FieldMap, GETs as @QueryMap, and ids travel in an {id} path segment. Each method
 * returns an unexecuted Call that the caller enqueues or executes. The body is parsed into XResp
 * or one of its typed subclasses by the converter registered on the Retrofit instance.
 */
package x.dating.api;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

import static x.dating.api.XApi.*;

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

/**
 * Retrofit service used by XClient when its debug switch is on: the same calls as XApi on the same
 * paths (XApi's constants), except that profile details also send query parameters. Standalone,
 * since Retrofit rejects service interfaces that extend others.
 */
public interface XApiDebug {

    @FormUrlEncoded
    @POST(REQUEST_MAPPING + API_PROFILE_LOGIN)
    Call<PostLoginRes> _hk_login(@FieldMap Map<String, Object> params);

    /**
     * The uid string replaces {id} in API_PROFILE_GET_BASIC and is URL-encoded. Retrofit rejects
     * the method if the path has no {id} placeholder.
     */
    @GET(REQUEST_MAPPING + API_PROFILE_GET_BASIC)
    Call<GetProfileRes> _hk_getProfilesBasic(@Path("id") String uid);

    /**
     * No parameters: Retrofit sends this POST with an empty body, so the request carries only what
     * the HTTP client adds, such as headers.
     */
    @POST(REQUEST_MAPPING + API_PROFILE_LOGOUT)
    Call<XResp> _hk_logout();

    @FormUrlEncoded
    @POST(REQUEST_MAPPING + API_PROFILE_FEEDBACK)
    Call<XResp> _hk_postFeedback(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST(REQUEST_MAPPING + API_PROFILE_FORGOT_PASSWORD)
    Call<XResp> _hk_forgetPassword(@FieldMap Map<String, Object> params);

    /**
     * Unlike _hk_getProfilesBasic, this takes a numeric uid for {id} and also appends params as a
     * query string. For example, uid 42 with {page=1} gives a URL containing 42 followed by
     * ?page=1. A null key or value in the map makes Retrofit throw.
     */
    @GET(REQUEST_MAPPING + API_PROFILE_GET_DETAILS)
    Call<GetProfileRes> _hk_getProfilesDetails(@Path("id") long uid, @QueryMap Map<String, Object> params);

    @FormUrlEncoded
    @POST(REQUEST_MAPPING + API_PROFILE_REMOVE)
    Call<XResp> _hk_deleteAccount(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST(REQUEST_MAPPING + API_PROFILE_REGISTER)
    Call<PostLoginRes> _hk_register(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST(REQUEST_MAPPING + API_PROFILE_UPDATE)
    Call<XResp> _hk_updateProfiles(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST(REQUEST_MAPPING + API_PROFILE_LIKE)
    Call<PostMatchRes> _hk_likeProfile(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST(REQUEST_MAPPING + API_PROFILE_UNLIKE)
    Call<XResp> _hk_unlikeProfile(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST(REQUEST_MAPPING + API_PROFILE_REPORT)
    Call<XResp> _hk_reportUser(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST(REQUEST_MAPPING + API_PROFILE_BLOCK)
    Call<XResp> _hk_blockUser(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST(REQUEST_MAPPING + API_PROFILE_UNBLOCK)
    Call<XResp> _hk_unblock(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST(REQUEST_MAPPING + API_PROFILE_ADD_VISIBLE)
    Call<XResp> _hk_addVisible(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST(REQUEST_MAPPING + API_UPDATE_EMAIL)
    Call<XResp> _hk_updateEmail(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST(REQUEST_MAPPING + API_PROFILE_VALIDATE_EMAIL)
    Call<XResp> _hk_validateEmail(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST(REQUEST_MAPPING + API_PUSH_REFRESH_TOKEN)
    Call<XResp> _hk_refreshToken(@FieldMap Map<String, Object> params);

    @GET(REQUEST_MAPPING + API_PHOTO_GET_PHOTOS)
    Call<GetPhotosRes> _hk_getPhotoList(@QueryMap Map<String, Object> params);

    @FormUrlEncoded
    @POST(REQUEST_MAPPING + API_PHOTO_SET_MAIN_PHOTO)
    Call<XResp> _hk_setMainPhoto(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST(REQUEST_MAPPING + API_PHOTO_DELETE_PHOTO)
    Call<XResp> _hk_deletePicture(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST(REQUEST_MAPPING + API_PHOTO_UPLOAD_PHOTO)
    Call<PostPhotoRes> _hk_uploadPhoto(@FieldMap Map<String, Object> params);

    @GET(REQUEST_MAPPING + API_PHOTO_CAN_VERIFY)
    Call<CanVerifyRes> _hk_canVerify();

    @FormUrlEncoded
    @POST(REQUEST_MAPPING + API_PHOTO_UPDATE_VERIFY_INFO)
    Call<XResp> _hk_updateVerifyInfo(@FieldMap Map<String, Object> params);

    /**
     * Reads API_SWIPE_GET_LIST, the swipe list, not the contacts matched list that
     * _hk_getMatchedList reads.
     */
    @GET(REQUEST_MAPPING + API_SWIPE_GET_LIST)
    Call<GetSwipeListRes> _hk_getMatched(@QueryMap Map<String, Object> params);

    /**
     * A pass goes to the swipe path, while the matching like call, _hk_likeProfile, posts under
     * the profile paths.
     */
    @FormUrlEncoded
    @POST(REQUEST_MAPPING + API_SWIPE_PASS)
    Call<XResp> _hk_dislikeProfile(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST(REQUEST_MAPPING + API_SWIPE_UNDO)
    Call<XResp> _hk_undo(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST(REQUEST_MAPPING + API_SWIPE_UNMATCH)
    Call<XResp> _hk_unmatched(@FieldMap Map<String, Object> params);

    @GET(REQUEST_MAPPING + API_BROWSE_GET_LIST)
    Call<GetSearchRes> _hk_getSearchList(@QueryMap Map<String, Object> params);

    @POST(REQUEST_MAPPING + API_BROWSE_BOOST)
    Call<XResp> _hk_boost();

    /**
     * Subscription and boost purchases are checked on separate paths. Both answer with the plain
     * XResp envelope, so the outcome is read from that envelope alone.
     */
    @FormUrlEncoded
    @POST(REQUEST_MAPPING + API_PAYMENT_GOOGLE_VERIFY)
    Call<XResp> _hk_verifySubscription(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST(REQUEST_MAPPING + API_PAYMENT_GOOGLE_VERIFY_BOOST)
    Call<XResp> _hk_verifyBoost(@FieldMap Map<String, Object> params);

    @GET(REQUEST_MAPPING + API_CONTACTS_GET_BLOCKED_LIST)
    Call<GetBlockUsersRes> _hk_getBlockList(@QueryMap Map<String, Object> params);

    /**
     * The matched, liked-me and my-likes lists all parse into GetLikesRes, so one response type
     * serves the three lists and only the path differs.
     */
    @GET(REQUEST_MAPPING + API_CONTACTS_GET_MATCHED_LIST)
    Call<GetLikesRes> _hk_getMatchedList(@QueryMap Map<String, Object> params);

    @GET(REQUEST_MAPPING + API_CONTACTS_GET_LIKED_ME_LIST)
    Call<GetLikesRes> _hk_getLikeMeList(@QueryMap Map<String, Object> params);

    @GET(REQUEST_MAPPING + API_CONTACTS_GET_MY_LIKES_LIST)
    Call<GetLikesRes> _hk_getMyLikesList(@QueryMap Map<String, Object> params);

    @GET(REQUEST_MAPPING + API_CONTACTS_GET_VISITORS_LIST)
    Call<GetVisitorsRes> _hk_getVisitorList(@QueryMap Map<String, Object> params);

    @FormUrlEncoded
    @POST(REQUEST_MAPPING + API_CONTACTS_DEL_VISITOR)
    Call<XResp> _hk_delVisitor(@FieldMap Map<String, Object> params);

    @GET(REQUEST_MAPPING + API_MESSAGE_GET_UNREAD_MSG)
    Call<GetUnreadMsgRes> _hk_getUnreadMsg();

    @GET(REQUEST_MAPPING + API_MESSAGE_GET_CONVERSATION_LIST)
    Call<GetConversationsRes> _hk_getConversationList(@QueryMap Map<String, Object> params);

    /**
     * A bodyless POST with familyId in {id}. _hk_updateConversation below has the same shape on
     * its own path.
     */
    @POST(REQUEST_MAPPING + API_MESSAGE_DELETE_CONVERSATION)
    Call<XResp> _hk_deleteConversation(@Path("id") String familyId);

    @POST(REQUEST_MAPPING + API_MESSAGE_UPDATE_CONVERSATION)
    Call<XResp> _hk_updateConversation(@Path("id") String familyId);

    @GET(REQUEST_MAPPING + API_MESSAGE_GET_MESSAGES_LIST)
    Call<GetMessagesRes> _hk_getMessageList(@QueryMap Map<String, Object> params);

    @GET(REQUEST_MAPPING + API_MESSAGE_GET_IM_TOKEN)
    Call<IMTokenRes> _hk_getRCToken();

    @GET(REQUEST_MAPPING + API_MESSAGE_CAN_MESSAGE)
    Call<GetCanMessageRes> _hk_canMessage(@QueryMap Map<String, Object> params);

    @FormUrlEncoded
    @POST(REQUEST_MAPPING + API_MOMENT_PUBLISH)
    Call<XResp> _hk_postMoment(@FieldMap Map<String, Object> params);

    @GET(REQUEST_MAPPING + API_MOMENT_GET_MOMENTS)
    Call<GetMomentsRes> _hk_getMomentsList(@QueryMap Map<String, Object> params);

    @GET(REQUEST_MAPPING + API_MOMENT_DETAILS)
    Call<GetMomentRes> _hk_getMomentById(@Path("id") String id);

    @POST(REQUEST_MAPPING + API_MOMENT_REVOKE)
    Call<XResp> _hk_revokeMoment(@Path("id") String id);

    @POST(REQUEST_MAPPING + API_MOMENT_DELETE)
    Call<XResp> _hk_deleteMoment(@Path("id") String id);

    @FormUrlEncoded
    @POST(REQUEST_MAPPING + API_MOMENT_COMMENT)
    Call<XResp> _hk_commentMoment(@Path("id") String id, @FieldMap Map<String, Object> params);

    /**
     * Comments here and votes in _hk_getVoteList share GetMomentsOperRes, so one response type
     * serves both lists.
     */
    @GET(REQUEST_MAPPING + API_MOMENT_GET_COMMENTS)
    Call<GetMomentsOperRes> _hk_getCommentsList(@Path("id") String id, @QueryMap Map<String, Object> params);

    @FormUrlEncoded
    @POST(REQUEST_MAPPING + API_MOMENT_VOTE)
    Call<XResp> _hk_voteMoment(@Path("id") String id, @FieldMap Map<String, Object> params);

    @GET(REQUEST_MAPPING + API_MOMENT_GET_LIKES)
    Call<GetMomentsOperRes> _hk_getVoteList(@Path("id") String id, @QueryMap Map<String, Object> params);

    @GET(REQUEST_MAPPING + API_MOMENT_GET_NOTICES)
    Call<GetMomentsNoticeRes> _hk_getMomentsNoticeList(@QueryMap Map<String, Object> params);

    @GET(REQUEST_MAPPING + API_PROFILE_GET_NOTICE)
    Call<GetNoticeRes> _hk_getNotice(@QueryMap Map<String, Object> params);

    @GET(REQUEST_MAPPING + API_PROFILE_GET_SYSTEM_SETTINGS)
    Call<GetSystemSettingsRes> _hk_getSystemSettings();

    @GET(REQUEST_MAPPING + API_PROFILE_CAN_RATE)
    Call<GetCanRateRes> _hk_canRate();

    /**
     * A bodyless POST like _hk_logout and _hk_boost; the result is only the XResp envelope.
     */
    @POST(REQUEST_MAPPING + API_PROFILE_DO_RATE)
    Call<XResp> _hk_doRate();
}
