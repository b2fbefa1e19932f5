/*
 * Marks this bank as foreign and offers only the framework's additional property items, with all
 * three flags passed to getBankAddtionalPropertyConfigItems set to false.
 */
package kd.ebg.aqap.banks.ccbasia.dc;

import java.util.List;

import kd.ebg.aqap.common.framework.properties.BankPropertyConfig;
import kd.ebg.aqap.common.framework.properties.PropertyConfigItem;

public class BankBusinessConfig extends BankPropertyConfig {

    @Override
    public boolean isForeignBank() {
        return true;
    }

    @Override
    public List<PropertyConfigItem> getAllPropertyConfigItems() {
        return getBankAddtionalPropertyConfigItems(false, false, false);
    }


}
