/*
 * Keeps profilesList, shared with SearchAdapter, filled a page at a time from the search API using
 * the AppFilters singleton. Refresh, load-more, a sort change and a ProfilesUpdateEvent all go
 * through loadPage. Every response ends in onLoaded, which stops the spinners, redraws and shows
 * or hides the empty view. Blocking a user removes their tiles locally, without a refetch.
 */
package x.dating.search.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.thread.EventThread;

import retrofit2.Call;

import x.dating.api.XClient;
import x.dating.api.model.ProfileBean;
import x.dating.api.response.GetSearchRes;
import x.dating.api.response.XResp;
import x.dating.lib.app.AppFilters;
import x.dating.lib.app.XApp;
import x.dating.lib.app.XFragment;
import x.dating.lib.http.XCallBack;
import x.dating.lib.inject.XClick;
import x.dating.lib.inject.XLyt;
import x.dating.lib.inject.XView;
import x.dating.lib.model.CUserBean;
import x.dating.lib.route.RouteX;
import x.dating.lib.rxbus.XEventBus;
import x.dating.lib.rxbus.event.BlockChangedEvent;
import x.dating.lib.rxbus.event.ProfilesUpdateEvent;
import x.dating.search.adapter.SearchAdapter;
import x.dating.thd.refreshlayout.RefreshListenerAdapter;
import x.dating.thd.refreshlayout.TwinklingRefreshLayout;

/**
 * Browse grid of the members matching the saved filters (page by page, pull to refresh), with a
 * sort panel (lytSortBy) and the entry to FilterActivity. Reloads on ProfilesUpdateEvent.
 */
@XLyt(lyt = "frag_search")
public class SearchFragment extends XFragment {

    protected static final int PAGE_SIZE = 20;
    /**
     * Tags of the three sort options; the tapped button's tag is what gets stored as sortBy.
     */
    protected static final String[] SORT_KEYS = {"_hk_distance", "_hk_login_time", "_hk_create_at"};

    @XView
    protected TwinklingRefreshLayout mRefreshLayout;
    @XView
    protected RecyclerView mRecyclerView;
    @XView
    protected View lytSortBy;
    @XView
    protected TextView tvFiltersTips;
    @XView
    protected View tvEmpty;
    protected RecyclerView.LayoutManager layoutManager;
    protected SearchAdapter adapter;
    protected List<ProfileBean> profilesList = new ArrayList<>();
    /**
     * Re-read in onProfilesUpdate after the filters change elsewhere.
     */
    protected AppFilters mFilterBean = AppFilters.getInstance();
    protected int pageNum = 1;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The layout manager and adapter must exist before the first loadPage, whose onLoaded
        // calls notifyDataSetChanged.
        initLayoutManager();
        makeAdapter();
        initFiltersTips();
        setSortBy(mFilterBean.getSortBy());
        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                loadPage(1);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                loadPage(pageNum + 1);
            }
        });
        // The check prevents a second registration if the view is created again while still
        // registered.
        if (!XEventBus.getInstance().isRegistered(this)) {
            XEventBus.getInstance().register(this);
        }
        loadPage(1);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (XEventBus.getInstance().isRegistered(this)) {
            XEventBus.getInstance().unregister(this);
        }
    }

    protected void initFiltersTips() {
        CUserBean user = XApp.getInstance().getCachedUser();
        if (tvFiltersTips == null || user == null) return;
        String region = user.getFilterCountryName();
        // For example, ages 18 and 30 with region "Canada" give "18-30, Canada"; with a null or
        // empty region, "18-30".
        tvFiltersTips.setText(user.getFilterMinAge() + "-" + user.getFilterMaxAge()
                + (region == null || region.isEmpty() ? "" : ", " + region));
    }

    protected void setSortBy(String sortBy) {
        // Selects only the option whose tag equals sortBy; a null or unknown value leaves all
        // three unselected, and options without a matching tag are skipped.
        for (int i = 0; i < SORT_KEYS.length; i++) {
            View option = lytSortBy.findViewWithTag(SORT_KEYS[i]);
            if (option != null) option.setSelected(SORT_KEYS[i].equals(sortBy));
        }
    }

    protected void initLayoutManager() {
        layoutManager = new GridLayoutManager(mContext, 2);
        mRecyclerView.setLayoutManager(layoutManager);
    }

    protected void makeAdapter() {
        adapter = new SearchAdapter(mContext, profilesList);
        mRecyclerView.setAdapter(adapter);
    }

    @XClick(ids = {"btnSortDistance", "btnSortLogin", "btnSortNewest"})
    public void onSortItemClick(View v) {
        // Each sort button's tag must be a non-null String, or the cast or equals below fails.
        String sortBy = (String) v.getTag();
        // The panel closes even when the same sort is tapped again.
        lytSortBy.setVisibility(View.GONE);
        // Choosing the current sort changes nothing and sends no request.
        if (sortBy.equals(mFilterBean.getSortBy())) return;
        mFilterBean.setSortBy(sortBy);
        // cache() is called before the list reloads.
        mFilterBean.cache();
        setSortBy(sortBy);
        loadPage(1);
    }

    @XClick(ids = "btnFilter")
    public void onFilterClick(View v) {
        RouteX.getInstance().make(mContext).build("FilterActivity").navigation();
    }

    protected void loadPage(final int page) {
        XClient.getSearchList(page, PAGE_SIZE, AppFilters.getInstance()).enqueue(new XCallBack<GetSearchRes>() {
            @Override
            public void onSuccess(Call<GetSearchRes> call, GetSearchRes result) {
                // As in the moments feed, page 1 replaces the list and later pages append.
                // Load-more stays on only while a full page of 20 arrives.
                if (page == 1) profilesList.clear();
                List<ProfileBean> res = result.getRes();
                if (res != null) profilesList.addAll(res);
                pageNum = page;
                mRefreshLayout.setEnableLoadmore(res != null && res.size() >= PAGE_SIZE);
                onLoaded();
            }

            @Override
            public void onError(XResp resp) {
                onLoaded();
            }
        });
    }

    private void onLoaded() {
        if (getView() == null) return;
        mRefreshLayout.finishRefreshing();
        mRefreshLayout.finishLoadmore();
        adapter.notifyDataSetChanged();
        // After an empty or failed first load, the list stays empty and the empty view shows.
        tvEmpty.setVisibility(profilesList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Runs on the main thread because it changes the list and views.
     */
    @Subscribe(thread = EventThread.MAIN_THREAD)
    public void onBlockChangedEvent(BlockChangedEvent event) {
        // Unblocking does nothing here; those profiles return only on a later reload.
        if (!event.isBlocked()) return;
        Iterator<ProfileBean> it = profilesList.iterator();
        while (it.hasNext()) {
            // Iterator.remove drops every tile of the blocked user without a
            // ConcurrentModificationException.
            if (it.next().getId() == event.getUserID()) it.remove();
        }
        onLoaded();
    }

    @Subscribe(thread = EventThread.MAIN_THREAD)
    public void onProfilesUpdate(ProfilesUpdateEvent event) {
        // Re-read the singleton, redraw the age and region tips, then restart from page 1.
        mFilterBean = AppFilters.getInstance();
        initFiltersTips();
        loadPage(1);
    }
}
