/*
 * Loads the first page of visitors, with the same PAGE_SIZE as the likes pages, when the view is
 * created. The adapter shares profilesList, so addAll followed by notifyDataSetChanged shows the
 * rows. Deleting a row is handled inside VisitorsAdapter.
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
import x.dating.api.response.GetVisitorsRes;
import x.dating.lib.app.XFragment;
import x.dating.lib.http.XCallBack;
import x.dating.lib.inject.XLyt;
import x.dating.lib.inject.XView;
import x.dating.track.adapter.VisitorsAdapter;

/**
 * Who viewed my profile, newest first.
 */
@XLyt(lyt = "frag_visitors")
public class VisitorsFragment extends XFragment {

    @XView
    protected RecyclerView mRecyclerView;
    protected VisitorsAdapter adapter;
    protected List<GetVisitorsRes.VisitorBean> profilesList = new ArrayList<>();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        makeAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(adapter);
        XClient.getVisitorList(1, LikesMeFragment.PAGE_SIZE).enqueue(new XCallBack<GetVisitorsRes>() {
            @Override
            public void onSuccess(Call<GetVisitorsRes> call, GetVisitorsRes res) {
                // A late response after detaching, or an empty result, is ignored.
                if (!isAdded() || res.getRes() == null) return;
                profilesList.addAll(res.getRes());
                adapter.notifyDataSetChanged();
            }
        });
    }

    protected void makeAdapter() {
        // Has to run before setAdapter; subclasses can override it to supply a different adapter.
        adapter = new VisitorsAdapter(mContext, profilesList);
    }
}
