/*
 * Fills its inflated layout from one MomentBean in initUI and reacts to taps on that bean. A like
 * calls the vote API and, on success, marks the bean, redraws if the view still shows it, and
 * posts MomentVoteEvent. A delete asks for confirmation and posts MomentDelEvent on success,
 * leaving removal to whoever holds the list. The host must set the fragment manager before More is
 * tapped.
 */
package x.dating.moments.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;

import retrofit2.Call;

import x.dating.api.XClient;
import x.dating.api.model.MomentBean;
import x.dating.api.response.XResp;
import x.dating.lib.R;
import x.dating.lib.app.XApp;
import x.dating.lib.dialog.XAlertDialog;
import x.dating.lib.http.XCallBack;
import x.dating.lib.inject.*;
import x.dating.lib.model.CUserBean;
import x.dating.lib.route.RouteX;
import x.dating.lib.rxbus.XEventBus;
import x.dating.lib.utils.*;
import x.dating.moments.dialog.MoreDialog;
import x.dating.moments.event.MomentDelEvent;
import x.dating.moments.event.MomentVoteEvent;

/**
 * One moment: author, text, first photo, likes, comments; like here, comments to the listener or
 * the details page; the author deletes it, others get MoreDialog.
 */
public class MomentView extends FrameLayout {

    /**
     * Default like icons, set before the constructor body runs; setVoteDrawables replaces them.
     */
    protected Drawable voteNormal = XVUtils.getDrawable(R.drawable._hk_ic_moment_like);
    protected Drawable voteActivity = XVUtils.getDrawable(R.drawable._hk_ic_moment_liked);
    /**
     * Moment last bound; null until the first initUI, and both click handlers return early while
     * it is null.
     */
    protected MomentBean mMomentBean;
    /**
     * Needed to show MoreDialog; MomentsAdapter sets it on every bind.
     */
    protected FragmentManager fm;
    /**
     * When set, taps on text or comments go here instead of opening DetailsActivity, and it is
     * told after a like succeeds.
     */
    private OnMomentListener mListener;
    @XView
    protected SimpleDraweeView sdvAvatar, ivPhoto;
    @XView
    protected TextView tvUsername, tvContent, tvVote, tvComment;

    public interface OnMomentListener {
        void onCommentClick(MomentBean bean);

        void onVoted();
    }

    public MomentView(Context context) {
        this(context, null);
    }

    public MomentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MomentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout._hk_lyt_moment, this);
        // Injection runs after inflate so the @XView fields can be found among the inflated
        // children.
        XInject.getInstance().inject(this, this);
    }

    public void setFragmentManager(FragmentManager fm) {
        this.fm = fm;
    }

    public void setListener(OnMomentListener listener) {
        mListener = listener;
    }

    /**
     * Takes effect on the next initUI, not on what is already drawn.
     */
    public void setVoteDrawables(Drawable normal, Drawable activity) {
        voteNormal = normal;
        voteActivity = activity;
    }

    /**
     * Sets every view from the bean, with each visibility set both ways, because a recycled view
     * may still show the previous moment.
     */
    public void initUI(MomentBean bean) {
        mMomentBean = bean;
        PhotoLoaderUtils.setAvatar(sdvAvatar, bean.getProfile().getMainPhoto(), 0, 0);
        tvUsername.setText(bean.getProfile().getName());
        tvContent.setText(bean.getContent());
        // Only the first image is shown; a null or empty image list gives a null url and hides the
        // photo.
        String url = null == bean.getImagesList() || bean.getImagesList().isEmpty() ? null
                : bean.getImagesList().get(0).getImageUrl();
        ivPhoto.setVisibility(TextUtils.isEmpty(url) ? GONE : VISIBLE);
        PhotoLoaderUtils.setAvatar(ivPhoto, url, 0, 0);
        tvVote.setText(String.valueOf(bean.getVoteCnt()));
        tvVote.setCompoundDrawablesWithIntrinsicBounds(bean.isVoted() ? voteActivity : voteNormal, null, null, null);
        tvComment.setText(getResources().getString(R.string.label_comment_cnt, bean.getCommentCnt()));
        CUserBean me = XApp.getInstance().getCachedUser();
        // The profile id is a string, so the cached user's id is turned into one for comparison
        // (42 becomes "42"). With no cached user, More is shown and Delete is hidden.
        boolean isMyself = null != me && bean.getProfileId().equals(me.getId() + "");
        findViewById(R.id.btnDelete).setVisibility(isMyself ? VISIBLE : GONE);
        findViewById(R.id.btnMore).setVisibility(isMyself ? GONE : VISIBLE);
    }

    @XClick(ids = {"tvVote", "tvComment", "tvContent"})
    public void onMomentClick(View v) {
        // Copied to a final local because the vote callback is asynchronous and the view may be
        // rebound to another moment before it returns.
        final MomentBean bean = mMomentBean;
        if (null == bean) return;
        if (v.getId() != R.id.tvVote) {
            if (null != mListener) {
                mListener.onCommentClick(bean);
                return;
            }
            Bundle bundle = new Bundle();
            // The whole bean is passed as Gson JSON under "extra_moment".
            bundle.putString("extra_moment", new Gson().toJson(bean));
            RouteX.getInstance().make(getContext()).build("DetailsActivity").with(bundle).navigation();
        } else if (!bean.isVoted()) {
            XClient.voteMoment(bean.getId(), bean.getProfileId()).enqueue(new XCallBack<XResp>() {
                @Override
                public void onSuccess(Call<XResp> call, XResp result) {
                    bean.setVoted();
                    // Redraws only if this view still shows the same bean, so a recycled view is
                    // not painted with another moment's data.
                    if (bean == mMomentBean) initUI(bean);
                    if (null != mListener) mListener.onVoted();
                    // MomentsFragment receives this and marks the moment with the same id in its
                    // own list.
                    XEventBus.getInstance().post(new MomentVoteEvent(bean.getId()));
                }

                @Override
                public void onError(XResp resp) {
                    XToast.textToast(resp.getMessage());
                }
            });
        }
    }

    @XClick(ids = {"btnMore", "btnDelete"})
    public void onOperateClick(View view) {
        // isFastClick drops a second quick tap, so two dialogs or requests are not started.
        if (XVUtils.isFastClick() || null == mMomentBean) return;
        // Taken before the dialog opens, so the delete uses this moment's id even if the view is
        // rebound meanwhile.
        final String id = mMomentBean.getId();
        if (view.getId() == R.id.btnMore) {
            Bundle bundle = new Bundle();
            // The profile id must be a decimal number; Long.parseLong throws on anything else.
            bundle.putLong("extra_user_id", Long.parseLong(mMomentBean.getProfileId()));
            bundle.putString("extra_username", mMomentBean.getProfile().getName());
            // Here extra_target_id holds the moment id as a string.
            bundle.putString("extra_target_id", id);
            MoreDialog.newInstance(bundle).show(fm, "MoreDialog");
            return;
        }
        // The request runs only on the positive button. On success the moment is removed by the
        // listeners of MomentDelEvent, not by this view.
        new XAlertDialog(getContext()).builder().setMsg(R.string.delete_moment_dialog_title)
                .setNegativeButton(R.string.label_cancel, null)
                .setPositiveButton(R.string.label_delete, v -> XClient.deleteMoment(id).enqueue(new XCallBack<XResp>() {
                    @Override
                    public void onSuccess(Call<XResp> call, XResp result) {
                        XEventBus.getInstance().post(new MomentDelEvent(id));
                    }
                })).show();
    }
}
