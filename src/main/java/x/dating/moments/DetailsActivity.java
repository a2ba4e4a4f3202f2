/*
 * Shows one moment in a MomentView with its likers and comments below, and lets the user add a
 * comment. The moment comes either as JSON in the intent or, when that is absent, from a fetch by
 * id; mMomentBean stays null until one of them supplies it. The liker and comment lists load
 * alongside the moment. They reload after a vote or a sent comment. A sent comment also updates
 * the count and posts MomentCommentsEvent. delSuccess closes the screen.
 */
package x.dating.moments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.*;

import com.google.gson.Gson;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.thread.EventThread;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

import x.dating.api.XClient;
import x.dating.api.model.MomentBean;
import x.dating.api.model.MomentOperBean;
import x.dating.api.response.*;
import x.dating.lib.app.XActivity;
import x.dating.lib.http.XCallBack;
import x.dating.lib.inject.*;
import x.dating.lib.listener.OnReportUserListener;
import x.dating.lib.rxbus.XEventBus;
import x.dating.lib.rxbus.event.InnerNoticeEvent;
import x.dating.lib.utils.AppUtils;
import x.dating.lib.utils.XToast;
import x.dating.moments.dialog.MoreDialog;
import x.dating.moments.event.MomentCommentsEvent;
import x.dating.moments.view.MomentView;

/**
 * A moment ("extra_moment" JSON, or fetched by "extra_target_id") with its likers and comments, and
 * a comment bar; closes once the moment is gone for me.
 */
@XLyt(lyt = "atty_moment_details")
public class DetailsActivity extends XActivity implements MomentView.OnMomentListener,
        MoreDialog.OnOperateListener, OnReportUserListener {

    @XView
    protected FrameLayout lytMoment;
    @XView
    protected TextView tvVoters, tvComments;
    @XView
    protected EditText etComment;
    protected MomentView mMomentView;
    protected boolean isPullData;
    protected MomentBean mMomentBean;
    protected String momentId;

    @Override
    protected void getExtraData() {
        String json = getIntent().getStringExtra("extra_moment");
        // Gson returns null for a null string, so in the fetch case mMomentBean starts as null and
        // the id comes from extra_target_id instead.
        isPullData = null == json;
        mMomentBean = new Gson().fromJson(json, MomentBean.class);
        momentId = isPullData ? getIntent().getStringExtra("extra_target_id") : mMomentBean.getId();
    }

    @Override
    protected void initUI(Bundle savedInstanceState) {
        initMomentView();
        lytMoment.addView(mMomentView);
        // When fetching, the view is added empty and filled on success. A failed fetch shows the
        // message and closes, since there is nothing to show.
        if (isPullData) XClient.getMomentById(momentId).enqueue(new XCallBack<GetMomentRes>() {
            @Override
            public void onSuccess(Call<GetMomentRes> call, GetMomentRes result) {
                mMomentBean = result.getRes();
                mMomentView.initUI(mMomentBean);
            }

            @Override
            public void onError(XResp resp) {
                XToast.textToast(resp.getMessage());
                finish();
            }
        });
        // Both lists need only momentId, so they do not wait for the moment itself; each requests
        // the first page of up to 100 entries.
        load(tvVoters);
        load(tvComments);
    }

    protected void initMomentView() {
        mMomentView = new MomentView(mContext);
        mMomentView.setFragmentManager(getSupportFragmentManager());
        mMomentView.setListener(this);
        if (!isPullData) mMomentView.initUI(mMomentBean);
    }

    /**
     * The TextView passed in chooses both the request and the row format. Likers are joined by ",
     * ", so A and B give "A, B". Comments become one "name: text" line each.
     */
    private void load(final TextView list) {
        (list == tvVoters ? XClient.getVoteList(momentId, 1, 100) : XClient.getCommentsList(momentId, 1, 100))
                .enqueue(new XCallBack<GetMomentsOperRes>() {
                    @Override
                    public void onSuccess(Call<GetMomentsOperRes> call, GetMomentsOperRes result) {
                        List<String> rows = new ArrayList<>();
                        for (MomentOperBean b : result.getRes()) {
                            rows.add(b.getProfile().getName() + (list == tvVoters ? "" : ": " + b.getComments()));
                        }
                        list.setText(TextUtils.join(list == tvVoters ? ", " : "\n", rows));
                    }
                });
    }

    @XClick(ids = "btnSend")
    public void onSendClick(View v) {
        String text = etComment.getText().toString().trim();
        // Blank text is ignored. So is sending before a fetched moment has arrived, because its
        // profile id is needed for the request.
        if (text.isEmpty() || null == mMomentBean) return;
        XClient.commentMoment(momentId, text, mMomentBean.getProfileId()).enqueue(new XCallBack<XResp>() {
            @Override
            public void onSuccess(Call<XResp> call, XResp result) {
                etComment.setText("");
                // The count is raised locally and the view redrawn, rather than refetching the
                // moment.
                mMomentBean.setCommentCnt(mMomentBean.getCommentCnt() + 1);
                mMomentView.initUI(mMomentBean);
                load(tvComments);
                XEventBus.getInstance().post(new MomentCommentsEvent(momentId));
            }

            @Override
            public void onError(XResp resp) {
                XToast.textToast(resp.getMessage());
            }
        });
    }

    @Override
    public void onCommentClick(MomentBean bean) {
        // Focusing the input lets the user start typing a comment straight away.
        etComment.requestFocus();
    }

    @Override
    public void onVoted() {
        load(tvVoters);
    }

    @Override
    public void delSuccess() {
        finish();
    }

    @Subscribe(thread = EventThread.MAIN_THREAD)
    public void onInnerNoticeEvent(InnerNoticeEvent event) {
        AppUtils.showInnerNotice(event, mActivity, shownInnerAppNotice(event));
    }
}
