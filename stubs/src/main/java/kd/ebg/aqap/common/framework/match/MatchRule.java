/* Stands in for the host platform's detail matching: a JSON object of an element's children. */
package kd.ebg.aqap.common.framework.match;

import com.alibaba.fastjson.JSONObject;

import org.jdom2.Element;

public class MatchRule {
    private static final MatchRule INSTANCE = new MatchRule();

    public static MatchRule getInstance() {
        return INSTANCE;
    }

    public String getDetailJsonWithStructuredData(Element element) {
        JSONObject json = new JSONObject();
        for (Element child : element.getChildren()) {
            json.put(child.getName(), child.getText());
        }
        return json.toJSONString();
    }
}
