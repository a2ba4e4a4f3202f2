/*
 * Inflates the match layout in a title-less dialog style and binds its views by injection, then
 * fills both avatars and the tip text. The signed-in side comes from the cached user and the
 * matched side from the stored profile, and each side is skipped when its source is null. Both
 * buttons close the dialog, and only send-message opens a chat first. The profile must be stored
 * before the view is created, because onViewCreated reads it only once.
 */
package x.dating.swipe.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.facebook.drawee.view.SimpleDraweeView;

import x.dating.api.model.ProfileBean;
import x.dating.lib.app.XApp;
import x.dating.lib.inject.XClick;
import x.dating.lib.inject.XInject;
import x.dating.lib.inject.XView;
import x.dating.lib.model.CUserBean;
import x.dating.lib.utils.AppUtils;
import x.dating.lib.utils.PhotoLoaderUtils;
import x.dating.lib.utils.XVUtils;
import x.dating.swipe.R;

/**
 * "It's a match": the signed-in user's and the matched profile's photos, with send-message and
 * keep-swiping. The matched profile is given by setExtraData before show.
 */
public class MatchDialog extends DialogFragment {

    @XView
    private SimpleDraweeView sdvMyAvatar;
    @XView
    private SimpleDraweeView sdvAvatar;
    @XView
    private TextView tvMatchTips;

    protected ProfileBean profileBean;

    /**
     * The profile is held only in a field, not in the fragment arguments, so it is null if the
     * system recreates the fragment; the null checks below then leave the matched side as the
     * layout has it.
     */
    public void setExtraData(ProfileBean profileBean) {
        this.profileBean = profileBean;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.Theme_MustacheDialog_Dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout._hk_dialog_match, container, false);
        XInject.getInstance().inject(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both avatars are requested as the same square, sized by one dimension resource.
        int size = XVUtils.getDimensionPixelSize(R.dimen.swipe_match_avatar_size);
        CUserBean me = XApp.getInstance().getCachedUser();
        if (me != null) {
            PhotoLoaderUtils.setPlaceholder(sdvMyAvatar, me.getGender());
            PhotoLoaderUtils.setAvatar(sdvMyAvatar, me.getMainPhoto(), size, size);
        }
        if (profileBean != null) {
            PhotoLoaderUtils.setPlaceholder(sdvAvatar, profileBean.getGender());
            PhotoLoaderUtils.setAvatar(sdvAvatar, profileBean.getMainPhoto(), size, size);
            tvMatchTips.setText(getString(R.string.tips_swipe_match, profileBean.getName()));
        }
    }

    @XClick(ids = {"btnSendMessage", "btnKeepSwiping"})
    public void onMatchClick(View v) {
        // Keep-swiping, or send-message with no profile, just closes the dialog.
        if (v.getId() == R.id.btnSendMessage && profileBean != null) {
            AppUtils.toChat(getContext(), profileBean);
        }
        // Dismissing with state loss allowed avoids the exception a plain dismiss throws when a
        // tap lands after the host has saved its state.
        dismissAllowingStateLoss();
    }
}
