/*
 * Visitors list adapter that shows an avatar only for status 1. After the base binding runs, it
 * overwrites the name and a status tag by visitor status. makeViewHolder supplies the holder with
 * the extra tag view that onBindViewHolder casts to.
 */
package app.hook.dating.track.adpter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.hook.dating.R;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import x.dating.api.response.GetVisitorsRes;
import x.dating.lib.inject.XView;
import x.dating.lib.utils.AppUtils;
import x.dating.track.adapter.VisitorsAdapter;

public class VisitorsAdapterApp extends VisitorsAdapter {

    public VisitorsAdapterApp(Context context, List<GetVisitorsRes.VisitorBean> beans) {
        super(context, beans);
    }

    @Override
    protected ItemViewHolder makeViewHolder(View view) {
        return new ItemViewHolderApp(view);
    }

    @Override
    protected boolean showAvatar(GetVisitorsRes.VisitorBean bean) {
        // Only status 1 shows the avatar; every other status, including 0, does not.
        return bean.getStatus() == 1;
    }

    @Override
    public void makeBlurAvatar(SimpleDraweeView draweeView, int reqWidth, String pic, String p) {
        AppUtils.makeBlurAvatar(draweeView, reqWidth, pic, p, Integer.MAX_VALUE);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The base binding runs first, so the name set below replaces whatever it wrote.
        super.onBindViewHolder(holder, position);
        ItemViewHolderApp viewHolder = (ItemViewHolderApp) holder;
        GetVisitorsRes.VisitorBean bean = dataList.get(position);
        // A null entry keeps the base binding as it is.
        if (bean == null) return;
        // status: 0 pending, 1 normal, 2 blocked, 3/4 removed
        int status = bean.getStatus();
        // Any status other than 0 or 1 replaces the name, so status 2 shows the unavailable label.
        if (status != 1
                && status != 0)
            viewHolder.tvUsername.setText(R.string.label_unavailable);
        // The tag is visible for every status except 1. A status outside 0–4 shows the tag without
        // setting its text here.
        viewHolder.tvTag.setVisibility(status == 1
                ? View.GONE : View.VISIBLE);
        if (status == 0)
            viewHolder.tvTag.setText(R.string.label_pending);
        else if (status == 2)
            viewHolder.tvTag.setText(R.string.label_blocked);
        else if (status == 3 ||
                status == 4)
            viewHolder.tvTag.setText(R.string.label_removed);
    }

    public class ItemViewHolderApp extends ItemViewHolder {

        @XView
        public TextView tvTag;

        public ItemViewHolderApp(View view) {
            super(view);
        }

    }

}
