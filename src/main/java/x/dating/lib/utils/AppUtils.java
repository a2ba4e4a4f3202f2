/*
 * Static helpers for showing profiles and for user actions. The display helpers turn a UserBean or
 * ProfileBean into age, region, gold badge and match gender text. The navigation helpers pass the
 * user id and name to named routes, and updateProfileCache copies a fresh profile into the cached
 * signed-in user. The report and block flows call XClient asynchronously and toast the server
 * message on error; the block flow also posts a BlockChangedEvent after success.
 */
package x.dating.lib.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.BasePostprocessor;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;

import x.dating.api.XClient;
import x.dating.api.model.ProfileBean;
import x.dating.api.model.UserBean;
import x.dating.api.response.XResp;
import x.dating.lib.R;
import x.dating.lib.app.XApp;
import x.dating.lib.http.XCallBack;
import x.dating.lib.listener.OnBlockUserListener;
import x.dating.lib.manager.IInnerAppNoticeManager;
import x.dating.lib.model.CUserBean;
import x.dating.lib.route.RouteM;
import x.dating.lib.route.RouteX;
import x.dating.lib.rxbus.XEventBus;
import x.dating.lib.rxbus.event.BlockChangedEvent;
import x.dating.lib.rxbus.event.InnerNoticeEvent;
import x.dating.lib.selector.XPicker;
import x.dating.lib.selector.listener.OnDataPickedListener;
import x.dating.lib.selector.manager.XPickerM;

public class AppUtils {

    /**
     * Any positive gold level counts as gold, while zero or a negative value does not.
     */
    public static boolean isGold(int gold) {
        return gold > 0;
    }

    public static String makeAge(UserBean bean) {
        return makeAge(bean, false);
    }

    /**
     * With fromBirthday set and a birthday that parses strictly as yyyy-MM-dd, the age is the
     * number of whole years elapsed. If the year difference is 24 but today's month and day are
     * still before the birthday's, the result is 23. Otherwise, or when parsing fails, the age
     * from the bean is returned.
     */
    public static String makeAge(UserBean bean, boolean fromBirthday) {
        if (fromBirthday && !TextUtils.isEmpty(bean.getBirthday())) {
            try {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                // Strict parsing rejects values such as month 13 instead of rolling them over,
                // which sends them to the fallback.
                format.setLenient(false);
                Calendar birth = Calendar.getInstance();
                birth.setTime(format.parse(bean.getBirthday()));
                Calendar now = Calendar.getInstance();
                int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
                if (now.get(Calendar.MONTH) < birth.get(Calendar.MONTH) || now.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
                        && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH)) age--;
                return String.valueOf(age);
            } catch (ParseException e) {
            }
        }
        return String.valueOf(bean.getAge());
    }

    public static String makeSimpleRegion(UserBean bean) {
        // The city is used before the state, and the country is appended after a comma when
        // present, giving "City, Country". With neither city nor state, the result is the country
        // alone or an empty string.
        String place = TextUtils.isEmpty(bean.getCityName()) ? bean.getStateName() : bean.getCityName();
        if (TextUtils.isEmpty(place)) return TextUtils.isEmpty(bean.getCountryName()) ? "" : bean.getCountryName();
        return TextUtils.isEmpty(bean.getCountryName()) ? place : place + ", " + bean.getCountryName();
    }

    public static void setGoldIconVisibility(View ivGold, int gold) {
        ivGold.setVisibility(isGold(gold) ? View.VISIBLE : View.GONE);
    }

    public static void setGoldIconVisibility(View ivGold, ProfileBean bean) {
        setGoldIconVisibility(ivGold, bean.getGold());
    }

    public static void setEnable(View view, boolean enable) {
        view.setEnabled(enable);
        // A disabled view is also dimmed to 40% opacity, so it looks disabled as well as being
        // disabled.
        view.setAlpha(enable ? 1f : 0.4f);
    }

    public static void toChat(Context context, ProfileBean bean) {
        RouteX.getInstance().make(context).build("ChatActivity").with(makeUserBundle(bean)).navigation();
    }

    public static void toUserProfile(Context context, ProfileBean bean) {
        RouteX.getInstance().make(context).build("ProfileActivity").with(makeUserBundle(bean)).navigation();
    }

    /**
     * Both routes receive the same two extras, the user id and the name.
     */
    private static Bundle makeUserBundle(ProfileBean bean) {
        Bundle bundle = new Bundle();
        bundle.putLong("extra_user_id", bean.getId());
        bundle.putString("extra_username", bean.getName());
        return bundle;
    }

    public static void showInnerNotice(InnerNoticeEvent event, Activity activity, boolean show) {
        // Does nothing when show is false or when RouteM has no InnerAppNoticeManager.
        if (!show) return;
        IInnerAppNoticeManager manager = (IInnerAppNoticeManager) RouteM.get("InnerAppNoticeManager");
        if (manager != null) manager.showNotice(activity, event);
    }

    /**
     * Male gives female plus couple (2 + 4 = "6"), and female gives male plus couple (1 + 4 =
     * "5"). Any other value, including couple or null, gives the mask of every match gender
     * option.
     */
    public static String getMatchGender(String ownGender) {
        XPickerM.MustacheGender gender = XPickerM.getInstance().getGender();
        int couple = Integer.parseInt(gender.keysOfCouple);
        if (gender.isMale(ownGender)) return (Integer.parseInt(gender.keysOfFemale) + couple) + "";
        if (gender.isFemale(ownGender)) return (Integer.parseInt(gender.keysOfMale) + couple) + "";
        return XPickerM.getInstance().getMatchGender().totalKey;
    }

    /**
     * Maps a filter index to a distance taken from filterDistanceOptions, where each option must
     * be an integer string. An index out of range gives -1.
     */
    public static int getDistance(int index) {
        String[] options = XVUtils.getStringArray(R.array.filterDistanceOptions);
        return index < 0 || index >= options.length ? -1 : Integer.parseInt(options[index]);
    }

    public static String in2cm(String height) {
        // Accepts heights in feet and inches such as 5'10", with spaces allowed after the
        // apostrophe. Any other text, or null, gives an empty string.
        Matcher matcher = Pattern.compile("(\\d+)'\\s*(\\d+)").matcher(height == null ? "" : height);
        if (!matcher.find()) return "";
        // For example, 5'10" is 70 inches, and 70 × 2.54 = 177.8, which rounds to "178 cm".
        int inches = Integer.parseInt(matcher.group(1)) * 12 + Integer.parseInt(matcher.group(2));
        return Math.round(inches * 2.54f) + " cm";
    }

    public static void updateProfileCache(ProfileBean bean) {
        CUserBean user = XApp.getInstance().getCachedUser();
        // Updates the cache only when a user is cached, the profile is not null, and both have the
        // same id.
        if (user == null || bean == null || user.getId() != bean.getId()) return;
        user.setName(bean.getName());
        // The name is set on the user object directly, while the other fields are written under
        // their cache keys one at a time, in insertion order.
        Map<String, String> values = new LinkedHashMap<>();
        values.put("_hk_main_photo", bean.getMainPhoto());
        values.put("_hk_gender", bean.getGender());
        values.put("_hk_age", bean.getAge() + "");
        values.put("_hk_birthday", bean.getBirthday());
        values.put("_hk_gold", bean.getGold() + "");
        values.put("_hk_country", bean.getCountryGeoNameId());
        values.put("_hk_country_name", bean.getCountryName());
        values.put("_hk_state", bean.getStateGeoNameId());
        values.put("_hk_state_name", bean.getStateName());
        values.put("_hk_city", bean.getCityGeoNameId());
        values.put("_hk_city_name", bean.getCityName());
        values.put("_hk_filter_gender", bean.getFilterGender());
        values.put("_hk_filter_min_age", bean.getFilterMinAge());
        values.put("_hk_filter_max_age", bean.getFilterMaxAge());
        for (Map.Entry<String, String> entry : values.entrySet()) {
            XApp.getInstance().cacheUser(entry.getKey(), entry.getValue());
        }
    }

    public static void makeBlurAvatar(SimpleDraweeView view, int reqWidth, String pic, String gender, int maxBlur) {
        PhotoLoaderUtils.setPlaceholder(view, gender);
        // The blur factor is clamped to the range 1 to 25; a factor of 1 leaves the image at full
        // resolution.
        PhotoLoaderUtils.setAvatar(view, pic, reqWidth, reqWidth, null, new BlurPostprocessor(Math.min(Math.max(maxBlur, 1), 25)));
    }

    private static class BlurPostprocessor extends BasePostprocessor {
        private final int factor;

        BlurPostprocessor(int factor) {
            this.factor = factor;
        }

        @Override
        public void process(Bitmap bitmap) {
            // Blurs the image by shrinking it by the factor, keeping at least 1 px per side, and
            // then drawing the small copy back over the whole bitmap with filtering. A 400×400
            // image with factor 10 becomes 40×40 and is stretched back to size.
            Bitmap small = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / factor),
                    Math.max(1, bitmap.getHeight() / factor), true);
            new Canvas(bitmap).drawBitmap(small, null, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                    new Paint(Paint.FILTER_BITMAP_FLAG));
            // The small copy is freed right away; only the input bitmap, now drawn over, is kept.
            small.recycle();
        }
    }

    public static void doReportUser(FragmentManager manager, final long userId) {
        // Builds a one-off single-choice picker over the report reasons. Its positional keys are
        // never sent anywhere.
        XPicker reasons = new XPicker() {
            @Override
            protected String[] getLabels() {
                return XVUtils.getStringArray(R.array.report_reasons);
            }
        };
        reasons.showPicker(manager, R.string.label_report, false, new OnDataPickedListener() {
            @Override
            public void onDataPicked(Set<Map.Entry<String, String>> picked, String key, String text, int keySum) {
                // The report text sent to the server is the chosen reason's label, not its key.
                XClient.reportUser(userId + "", text).enqueue(new XCallBack<XResp>() {
                    @Override
                    public void onSuccess(Call<XResp> call, XResp result) {
                        XToast.textToast(R.string.tips_report_successful);
                    }

                    @Override
                    public void onError(XResp resp) {
                        // A failure shows a toast only when the response carries a non-empty
                        // message.
                        if (resp != null && !TextUtils.isEmpty(resp.getMessage())) XToast.textToast(resp.getMessage());
                    }
                });
            }

            @Override
            public void clear() {
            }

            @Override
            public void back() {
            }
        });
    }

    public static void doBlockUser(Context context, long userId, OnBlockUserListener listener) {
        changeBlock(userId, true, listener);
    }

    public static void doUnblockUser(Context context, long userId, OnBlockUserListener listener) {
        changeBlock(userId, false, listener);
    }

    /**
     * beginBlockUser fires before the request, and then either blockUserSuccessful or
     * blockUserFailed follows, depending on the XCallBack result. Only success posts a
     * BlockChangedEvent, which carries whether the user is now blocked.
     */
    private static void changeBlock(final long userId, final boolean block, final OnBlockUserListener listener) {
        if (listener != null) listener.beginBlockUser();
        Call<XResp> call = block ? XClient.blockUser(userId) : XClient.unblock(userId);
        call.enqueue(new XCallBack<XResp>() {
            @Override
            public void onSuccess(Call<XResp> call, XResp result) {
                if (listener != null) listener.blockUserSuccessful();
                XEventBus.getInstance().post(new BlockChangedEvent(userId, block));
            }

            @Override
            public void onError(XResp resp) {
                if (listener != null) listener.blockUserFailed();
                if (resp != null && !TextUtils.isEmpty(resp.getMessage())) XToast.textToast(resp.getMessage());
            }
        });
    }
}
