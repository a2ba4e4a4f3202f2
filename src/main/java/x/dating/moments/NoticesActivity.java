/*
 * Lists notices about likes and comments as plain text rows, and opens the moment of a tapped row.
 * The first page of up to 100 notices is fetched once. The same list backs both the adapter rows
 * and the click handler, so row positions match notice indexes.
 */
package x.dating.moments;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

import x.dating.api.XClient;
import x.dating.api.model.MomentOperBean;
import x.dating.api.response.GetMomentsNoticeRes;
import x.dating.lib.R;
import x.dating.lib.app.XActivity;
import x.dating.lib.http.XCallBack;
import x.dating.lib.inject.XLyt;
import x.dating.lib.inject.XView;
import x.dating.lib.route.RouteX;

/**
 * Likes (type 1) and comments on my moments, newest first; a row opens its moment.
 */
@XLyt(lyt = "atty_moment_notices")
public class NoticesActivity extends XActivity {

    @XView
    protected ListView lvNotices;
    protected List<MomentOperBean> notices;

    @Override
    protected void initUI(Bundle savedInstanceState) {
        setCenterTitle(R.string.label_notices);
        // Clicks can only happen once the adapter is set, which is after notices is filled. Only
        // the id is passed, so DetailsActivity fetches the moment itself.
        lvNotices.setOnItemClickListener((parent, view, position, id) -> {
            Bundle bundle = new Bundle();
            bundle.putString("extra_target_id", notices.get(position).getMomentId());
            RouteX.getInstance().make(mContext).build("DetailsActivity").with(bundle).navigation();
        });
        XClient.getNoticeList(1, 100).enqueue(new XCallBack<GetMomentsNoticeRes>() {
            @Override
            public void onSuccess(Call<GetMomentsNoticeRes> call, GetMomentsNoticeRes result) {
                notices = result.getRes();
                List<String> rows = new ArrayList<>();
                for (MomentOperBean n : notices) {
                    String name = n.getProfile().getName();
                    // Type 1 is a like; every other type is shown as a comment with its content
                    // appended.
                    rows.add(1 == n.getType() ? getString(R.string.push_like_moment, name)
                            : getString(R.string.push_comment_moment, name) + ": " + n.getContent());
                }
                lvNotices.setAdapter(new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_1, rows));
            }
        });
    }
}
