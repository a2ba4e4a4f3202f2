/*
 * Shows visitors on the likes rows. The visitor list is handed to the base class as a raw List
 * with type 0, and the same list is kept typed as dataList. The adapter is its own liked-listener,
 * so the row button deletes the visitor on the server and removes the row when that succeeds.
 */
package x.dating.track.adapter;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import retrofit2.Call;

import x.dating.api.XClient;
import x.dating.api.model.ProfileBean;
import x.dating.api.response.GetVisitorsRes.VisitorBean;
import x.dating.api.response.XResp;
import x.dating.lib.R;
import x.dating.lib.http.XCallBack;
import x.dating.lib.utils.AppUtils;

/**
 * Visitor rows on the likes rows: avatar blurred unless showAvatar, and the row button deletes the visitor.
 */
public class VisitorsAdapter extends LikesListAdapter implements LikesListAdapter.OnLikedListener {

    protected List<VisitorBean> dataList;

    @SuppressWarnings("unchecked")
    public VisitorsAdapter(Context context, List<VisitorBean> beans) {
        // Type 0 matches none of the TYPE constants, and the blur rule comes from the isBlurred
        // override anyway.
        super(context, (List) beans, 0);
        dataList = beans;
        setLikedListener(this);
    }

    protected boolean showAvatar(VisitorBean bean) {
        return bean.isOpen() && bean.isVisible();
    }

    @Override
    public boolean isBlurred(ProfileBean bean) {
        // The cast works because the list given to the base class is dataList itself, so every row
        // is a VisitorBean.
        return !showAvatar((VisitorBean) bean);
    }

    @Override
    protected void onItemClick(ProfileBean bean) {
        // Blurred rows ignore taps instead of opening billing.
        if (!isBlurred(bean)) AppUtils.toUserProfile(mContext, bean);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The base bind sets avatar and name, and then the button text is replaced with delete.
        super.onBindViewHolder(holder, position);
        ((ItemViewHolder) holder).btnAction.setText(R.string.label_delete);
    }

    @Override
    public void onLikeClick(final ProfileBean bean) {
        XClient.delVisitor(bean.getId()).enqueue(new XCallBack<XResp>() {
            @Override
            public void onSuccess(Call<XResp> call, XResp res) {
                // The index is looked up when the response arrives, because rows may have moved in
                // the meantime. An index of -1 means the row is already gone.
                int i = dataList.indexOf(bean);
                if (i < 0) return;
                dataList.remove(i);
                notifyItemRemoved(i);
            }
        });
    }
}
