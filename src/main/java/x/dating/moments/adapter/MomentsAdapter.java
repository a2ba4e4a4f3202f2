/*
 * Binds each moment in the shared list to a newly built MomentView. It passes the fragment manager
 * and any like icons before initUI draws the moment. Delete visibility is set in two steps: initUI
 * shows it only on the user's own moments, then the adapter hides it on every row when showDel is
 * false. Subclasses extend binding through setAppUnique, which runs last.
 */
package x.dating.moments.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import x.dating.api.model.MomentBean;
import x.dating.lib.R;
import x.dating.moments.view.MomentView;

/**
 * A MomentView per moment; delete shows on my own ones unless setShowDel(false).
 */
public class MomentsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Activity mActivity;
    protected List<MomentBean> mList;
    /**
     * Left null here. Only when voteNormal is set does this pair replace MomentView's own like
     * icons on bind.
     */
    protected Drawable voteNormal, voteActivity;
    private FragmentManager fm;
    private boolean showDel = true;

    public MomentsAdapter(Activity activity, List<MomentBean> list) {
        mActivity = activity;
        mList = list;
    }

    public void setFragmentManager(FragmentManager fm) {
        this.fm = fm;
    }

    public void setShowDel(boolean showDel) {
        this.showDel = showDel;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MomentView view = new MomentView(mActivity);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so each row takes the full width and the
        // moment's height.
        view.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder h = (ItemViewHolder) holder;
        if (null != voteNormal) h.mMomentView.setVoteDrawables(voteNormal, voteActivity);
        h.mMomentView.setFragmentManager(fm);
        h.mMomentView.initUI(mList.get(position));
        // Must run after initUI, which makes btnDelete visible on the author's own moments; run
        // earlier, it would be overwritten.
        if (!showDel) h.btnDelete.setVisibility(View.GONE);
        setAppUnique(holder, position, mList.get(position));
    }

    /**
     * Empty here. Overrides run after all base binding and may adjust the holder's views.
     */
    protected void setAppUnique(RecyclerView.ViewHolder viewHolder, int position, MomentBean bean) {
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public MomentView mMomentView;
        public View btnDelete, btnMore, vMask;
        public TextView tvRegion;

        ItemViewHolder(MomentView v) {
            super(v);
            mMomentView = v;
            btnDelete = v.findViewById(R.id.btnDelete);
            btnMore = v.findViewById(R.id.btnMore);
            vMask = v.findViewById(R.id.vMask);
            tvRegion = v.findViewById(R.id.tvRegion);
        }
    }
}
