/*
 * Declares the remote HTTP endpoints as a Retrofit service: each method's annotation joins
 * REQUEST_MAPPING with one path constant, and Retrofit generates the implementation that turns the
 * parameters into a request. Most state-changing calls post form fields from a map, list and
 * lookup calls send their map as query parameters, and calls aimed at one record fill an {id}
 * placeholder. Every method returns an unexecuted Call, so nothing reaches the network until the
 * caller runs execute or enqueue, and each Call runs only once unless cloned.
 */
package x.dating.api;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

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
import x.dating.api.response.GetSwipeInfoRes;
import x.dating.api.response.GetSwipeListRes;
import x.dating.api.response.GetSystemSettingsRes;
import x.dating.api.response.GetUnreadMsgRes;
import x.dating.api.response.GetVisitorsRes;
import x.dating.api.response.IMTokenRes;
import x.dating.api.response.PostLoginRes;
import x.dating.api.response.PostMatchRes;
import x.dating.api.response.PostPhotoRes;
import x.dating.api.response.XResp;

public interface XApi {

    /**
     * Prefix of every endpoint; it has no leading slash, so Retrofit resolves it against the base
     * URL's path rather than the host root. With a base URL ending in a slash, REQUEST_MAPPING +
     * API_PROFILE_LOGIN gives the relative path api/_hk_/p1793481890.
     */
    String REQUEST_MAPPING = "api/_hk_";

    /**
     * Every path constant starts with a slash, so each joined path has exactly one slash between
     * the prefix and the fragment.
     */
    String API_PROFILE_GET_NOTICE = "/p612611340";
    String API_PROFILE_GET_SYSTEM_SETTINGS = "/p1067967361";

    String API_PROFILE_LOGIN = "/p1793481890";
    String API_PROFILE_REGISTER = "/p1356266126";
    String API_PROFILE_LOGOUT = "/p236642357";
    String API_PROFILE_FEEDBACK = "/p1854977904";
    String API_PROFILE_FORGOT_PASSWORD = "/p1126701588";

    String API_PROFILE_GET_DETAILS = "/{id}/p158818916";

    String API_PROFILE_GET_BASIC = "/{id}/p502690296";

    String API_PROFILE_REMOVE = "/p399360815";


    String API_PROFILE_UPDATE = "/p495125364";
    String API_PROFILE_DO_RATE = "/p1215689065";
    String API_PROFILE_CAN_RATE = "/p118965342567";
    String API_PROFILE_LIKE = "/p2136069886";
    String API_PROFILE_BLOCK = "/p1802798974";
    String API_PROFILE_UNLIKE = "/p493524059";
    String API_PROFILE_REPORT = "/p399450079";
    String API_PROFILE_UNBLOCK = "/p1889765303";
    String API_PROFILE_ADD_VISIBLE = "/p1220687905";

    String API_UPDATE_EMAIL = "/p36064017";
    String API_PROFILE_VALIDATE_EMAIL = "/p1228337442";

    String API_PUSH_REFRESH_TOKEN = "/p1837185435";

    String API_PHOTO_GET_PHOTOS = "/p1573220300";
    String API_PHOTO_SET_MAIN_PHOTO = "/p26774165";
    String API_PHOTO_DELETE_PHOTO = "/p1481918368";
    String API_PHOTO_UPLOAD_PHOTO = "/p1885022262";
    String API_PHOTO_CAN_VERIFY = "/p698686966";
    String API_PHOTO_UPDATE_VERIFY_INFO = "/p1002868352";

    String API_SWIPE_GET_INFO = "/s559068495";
    String API_SWIPE_GET_LIST = "/s558983519";
    String API_SWIPE_PASS = "/s351180853";
    String API_SWIPE_UNDO = "/s4628630758";
    String API_SWIPE_UNMATCH = "/s1020308690";

    String API_BROWSE_GET_LIST = "/b2039935719";
    String API_BROWSE_BOOST = "/b816648355";

    String API_PAYMENT_CONSUME_COINS = "/p5630987234";
    String API_PAYMENT_IOS_VERIFY_COINS = "/p4580873276";
    String API_PAYMENT_GOOGLE_VERIFY = "/p1794730543";
    String API_PAYMENT_GOOGLE_VERIFY_BOOST = "/p1865876421";

    String API_CONTACTS_GET_BLOCKED_LIST = "/c1699833103";
    String API_CONTACTS_GET_MATCHED_LIST = "/c390641337";
    String API_CONTACTS_GET_LIKED_ME_LIST = "/c223918989";
    String API_CONTACTS_GET_MY_LIKES_LIST = "/c1143249876";
    String API_CONTACTS_GET_VISITORS_LIST = "/c1630691592";
    String API_CONTACTS_DEL_VISITOR = "/c700610627";

    String API_MESSAGE_GET_UNREAD_MSG = "/m1235615481";
    String API_MESSAGE_GET_CONVERSATION_LIST = "/m1070914564";
    /**
     * Both conversation paths end in {id}; Retrofit URL-encodes the path value, so an id
     * containing a slash becomes %2F rather than an extra segment.
     */
    String API_MESSAGE_DELETE_CONVERSATION = "/m2019307052/{id}";
    String API_MESSAGE_UPDATE_CONVERSATION = "/m33122870/{id}";
    String API_MESSAGE_GET_MESSAGES_LIST = "/m698315227";
    String API_MESSAGE_GET_IM_TOKEN = "/m1299811660";
    String API_MESSAGE_CAN_MESSAGE = "/m1575528405";

    String API_MOMENT_PUBLISH = "/m203468923";
    String API_MOMENT_GET_MOMENTS = "/m1075001856";
    /**
     * Detail, revoke, delete, comment and vote take {id} as the last segment, while the comment
     * and like lists further down take it as the first.
     */
    String API_MOMENT_DETAILS = "/m2144939599/{id}";
    String API_MOMENT_REVOKE = "/m1310682566/{id}";
    String API_MOMENT_DELETE = "/m742237633/{id}";
    String API_MOMENT_COMMENT = "/m224432799/{id}";
    String API_MOMENT_GET_COMMENTS = "/{id}/m585906085";
    String API_MOMENT_VOTE = "/m749579618/{id}";
    String API_MOMENT_GET_LIKES = "/{id}/m836580683";
    String API_MOMENT_GET_NOTICES = "/m180925400";

    String API_GET_NSFW_CONFIG = "/s1087762610";

    @FormUrlEncoded
    @POST(REQUEST_MAPPING + API_PROFILE_LOGIN)
    Call<PostLoginRes> _hk_login(@FieldMap Map<String, Object> params);

    /**
     * The id is a String here but a long in _hk_getProfilesDetails; Retrofit turns both into text
     * before putting them in the path.
     */
    @GET(REQUEST_MAPPING + API_PROFILE_GET_BASIC)
    Call<GetProfileRes> _hk_getProfilesBasic(@Path("id") String uid);

    /**
     * A POST with no body parameter; Retrofit sends an empty request body, as it does for boost,
     * doRate and the id-only POSTs below.
     */
    @POST(REQUEST_MAPPING + API_PROFILE_LOGOUT)
    Call<XResp> _hk_logout();

    @FormUrlEncoded
    @POST(REQUEST_MAPPING + API_PROFILE_FEEDBACK)
    Call<XResp> _hk_postFeedback(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST(REQUEST_MAPPING + API_PROFILE_FORGOT_PASSWORD)
    Call<XResp> _hk_forgetPassword(@FieldMap Map<String, Object> params);

    @GET(REQUEST_MAPPING + API_PROFILE_GET_DETAILS)
    Call<GetProfileRes> _hk_getProfilesDetails(@Path("id") long uid);

    @FormUrlEncoded
    @POST(REQUEST_MAPPING + API_PROFILE_REMOVE)
    Call<XResp> _hk_deleteAccount(@FieldMap Map<String, Object> params);


    @FormUrlEncoded
    @POST(REQUEST_MAPPING + API_PROFILE_REGISTER)
    Call<PostLoginRes> _hk_register(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST(REQUEST_MAPPING + API_PROFILE_UPDATE)
    Call<XResp> _hk_updateProfiles(@FieldMap Map<String, Object> params);

    /**
     * Liking returns PostMatchRes instead of the plain XResp used by the other profile actions, so
     * the caller reads a fuller response type here.
     */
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

    /**
     * Upload posts form fields rather than a multipart body, so any file content can travel only
     * as a string value in the map.
     */
    @FormUrlEncoded
    @POST(REQUEST_MAPPING + API_PHOTO_UPLOAD_PHOTO)
    Call<PostPhotoRes> _hk_uploadPhoto(@FieldMap Map<String, Object> params);

    @GET(REQUEST_MAPPING + API_PHOTO_CAN_VERIFY)
    Call<CanVerifyRes> _hk_canVerify();

    @FormUrlEncoded
    @POST(REQUEST_MAPPING + API_PHOTO_UPDATE_VERIFY_INFO)
    Call<XResp> _hk_updateVerifyInfo(@FieldMap Map<String, Object> params);


    /**
     * Sends neither a query nor a body; the result depends only on the path and whatever the
     * client adds to every request.
     */
    @GET(REQUEST_MAPPING + API_SWIPE_GET_INFO)
    Call<GetSwipeInfoRes> _hk_getInfo();

    /**
     * Reads the swipe list path and returns GetSwipeListRes; it is a different endpoint from the
     * contacts list that _hk_getMatchedList reads.
     */
    @GET(REQUEST_MAPPING + API_SWIPE_GET_LIST)
    Call<GetSwipeListRes> _hk_getMatched(@QueryMap Map<String, Object> params);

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
     * Both verification calls post whatever fields the caller's map holds and return only the
     * generic XResp, so any outcome must be read from that wrapper.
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
     * The matched, liked-me and my-likes lists all use the response type GetLikesRes, so code that
     * reads one of these results can read the others.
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
     * Picks the conversation by the path id alone; as a bodyless POST it carries no other data.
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
     * The list reads under a moment put {id} first and still take extra values through the query
     * map.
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


    /**
     * _hk_canRate is a GET that returns GetCanRateRes, while _hk_doRate is a bodyless POST that
     * returns the plain XResp.
     */
    @GET(REQUEST_MAPPING + API_PROFILE_CAN_RATE)
    Call<GetCanRateRes> _hk_canRate();

    @POST(REQUEST_MAPPING + API_PROFILE_DO_RATE)
    Call<XResp> _hk_doRate();

}
