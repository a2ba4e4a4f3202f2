// Stand-in for the Tapadoo Alerter library (com.tapadoo:alerter): only the builder calls the app makes.
package com.tapadoo.alerter;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A banner laid over the top of an activity's content: icon, title and text on a coloured
 * background. It hides after its duration, when swiped sideways (if enabled), or when another
 * banner is created for the same activity. A tap runs the click listener.
 */
public final class Alerter {

    private static final String TAG_ALERT = "com.tapadoo.alerter.Alerter";

    private final Activity mActivity;
    private final LinearLayout mLayout;
    private final ImageView mIcon;
    private final TextView mTitle;
    private final TextView mText;
    private long mDuration = 3000L;
    private boolean mProgress;
    private boolean mSwipeToDismiss;
    private View.OnClickListener mClickListener;

    private Alerter(Activity activity) {
        mActivity = activity;
        mLayout = new LinearLayout(activity);
        mLayout.setTag(TAG_ALERT);
        mLayout.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        mLayout.setPadding(pad, pad, pad, pad);
        LinearLayout row = new LinearLayout(activity);
        row.setGravity(Gravity.CENTER_VERTICAL);
        mIcon = new ImageView(activity);
        mIcon.setVisibility(View.GONE);
        row.addView(mIcon);
        LinearLayout texts = new LinearLayout(activity);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setPadding(pad, 0, 0, 0);
        mTitle = new TextView(activity);
        mText = new TextView(activity);
        texts.addView(mTitle);
        texts.addView(mText);
        row.addView(texts);
        mLayout.addView(row);
    }

    public static Alerter create(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content != null) {
            View old = content.findViewWithTag(TAG_ALERT);
            if (old != null) {
                content.removeView(old);
            }
        }
        return new Alerter(activity);
    }

    public Alerter setTitle(int titleId) {
        mTitle.setText(titleId);
        return this;
    }

    public Alerter setText(String text) {
        mText.setText(text);
        return this;
    }

    public Alerter setTitleAppearance(int styleId) {
        mTitle.setTextAppearance(styleId);
        return this;
    }

    public Alerter setTextAppearance(int styleId) {
        mText.setTextAppearance(styleId);
        return this;
    }

    public Alerter setIcon(int iconId) {
        mIcon.setImageResource(iconId);
        mIcon.setVisibility(View.VISIBLE);
        return this;
    }

    public Alerter setBackgroundColorRes(int colorId) {
        mLayout.setBackgroundColor(mActivity.getColor(colorId));
        return this;
    }

    public Alerter setDuration(long duration) {
        mDuration = duration;
        return this;
    }

    public Alerter enableProgress(boolean enable) {
        mProgress = enable;
        return this;
    }

    public Alerter enableSwipeToDismiss() {
        mSwipeToDismiss = true;
        return this;
    }

    public Alerter setOnClickListener(View.OnClickListener listener) {
        mClickListener = listener;
        return this;
    }

    /**
     * Returns nothing, whereas the library's show returns the alert view it shows.
     */
    public void show() {
        ViewGroup content = mActivity.findViewById(android.R.id.content);
        if (content == null || mActivity.isFinishing()) {
            return;
        }
        if (mProgress) {
            ProgressBar bar = new ProgressBar(mActivity, null, android.R.attr.progressBarStyleHorizontal);
            bar.setMax(1000);
            bar.setProgress(1000);
            mLayout.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            ObjectAnimator.ofInt(bar, "progress", 1000, 0).setDuration(mDuration).start();
        }
        if (mClickListener != null) {
            mLayout.setOnClickListener(mClickListener);
        }
        if (mSwipeToDismiss) {
            mLayout.setOnTouchListener(new SwipeDismiss());
        }
        content.addView(mLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        mLayout.setTranslationY(-200f);
        mLayout.animate().translationY(0f).setDuration(250L).start();
        mLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                hide();
            }
        }, mDuration);
    }

    private void hide() {
        if (mLayout.getParent() == null) {
            return;
        }
        mLayout.animate().alpha(0f).setDuration(250L).withEndAction(new Runnable() {
            @Override
            public void run() {
                if (mLayout.getParent() != null) {
                    ((ViewGroup) mLayout.getParent()).removeView(mLayout);
                }
            }
        }).start();
    }

    private class SwipeDismiss implements View.OnTouchListener {
        private float mDownX;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            float dx = event.getRawX() - mDownX;
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mDownX = event.getRawX();
                    return true;
                case MotionEvent.ACTION_MOVE:
                    v.setTranslationX(dx);
                    return true;
                case MotionEvent.ACTION_UP:
                    if (Math.abs(dx) > v.getWidth() / 3f) {
                        v.animate().translationX(dx > 0 ? v.getWidth() : -v.getWidth()).setDuration(150L)
                                .withEndAction(new Runnable() {
                                    @Override
                                    public void run() {
                                        hide();
                                    }
                                }).start();
                    } else {
                        v.animate().translationX(0f).setDuration(150L).start();
                        if (Math.abs(dx) < 10f) {
                            v.performClick();
                        }
                    }
                    return true;
                case MotionEvent.ACTION_CANCEL:
                    v.animate().translationX(0f).setDuration(150L).start();
                    return true;
                default:
                    return false;
            }
        }
    }
}
