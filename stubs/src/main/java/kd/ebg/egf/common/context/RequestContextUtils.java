/* Stands in for the host platform's holder of the current request context, set by the start. */
package kd.ebg.egf.common.context;

public class RequestContextUtils {
    private static volatile RequestContext requestContext;

    public static RequestContext getRequestContext() {
        return requestContext;
    }

    public static void setRequestContext(RequestContext context) {
        requestContext = context;
    }

    public static String getCharset() {
        return requestContext.getCharset();
    }

    public static String getBankParameterValue(String key) {
        return requestContext.getBankParameters().get(key);
    }
}
