/*
 * Visitors screen subclass whose only change is building this app's visitors adapter over the
 * inherited context and profile list.
 */
package app.hook.dating.track.fragment;

import app.hook.dating.track.adpter.VisitorsAdapterApp;

import x.dating.lib.inject.XLyt;
import x.dating.track.fragment.VisitorsFragment;

@XLyt(
        lyt = "frag_visitors"
)
public class VisitorsFragmentApp extends VisitorsFragment {
    @Override
    protected void makeAdapter() {
        adapter = new VisitorsAdapterApp(mContext, profilesList);
    }
}
