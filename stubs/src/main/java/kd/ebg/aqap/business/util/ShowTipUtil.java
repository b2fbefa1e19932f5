/* Stands in for the host platform's user messages. */
package kd.ebg.aqap.business.util;

public class ShowTipUtil {
    public static String getResponseErrorTips(String code, String message) {
        return "The bank answered " + code + ": " + message;
    }

    public static String getSubBizTypeCheckMsg(String subBizType) {
        return "This bank does not support the payment type " + subBizType;
    }
}
