/*
 * Stands in for the host platform's reader of stored keys. This stand-in's key store keeps key text
 * unencrypted, so the bytes are handed back unchanged and read as UTF-8 text.
 */
package kd.ebg.egf.common.utils;

import java.nio.charset.StandardCharsets;

import kd.ebg.egf.common.framework.security.manage.CipherInfo;

public class CipherInfoUtil {
    public static CipherInfo getCipherInfo(byte[] fileContent) {
        return new CipherInfo(fileContent, "plain");
    }

    public static String getKey(byte[] keyBytes) {
        return new String(keyBytes, StandardCharsets.UTF_8);
    }
}
