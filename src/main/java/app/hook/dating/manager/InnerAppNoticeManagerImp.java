/*
 * Turns an InnerNoticeEvent into a short Alerter banner on the given activity. The numeric push
 * type chooses both the banner text and the screen that a tap on the banner opens.
 */
package app.hook.dating.manager;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import app.hook.dating.R;

import com.tapadoo.alerter.Alerter;

import x.dating.api.model.ProfileBean;
import x.dating.lib.manager.IInnerAppNoticeManager;
import x.dating.lib.route.RouteX;
import x.dating.lib.rxbus.event.InnerNoticeEvent;
import x.dating.lib.utils.AppUtils;
import x.dating.lib.utils.XVUtils;

/**
 * Shows inner app notices as an Alerter banner.
 */
public class InnerAppNoticeManagerImp implements IInnerAppNoticeManager {

    /**
     * Pops up an inner notice alerter; does nothing if activity or event is null.
     */
    @Override
    public void showNotice(final Activity activity, final InnerNoticeEvent event) {
        if (activity == null || event == null) {
            return;
        }
        final String userName = event.userName;
        final String noticeTxt;
        // Throws NumberFormatException if pushType is null or not an integer, before any banner is
        // built.
        final int type = Integer.parseInt(event.pushType);
        // Types 1000, 1001, 1004, 1005 and 1006 put the user name into the message. Type 1003 uses
        // a fixed text. Any other type shows the banner with empty body text.
        switch (type) {
            case 1000:
                noticeTxt = XVUtils.getString(R.string.push_message, userName);
                break;
            case 1001:
                noticeTxt = XVUtils.getString(R.string.push_visitor, userName);
                break;
            case 1003:
                noticeTxt = XVUtils.getString(R.string.push_match);
                break;
            case 1004:
                noticeTxt = XVUtils.getString(R.string.push_match_like, userName);
                break;
            case 1005:
                noticeTxt = XVUtils.getString(R.string.push_like_moment, userName);
                break;
            case 1006:
                noticeTxt = XVUtils.getString(R.string.push_comment_moment, userName);
                break;
            default:
                noticeTxt = "";
        }

        Alerter.create(activity)
                .setTitle(R.string.label_notices_title)
                .setText(noticeTxt)
                .setTextAppearance(R.style.AlertTextAppearance_Text)
                .setTitleAppearance(R.style.AlertTextAppearance_Title)
                .setIcon(R.drawable.alerter_ic_notifications)
                .setBackgroundColorRes(R.color.colorPrimary)
                .setDuration(type == 1012 ? 5000L : 3000L)
                .enableProgress(false)
                .enableSwipeToDismiss()
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tap handler switches on the same captured type as the text, so each
                        // text matches its destination.
                        switch (type) {
                            case 1000:
                                ProfileBean userProfile = new ProfileBean();
                                // The chat target id is parsed from the event's user id, so a
                                // non-numeric id throws here on tap.
                                userProfile.setId(Long.parseLong(event.getUserID()));
                                userProfile.setName(event.getUserName());
                                AppUtils.toChat(activity, userProfile);
                                break;
                            case 1001:
                                RouteX.getInstance().make(activity).build("VisitorsActivity").navigation();
                                break;
                            case 1003:
                            case 1004:
                                // 1003 opens the likes screen on tab 0, and 1004 opens it on tab
                                // 4.
                                boolean isFansCmdTyp = (type == 1003);
                                Bundle bundle = new Bundle();
                                bundle.putInt("extra_target_tab", isFansCmdTyp ? 0 : 4);
                                RouteX.getInstance().make(activity).build("LikesActivity").with(bundle).navigation();
                                break;
                            case 1005:
                            case 1006:
                                RouteX.getInstance().make(activity).build("NoticesActivity").navigation();
                                break;
                            // For unlisted types, including 1012, tapping only fires the banner
                            // click; no screen is opened.
                            default:
                                break;
                        }
                    }
                })
                .show();
    }
}
