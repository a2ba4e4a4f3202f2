package x.dating.lib.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FinanceUtils {

    /**
     * The first number regex finds in a store price, thousands commas dropped: "$1,234.56" gives
     * 1234.56. No number gives 0.
     */
    public static float findPrice(String formattedPrice, String regex) {
        Matcher matcher = Pattern.compile(regex).matcher(formattedPrice);
        if (!matcher.find()) {
            return 0f;
        }
        return Float.parseFloat(matcher.group().replace(",", ""));
    }
}
