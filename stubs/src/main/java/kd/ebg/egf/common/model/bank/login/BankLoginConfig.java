/*
 * Stands in for the host platform's login or key field: key, label, description, default value, an
 * entry type such as "upload", and the flags it was declared with; a third flag set marks a secret.
 */
package kd.ebg.egf.common.model.bank.login;

public class BankLoginConfig {
    private final String key;
    private final String name;
    private final String description;
    private final String defaultValue;
    private final String type;
    private final boolean[] flags;

    public BankLoginConfig(String key, String name, String description, String defaultValue, String type,
            boolean... flags) {
        this.key = key;
        this.name = name;
        this.description = description;
        this.defaultValue = defaultValue;
        this.type = type;
        this.flags = flags;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public String getType() {
        return type;
    }

    public boolean isSecret() {
        return flags.length > 2 && flags[2];
    }
}
