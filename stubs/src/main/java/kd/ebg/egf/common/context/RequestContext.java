/*
 * Stands in for the host platform's request context: charset, bank login ID, custom ID and the
 * bank parameters (login-field key to the value an administrator entered).
 */
package kd.ebg.egf.common.context;

import java.util.Map;

public class RequestContext {
    private final String charset;
    private final String bankLoginID;
    private final String customID;
    private final Map<String, String> bankParameters;

    public RequestContext(String charset, String bankLoginID, String customID, Map<String, String> bankParameters) {
        this.charset = charset;
        this.bankLoginID = bankLoginID;
        this.customID = customID;
        this.bankParameters = bankParameters;
    }

    public String getCharset() {
        return charset;
    }

    public String getBankLoginID() {
        return bankLoginID;
    }

    public String getCustomID() {
        return customID;
    }

    public Map<String, String> getBankParameters() {
        return bankParameters;
    }
}
