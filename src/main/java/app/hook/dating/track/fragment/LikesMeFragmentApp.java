/*
 * Subclass of the shared likes-me screen that builds this app's list adapter over the inherited
 * profile list with the likes-me type, and makes the free-tips dialog do nothing.
 */
package app.hook.dating.track.fragment;

import app.hook.dating.track.adpter.LikesListAdapterApp;

import x.dating.lib.inject.XLyt;
import x.dating.track.adapter.LikesListAdapter;
import x.dating.track.fragment.LikesMeFragment;

@XLyt(
        lyt = "frag_track_likes"
)
public class LikesMeFragmentApp extends LikesMeFragment {

    @Override
    protected void makeAdapter()
    {
        adapter = new LikesListAdapterApp(mContext, profilesList, LikesListAdapter.TYPE_LIKES_ME);
        adapter.setLikedListener(this);
    }

    /**
     * Left empty, so any caller of this hook gets no dialog on this screen.
     */
    @Override
    protected void showFreeTipsDialog()
    {

    }
}
