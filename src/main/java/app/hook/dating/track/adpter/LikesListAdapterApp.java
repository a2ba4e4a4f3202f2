/*
 * Likes list adapter whose blurred avatars are made by AppUtils.makeBlurAvatar, with
 * Integer.MAX_VALUE as the final argument.
 */
package app.hook.dating.track.adpter;

import android.content.Context;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import x.dating.api.model.ProfileBean;
import x.dating.lib.utils.AppUtils;
import x.dating.track.adapter.LikesListAdapter;

public class LikesListAdapterApp extends LikesListAdapter {

    public LikesListAdapterApp(Context context, List<ProfileBean> beans, int type) {
        super(context, beans, type);
    }

    @Override
    public void makeBlurAvatar(SimpleDraweeView draweeView, int reqWidth, String pic, String p) {
        AppUtils.makeBlurAvatar(draweeView, reqWidth, pic, p, Integer.MAX_VALUE);
    }

}
