package x.dating.lib.manager;

import android.content.Context;

import x.dating.thd.refreshlayout.IBottomView;
import x.dating.thd.refreshlayout.IHeaderView;

/**
 * Makes the header and footer views of pull-to-refresh lists (route "RefreshManager").
 */
public interface RefreshManager {

    IHeaderView getHeaderView(Context context);

    IBottomView getBottomView(Context context);
}
