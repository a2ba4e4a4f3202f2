/*
 * Shows the search results as a two-column grid of profiles and adds a sort-order label and a
 * boost button on top of the shared SearchFragment. It also starts the boost billing helper once
 * the view is created. A boost tap sends one request through XClient, and the server's error code
 * decides between a toast and a BoostDialog. The sort label is re-read from mFilterBean each time
 * the sort panel opens. The base class supplies the recycler view, list and adapter fields that
 * initLayoutManager and makeAdapter fill.
 */
package app.hook.dating.search.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import app.hook.dating.R;
import app.hook.dating.search.adapter.SearchAdapterApp;
import app.hook.dating.search.dialog.BoostDialog;
import app.hook.dating.search.manager.SearchIabManager;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.thread.EventThread;

import retrofit2.Call;

import x.dating.api.XClient;
import x.dating.api.response.XResp;
import x.dating.lib.http.XCallBack;
import x.dating.lib.inject.XClick;
import x.dating.lib.inject.XLyt;
import x.dating.lib.inject.XView;
import x.dating.lib.rxbus.event.BlockChangedEvent;
import x.dating.lib.rxbus.event.ProfilesUpdateEvent;
import x.dating.lib.utils.XToast;
import x.dating.lib.utils.XVUtils;
import x.dating.search.fragment.SearchFragment;

@XLyt(lyt = "frag_search")
public class SearchFragmentApp extends SearchFragment {
    /**
     * Server result codes for a refused boost; doHttpBoost compares them against the long code of
     * the response.
     */
    private static final int ERROR_CODE_BOOST_TIME_LIMIT = 90003;
    private static final int ERROR_CODE_BOOST_NOT_GOLD = 90005;
    private static final int ERROR_CODE_BOOST_CNT = 90006;
    private static final int ERROR_CODE_BOOST_GOLD_SAME_DAY = 90007;
    @XView
    private TextView btnSortBy;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first call connects billing and re-checks unconsumed boost purchases.
        SearchIabManager.getInstance();
    }

    /**
     * Left empty, so this subclass sets up no filter tips and the base version is not called.
     */
    @Override
    protected void initFiltersTips() {
    }

    /**
     * Shows the label of the current sort order.
     *
     * @param sortBy sort order key
     */
    @Override
    protected void setSortBy(String sortBy) {
        // The base class gets the value as passed, before the empty case is replaced below.
        super.setSortBy(sortBy);
        // An empty or null key shows the last-login label, so "" is treated as "_hk_login_time". A
        // key that matches none of the three leaves the label as it was.
        if (TextUtils.isEmpty(sortBy)) {
            sortBy = "_hk_login_time";
        }
        if (sortBy.equals("_hk_distance")) {
            btnSortBy.setText(R.string.label_distance);
        } else if (sortBy.equals("_hk_login_time")) {
            btnSortBy.setText(R.string.label_last_login);
        } else if (sortBy.equals("_hk_create_at")) {
            btnSortBy.setText(R.string.label_newest);
        }
    }

    @Override
    protected void onHiddenChanged() {
    }

    @Override
    protected void initLayoutManager() {
        // Two columns, so profiles are laid out two to a row.
        layoutManager = new GridLayoutManager(mContext, 2);
        mRecyclerView.setLayoutManager(layoutManager);
    }

    @Override
    protected void makeAdapter() {
        adapter = new SearchAdapterApp(mContext, profilesList);
        mRecyclerView.setAdapter(adapter);
    }

    @XClick(ids = "btnSortBy")
    public void onSortBy(View v) {
        // Ignores rapid repeat taps.
        if (XVUtils.isFastClick()) {
            return;
        }
        // Toggles the sort panel. The label is re-read from the current filter only when the panel
        // opens, so it matches the stored sort order.
        if (!lytSortBy.isShown()) {
            lytSortBy.setVisibility(View.VISIBLE);
            setSortBy(mFilterBean.getSortBy());
        } else {
            lytSortBy.setVisibility(View.GONE);
        }
    }

    @XClick(ids = {"btnBoost"})
    public void onBoostClick(View v) {
        if (XVUtils.isFastClick()) {
            return;
        }
        doHttpBoost();
    }

    @Override
    @Subscribe(thread = EventThread.MAIN_THREAD)
    public void onBlockChangedEvent(BlockChangedEvent event) {
        super.onBlockChangedEvent(event);
    }

    @Override
    @Subscribe(thread = EventThread.MAIN_THREAD)
    public void onProfilesUpdate(ProfilesUpdateEvent event) {
        super.onProfilesUpdate(event);
    }

    private void doHttpBoost() {
        // Runs asynchronously; the result arrives in one of the two callbacks below.
        XClient.boost().enqueue(new XCallBack<XResp>() {
            @Override
            public void onSuccess(Call<XResp> call, XResp result) {
                XToast.textToast(R.string.tips_boost_successful);
            }

            @Override
            public void onError(XResp result) {
                // A null result shows nothing. Code 90003 gets a fixed time-limit toast, and
                // 90005, 90006 and 90007 open the BoostDialog. Any other code shows the server
                // message when it has one.
                if (result != null) {
                    long code = result.getCode();
                    if (code == ERROR_CODE_BOOST_TIME_LIMIT) {
                        XToast.textToast(R.string.tips_boost_time_limit);
                    } else if (code == ERROR_CODE_BOOST_NOT_GOLD
                            || code == ERROR_CODE_BOOST_CNT
                            || code == ERROR_CODE_BOOST_GOLD_SAME_DAY) {
                        // Only 90007 also shows the server message before the dialog, so that case
                        // can give two prompts.
                        if (code == ERROR_CODE_BOOST_GOLD_SAME_DAY) {
                            if (!TextUtils.isEmpty(result.getMessage())) {
                                XToast.textToast(result.getMessage());
                            }
                        }
                        // A fragment left before the answer has no fragment manager to show it in.
                        if (!isAdded()) return;
                        BoostDialog dialog = new BoostDialog();
                        dialog.show(getFragmentManager(), "BoostDialog");
                    } else {
                        if (!TextUtils.isEmpty(result.getMessage())) {
                            XToast.textToast(result.getMessage());
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
