/* Stands in for the host platform's multi-language label: keeps its text, untranslated. */
package kd.ebg.egf.common.framework.lang;

public class MultiLangEnumBridge {
    private final String text;

    public MultiLangEnumBridge(String text, String key, String bundle) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
