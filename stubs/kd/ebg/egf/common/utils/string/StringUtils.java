// Stand-in for the payment platform.
package kd.ebg.egf.common.utils.string;

public class StringUtils extends org.apache.commons.lang3.StringUtils {

    /** Splits on each separator, keeping empty fields, so that fields keep their places. */
    public static String[] split(String str, String separatorChars) {
        return splitPreserveAllTokens(str, separatorChars);
    }
}
