/*
 * Display helpers for profile text: birthday reformatting and a joined region line.
 */
package x.dating.basic.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import x.dating.api.model.ProfileBean;

public class BasicUtils {

    public static String getBirthdayFormat(String birthday) {
        if (TextUtils.isEmpty(birthday)) return "";
        try {
            // "1990-05-21" becomes "05/21/1990"; text that does not parse is returned unchanged.
            return new SimpleDateFormat("MM/dd/yyyy", Locale.US)
                    .format(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(birthday));
        } catch (ParseException e) {
            return birthday;
        }
    }

    public static String makeRegion(ProfileBean bean) {
        StringBuilder sb = new StringBuilder();
        for (String part : new String[]{bean.getCityName(), bean.getStateName(), bean.getCountryName()}) {
            // Empty parts are skipped, so an empty city with "Texas" and "USA" gives "Texas, USA".
            if (TextUtils.isEmpty(part)) continue;
            if (sb.length() > 0) sb.append(", ");
            sb.append(part);
        }
        return sb.toString();
    }
}
