/*
 * Every screen built on this base joins ExitApplication.activityStack in onCreate and leaves it in
 * onDestroy. Its layout hooks run in a fixed order that subclasses override. The toolbar's back
 * arrow finishes the screen unless a subclass sets its own listener in initUI. Permission results
 * are also passed on to GLocationM, so location requests started from any screen get their answer.
 */
package x.dating.lib.app;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toolbar;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;

import x.dating.lib.R;
import x.dating.lib.inject.RInject;
import x.dating.lib.inject.XInject;
import x.dating.lib.inject.XLyt;
import x.dating.lib.inject.XView;
import x.dating.lib.location.GLocationM;
import x.dating.lib.rxbus.XEventBus;
import x.dating.lib.rxbus.event.InnerNoticeEvent;

/**
 * Base of the app's screens. onCreate puts the @XLyt page below a toolbar (hidden when hasToolBar
 * is false), injects @XResource/@XView/@XClick members, then calls setStatusBarColor, getExtraData,
 * initTopBar and initUI, and registers the screen on the XEventBus until onDestroy.
 */
public abstract class XActivity extends FragmentActivity implements View.OnClickListener {

    protected Context mContext;
    protected Activity mActivity;
    @XView
    protected Toolbar mToolbar;
    @XView
    protected TextView tvTitleCenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mActivity = this;
        // Added before the layout is built, and removed again in onDestroy.
        ExitApplication.activityStack.add(this);
        initLayout();
        setStatusBarColor();
        getExtraData();
        initTopBar();
        initUI(savedInstanceState);
        // Registered after initUI, so subscribers see a screen that is fully set up. The guard
        // prevents a double registration.
        if (!XEventBus.getInstance().isRegistered(this)) XEventBus.getInstance().register(this);
    }

    private void initLayout() {
        XLyt xLyt = getClass().getAnnotation(XLyt.class);
        if (xLyt == null) return;
        // The toolbar layout is the root, and the page is inflated into it with attachToRoot true.
        ViewGroup root = (ViewGroup) LayoutInflater.from(this).inflate(R.layout._hk_lyt_tool_bar, null);
        LayoutInflater.from(this).inflate(RInject.getInstance().getLayoutId(xLyt.lyt()), root, true);
        setContentView(root);
        RInject.getInstance().inject(this);
        XInject.getInstance().inject(this, root);
        // Must follow injection, since mToolbar is set by XInject. A hidden toolbar still gets the
        // listener below.
        if (!xLyt.hasToolBar()) mToolbar.setVisibility(View.GONE);
        // Default back arrow; subclasses may replace it in initUI, which runs later.
        mToolbar.setNavigationOnClickListener(v -> finish());
    }

    protected void setStatusBarColor() {
        // Light status bar icons exist only from API 23 (M), so older devices get a plain black
        // bar instead of the theme colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.theme_tool_bar_bg));
            View decor = getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.color_black));
        }
    }

    /**
     * getExtraData runs before initTopBar and initUI, so extras read here are ready for both.
     */
    protected void getExtraData() {
    }

    protected void initTopBar() {
    }

    protected void initUI(Bundle savedInstanceState) {
    }

    public void setCenterTitle(int resId) {
        tvTitleCenter.setText(resId);
    }

    public void setCenterTitle(String title) {
        tvTitleCenter.setText(title);
    }

    /**
     * Default rule: show an in-app notice only while this screen is resumed.
     */
    protected boolean shownInnerAppNotice(InnerNoticeEvent event) {
        return getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED);
    }

    public boolean isFinished() {
        return isFinishing() || isDestroyed();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands on only the request code, not the grant results.
        GLocationM.getInstance().onRequestPermissionsResult(requestCode);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (XEventBus.getInstance().isRegistered(this)) XEventBus.getInstance().unregister(this);
        ExitApplication.activityStack.remove(this);
    }
}
