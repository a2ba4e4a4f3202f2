/*
 * Checks whether two epoch-millisecond instants fall on the same calendar day in the device's
 * default time zone, by comparing the year and the day of the year.
 */
package x.dating.lib.utils;

import java.util.Calendar;

public class DateUtils {

    public static boolean isSameDay(long millisA, long millisB) {
        Calendar a = Calendar.getInstance();
        a.setTimeInMillis(millisA);
        Calendar b = Calendar.getInstance();
        b.setTimeInMillis(millisB);
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
