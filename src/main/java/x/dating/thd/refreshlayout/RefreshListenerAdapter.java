package x.dating.thd.refreshlayout;

/**
 * Told when a {@link TwinklingRefreshLayout} starts a refresh or a load-more; end each with
 * finishRefreshing() or finishLoadmore().
 */
public abstract class RefreshListenerAdapter {
    public void onRefresh(TwinklingRefreshLayout refreshLayout) {
    }

    public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
    }
}
