/* Stands in for the host platform's bank property item. */
package kd.ebg.aqap.common.framework.properties;

public class PropertyConfigItem {
}
