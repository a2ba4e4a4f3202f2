/*
 * Fetches one page of up to PAGE_SIZE profiles when the view is created: the matched list for
 * TYPE_MATCHES, otherwise the likes list with a flag saying whether it is likes me. Results go
 * into profilesList, which the adapter holds by reference, so notifyDataSetChanged shows them. It
 * is also the adapter's liked-listener, sending like or unlike requests and updating rows when
 * they succeed.
 */
package x.dating.track.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

import x.dating.api.XClient;
import x.dating.api.model.ProfileBean;
import x.dating.api.response.GetLikesRes;
import x.dating.api.response.PostMatchRes;
import x.dating.api.response.XResp;
import x.dating.lib.R;
import x.dating.lib.app.XFragment;
import x.dating.lib.dialog.XAlertDialog;
import x.dating.lib.http.XCallBack;
import x.dating.lib.inject.XLyt;
import x.dating.lib.inject.XView;
import x.dating.lib.route.RouteM;
import x.dating.lib.route.RouteX;
import x.dating.swipe.dialog.MatchDialog;
import x.dating.track.adapter.LikesListAdapter;

/**
 * One likes page (argument "extra_list_type", likes me by default); the row button likes back or unlikes.
 */
@XLyt(lyt = "frag_track_likes")
public class LikesMeFragment extends XFragment implements LikesListAdapter.OnLikedListener {

    /**
     * Only page 1 is ever requested, and VisitorsFragment reuses this size.
     */
    protected static final int PAGE_SIZE = 100;

    @XView
    protected RecyclerView mRecyclerView;
    protected LikesListAdapter adapter;
    protected List<ProfileBean> profilesList = new ArrayList<>();
    protected int type = LikesListAdapter.TYPE_LIKES_ME;

    public static LikesMeFragment newInstance(int type) {
        LikesMeFragment fragment = new LikesMeFragment();
        Bundle args = new Bundle();
        args.putInt("extra_list_type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without the argument the type stays TYPE_LIKES_ME.
        if (getArguments() != null) type = getArguments().getInt("extra_list_type", type);
        makeAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(adapter);
        Call<GetLikesRes> call = type == LikesListAdapter.TYPE_MATCHES ? XClient.getMatchedList(1, PAGE_SIZE)
                : XClient.getLikesList(1, PAGE_SIZE, type == LikesListAdapter.TYPE_LIKES_ME);
        call.enqueue(new XCallBack<GetLikesRes>() {
            @Override
            public void onSuccess(Call<GetLikesRes> call, GetLikesRes res) {
                // A response that arrives after the fragment is detached, or has no result,
                // changes nothing.
                if (!isAdded() || res.getRes() == null) return;
                profilesList.addAll(res.getRes());
                adapter.notifyDataSetChanged();
                // Checking the first row is enough because the base adapter blurs either every row
                // or none.
                if (!profilesList.isEmpty() && adapter.isBlurred(profilesList.get(0))) showFreeTipsDialog();
            }
        });
    }

    protected void makeAdapter() {
        adapter = new LikesListAdapter(mContext, profilesList, type);
        adapter.setLikedListener(this);
    }

    protected void showFreeTipsDialog() {
        new XAlertDialog(mContext).builder().setMsg(R.string.tips_likes_upgrade)
                .setPositiveButton(R.string.label_ok, v -> RouteX.getInstance().make(mContext).build("BillingActivity").navigation())
                .show();
    }

    @Override
    public void onLikeClick(final ProfileBean bean) {
        if (bean.getLikedByMe() == 1) {
            XClient.unlikeProfile(bean.getId(), false).enqueue(new XCallBack<XResp>() {
                @Override
                public void onSuccess(Call<XResp> call, XResp res) {
                    // On the likes-me page the row stays and its button turns back to like back.
                    // On the other pages the row is removed.
                    if (type == LikesListAdapter.TYPE_LIKES_ME) bean.setLikedByMe(0);
                    else profilesList.remove(bean);
                    adapter.notifyDataSetChanged();
                }
            });
            return;
        }
        XClient.likeProfile(bean.getId()).enqueue(new XCallBack<PostMatchRes>() {
            @Override
            public void onSuccess(Call<PostMatchRes> call, PostMatchRes res) {
                bean.setLikedByMe(1);
                adapter.notifyDataSetChanged();
                // The routed match dialog opens only when isMatched is positive and the fragment
                // is still attached, with the liked bean as its data.
                if (res.isMatched > 0 && isAdded()) {
                    MatchDialog dialog = (MatchDialog) RouteM.get("MatchDialog");
                    dialog.setExtraData(bean);
                    dialog.show(getParentFragmentManager(), "MatchDialog");
                }
            }
        });
    }
}
