// Stand-in for the payment platform: the bank's parameters are the settings (-Dname=value) given at start.
package kd.ebg.egf.common.context;

public class RequestContextUtils {

    public static String getCharset() {
        return getBankParameterValue("charset");
    }

    public static String getBankParameterValue(String name) {
        return System.getProperty(name);
    }
}
