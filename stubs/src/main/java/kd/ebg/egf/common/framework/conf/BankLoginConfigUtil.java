/* Stands in for the host platform's builder of login and key fields (see BankLoginConfig). */
package kd.ebg.egf.common.framework.conf;

import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;

public class BankLoginConfigUtil {
    public static BankLoginConfig getMlBankLoginConfig(String key, MultiLangEnumBridge name,
            MultiLangEnumBridge description, String defaultValue, boolean... flags) {
        return new BankLoginConfig(key, name.getText(), description.getText(), defaultValue, null, flags);
    }

    public static BankLoginConfig getMlBankLoginConfig(String key, MultiLangEnumBridge name, String defaultValue,
            boolean first, boolean second, String type) {
        return new BankLoginConfig(key, name.getText(), null, defaultValue, type, first, second);
    }
}
