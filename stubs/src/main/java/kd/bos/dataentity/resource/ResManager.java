/* Stands in for the host platform's resource manager: answers the text as written, untranslated. */
package kd.bos.dataentity.resource;

public class ResManager {
    public static String loadKDString(String text, String key, String bundle, Object... args) {
        return text;
    }
}
