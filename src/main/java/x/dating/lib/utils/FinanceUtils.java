/*
 * Takes the first regex match in a formatted price, drops its commas and parses it as a float;
 * when nothing matches, it returns 0.
 */
package x.dating.lib.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FinanceUtils {

    public static float findPrice(String formattedPrice, String regex) {
        Matcher matcher = Pattern.compile(regex).matcher(formattedPrice);
        if (!matcher.find()) {
            return 0f;
        }
        return Float.parseFloat(matcher.group().replace(",", ""));
    }
}
