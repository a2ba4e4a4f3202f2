/*
 * Switches a frame between its own layout children, treated as the page content, and a loading
 * spinner or network error panel inflated after them. show makes exactly one state visible: null
 * means the content, otherwise the given state view, and everything else is hidden. The state
 * views are found in onFinishInflate, so the show methods work only after inflation.
 */
package x.dating.lib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import x.dating.lib.R;

/**
 * Wraps the page content given in the layout and switches between it, a loading spinner and a
 * network error with a retry button.
 */
public class XLoading extends FrameLayout {

    private final List<View> mContentViews = new ArrayList<>();
    private View mLoadingView;
    private View mErrorView;

    public XLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children are collected before the spinner and error layout are added, so those never
        // count as content.
        for (int i = 0; i < getChildCount(); i++) {
            mContentViews.add(getChildAt(i));
        }
        LayoutInflater.from(getContext()).inflate(R.layout._hk_lyt_x_loading, this, true);
        mLoadingView = findViewById(R.id.pbLoading);
        mErrorView = findViewById(R.id.lnlNetworkError);
    }

    public void showContent() {
        show(null);
    }

    public void showLoading() {
        show(mLoadingView);
    }

    public void showNetworkError(View.OnClickListener retry) {
        // The retry listener is replaced on each call, so only the latest one fires.
        findViewById(R.id.btnErrorRetry).setOnClickListener(retry);
        show(mErrorView);
    }

    private void show(View state) {
        for (View content : mContentViews) {
            content.setVisibility(state == null ? VISIBLE : GONE);
        }
        mLoadingView.setVisibility(state == mLoadingView ? VISIBLE : GONE);
        mErrorView.setVisibility(state == mErrorView ? VISIBLE : GONE);
    }
}
