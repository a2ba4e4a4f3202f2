/*
 * Customizes the shared moments list adapter for this app. The constructor replaces both vote
 * icons with the app's drawables. The setAppUnique hook receives each row's holder, position and
 * bean, and adapts the row to the signed-in user: the moment's author sees a delete button instead
 * of the more button, each row shows a short region label, and the mask is hidden on the last row.
 */
package app.hook.dating.moments.adapter;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.hook.dating.R;

import java.util.List;

import x.dating.api.model.MomentBean;
import x.dating.api.model.ProfileBean;
import x.dating.lib.app.XApp;
import x.dating.lib.model.CUserBean;
import x.dating.lib.utils.AppUtils;
import x.dating.lib.utils.XVUtils;
import x.dating.moments.adapter.MomentsAdapter;

/**
 * 朋友圈列表适配器
 */
public class MomentsAdapterApp extends MomentsAdapter {

    public MomentsAdapterApp(Activity activity, List<MomentBean> list) {
        super(activity, list);
        // Each drawable's bounds are set to its minimum size, because a Drawable's bounds start
        // out empty.
        voteNormal = XVUtils.getDrawable(R.drawable._hk_ic_moment_like);
        voteNormal.setBounds(0, 0, voteNormal.getMinimumWidth(), voteNormal.getMinimumHeight());
        voteActivity = XVUtils.getDrawable(R.drawable._hk_ic_moment_liked);
        voteActivity.setBounds(0, 0, voteActivity.getMinimumWidth(), voteActivity.getMinimumHeight());
    }

    @Override
    protected void setAppUnique(RecyclerView.ViewHolder viewHolder, int position, MomentBean bean) {
        CUserBean cUserBean = XApp.getInstance().getCachedUser();
        // With no cached user there is nothing to compare ownership against, so a recycled holder
        // keeps the buttons and region text it already showed.
        if(null == cUserBean) return;
        ItemViewHolder itemViewHolder = (ItemViewHolder) viewHolder;
        // The numeric user id becomes a string so it can be compared with the moment's string
        // profile id; for example, id 42 becomes "42" and matches only a profile id of "42".
        boolean isMyself = bean.getProfileId().equals(cUserBean.getId() + "");
        itemViewHolder.btnDelete.setVisibility(isMyself ? View.VISIBLE : View.GONE);
        itemViewHolder.btnMore.setVisibility(isMyself ? View.GONE : View.VISIBLE);
        ProfileBean profileBean = bean.getProfile();
        itemViewHolder.tvRegion.setText(AppUtils.makeSimpleRegion(profileBean));
        // 最后一项不显示遮罩
        itemViewHolder.vMask.setVisibility(position >= (getItemCount() - 1) ? View.GONE : View.VISIBLE);
    }
}
