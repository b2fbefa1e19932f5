/*
 * Fresh SM4 key and IV material for each message SMFaceClientUtil wraps: 16 random letters or
 * digits each, so their bytes make a 128-bit key and a 128-bit IV.
 */
package kd.ebg.aqap.banks.ccbasia.dc.utils;

import java.security.SecureRandom;

public class GenerateKeys {
    private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    public static String getSM4Key() {
        return random16();
    }

    public static String getSM4Ivs() {
        return random16();
    }

    private static String random16() {
        StringBuilder sb = new StringBuilder(16);
        for (int i = 0; i < 16; i++) {
            sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return sb.toString();
    }
}
