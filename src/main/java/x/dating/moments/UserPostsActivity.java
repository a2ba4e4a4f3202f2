/*
 * Hosts the moments fragment for one member under a title taken from the intent, passing all of
 * the intent's extras on to the fragment.
 */
package x.dating.moments;

import android.os.Bundle;

import x.dating.lib.R;
import x.dating.lib.app.XActivity;
import x.dating.lib.inject.XLyt;
import x.dating.lib.route.RouteX;

/**
 * One member's moments ("extra_target_id"): the moments page in this screen, titled "extra_page_title".
 */
@XLyt(lyt = "atty_user_posts")
public class UserPostsActivity extends XActivity {

    @Override
    protected void initUI(Bundle savedInstanceState) {
        setCenterTitle(getIntent().getStringExtra("extra_page_title"));
        // After recreation, the fragment manager restores the fragment already added, so adding it
        // again would stack a second copy.
        if (null != savedInstanceState) return;
        RouteX.getInstance().make(getSupportFragmentManager()).build("MomentsFragment").with(getIntent().getExtras())
                .navigation(R.id.flContentFrame, getSupportFragmentManager().beginTransaction(), false);
    }
}
