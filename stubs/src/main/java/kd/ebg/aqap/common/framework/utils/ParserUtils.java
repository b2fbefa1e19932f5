/* Stands in for the host platform's reply checks. */
package kd.ebg.aqap.common.framework.utils;

import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.utils.string.StringUtils;

import org.jdom2.Element;

public class ParserUtils {
    public static String checkUnNullableElement(Element parent, String name) {
        String text = parent.getChildTextTrim(name);
        if (StringUtils.isEmpty(text)) {
            throw EBExceiptionUtil.serviceException("The bank's reply has no value for " + name);
        }
        return text;
    }
}
