/*
 * Small string checks and filters. isNumeric accepts only one or more ASCII digits, so "", "-1"
 * and "1.5" fail. The two filters need a non-null string and strip whitespace or every
 * non-alphanumeric ASCII character.
 */
package x.dating.lib.utils;

public class StringUtils {

    public static boolean isNumeric(String str) {
        return str != null && str.matches("[0-9]+");
    }

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static String StringFilterNameSpace(String str) {
        return str.replaceAll("\\s", "");
    }

    public static String StringFilterNumAndChar(String str) {
        return str.replaceAll("[^a-zA-Z0-9]", "");
    }
}
