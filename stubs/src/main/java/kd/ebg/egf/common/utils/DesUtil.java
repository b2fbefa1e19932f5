/*
 * Stands in for the host platform's decryption of stored keys. This stand-in's key store keeps key
 * text unencrypted, so the bytes are handed back unchanged.
 */
package kd.ebg.egf.common.utils;

public class DesUtil {
    public static byte[] decryptProxyCert(byte[] bytes, String customID, String cipherVersion, String certID) {
        return bytes;
    }
}
