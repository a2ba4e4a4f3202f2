/*
 * Supplies pull-to-refresh views: the app's XRefreshView as the header and the library LoadingView
 * as the footer.
 */
package app.hook.dating.manager;

import android.content.Context;

import app.hook.dating.view.XRefreshView;

import x.dating.lib.manager.RefreshManager;
import x.dating.thd.refreshlayout.Footer.LoadingView;
import x.dating.thd.refreshlayout.IBottomView;
import x.dating.thd.refreshlayout.IHeaderView;

public class RefreshManagerImp implements RefreshManager {
    /**
     * Each call builds a new view for the given context; nothing is cached.
     */
    public IHeaderView getHeaderView(Context context) {
        return new XRefreshView(context);
    }

    public IBottomView getBottomView(Context context) {
        return new LoadingView(context);
    }
}
