/* Stands in for the host platform's bank property item. */
package kd.ebg.aqap.common.framework.properties;

public class PropertyConfigItem {
    private final String key;

    public PropertyConfigItem(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
