/*
 * Stands in for the host platform's bank property settings: the additional items are offered one
 * for each flag that is true.
 */
package kd.ebg.aqap.common.framework.properties;

import java.util.ArrayList;
import java.util.List;

public abstract class BankPropertyConfig {
    public abstract boolean isForeignBank();

    public abstract List<PropertyConfigItem> getAllPropertyConfigItems();

    protected List<PropertyConfigItem> getBankAddtionalPropertyConfigItems(boolean... flags) {
        List<PropertyConfigItem> items = new ArrayList<>();
        for (boolean flag : flags) {
            if (flag) {
                items.add(new PropertyConfigItem());
            }
        }
        return items;
    }
}
