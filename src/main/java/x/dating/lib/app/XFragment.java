/*
 * Gives each fragment its context and activity in onAttach, then builds its view from @XLyt in
 * onCreateView. The default tab visibility tracking assumes the fragment is shown. Subclasses
 * react to tab switches through the protected onHiddenChanged() hook instead of overriding the
 * framework method.
 */
package x.dating.lib.app;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import x.dating.lib.inject.RInject;
import x.dating.lib.inject.XInject;
import x.dating.lib.inject.XLyt;

/**
 * Base of the app's fragments: onCreateView inflates the @XLyt page and injects @XResource/@XView/
 * @XClick members, so they are set when subclasses reach onViewCreated. Tab switches (hide/show)
 * update isVisible and call onHiddenChanged().
 */
public abstract class XFragment extends Fragment implements View.OnClickListener {

    protected Context mContext;
    protected Activity mActivity;
    /**
     * Starts true and changes only on hide/show, so a fragment that is never hidden reports itself
     * as visible.
     */
    protected boolean isVisible = true;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        mActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        XLyt xLyt = getClass().getAnnotation(XLyt.class);
        // Without @XLyt the fragment falls back to Fragment's own onCreateView.
        if (xLyt == null) return super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        View view = inflater.inflate(RInject.getInstance().getLayoutId(xLyt.lyt()), container, false);
        RInject.getInstance().inject(this);
        XInject.getInstance().inject(this, view);
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The flag is updated before the hook runs, so the hook reads the new value.
        isVisible = !hidden;
        onHiddenChanged();
    }

    protected void onHiddenChanged() {
    }

    @Override
    public void onClick(View v) {
    }
}
