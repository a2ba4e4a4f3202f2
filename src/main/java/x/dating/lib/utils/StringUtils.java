package x.dating.lib.utils;

public class StringUtils {

    /**
     * True for one or more digits only; a sign, a blank or null is not numeric.
     */
    public static boolean isNumeric(String str) {
        return str != null && str.matches("[0-9]+");
    }

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * Drops every whitespace character, e.g. from a typed e-mail address.
     */
    public static String StringFilterNameSpace(String str) {
        return str.replaceAll("\\s", "");
    }

    /**
     * Keeps only ASCII letters and digits.
     */
    public static String StringFilterNumAndChar(String str) {
        return str.replaceAll("[^a-zA-Z0-9]", "");
    }
}
