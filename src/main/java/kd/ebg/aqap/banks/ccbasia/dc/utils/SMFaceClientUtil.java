/*
 * Wraps request and response bodies in an SM2/SM4 envelope. Outgoing text is encrypted with SM4 in
 * CBC mode. The SM4 key and IV are each encrypted to the server's SM2 public key, and the three
 * parts go into a JSON object that is Base64 encoded. Incoming text is unwrapped in the reverse
 * order using the client's SM2 private key. Both keys are set in the constructor and only read
 * afterwards.
 */
package kd.ebg.aqap.banks.ccbasia.dc.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.apache.commons.codec.binary.Base64;
import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.jcajce.provider.asymmetric.ec.BCECPrivateKey;
import org.bouncycastle.jcajce.provider.asymmetric.ec.BCECPublicKey;
import org.bouncycastle.util.encoders.Hex;

public class SMFaceClientUtil {
    private final static String ALGORITHM_NAME_CBC_PADDING = "SM4/CBC/PKCS5Padding";

    private String sm2PrivateKeyOfClient = "";
    private String sm2PublicKeyOfServer = "";

    /**
     * Both keys are hex strings. After the prefix is dropped, the public key must be 128
     * characters, because encryption slices it at 64 and 128.
     */
    public SMFaceClientUtil(String sm2PrivateKeyOfClient, String sm2PublicKeyOfServer) {
        // drop the two-character prefix of an uncompressed public key, leaving X and Y
        if (sm2PublicKeyOfServer.length() == 130) {
            sm2PublicKeyOfServer = sm2PublicKeyOfServer.substring(2);
        }
        this.sm2PrivateKeyOfClient = sm2PrivateKeyOfClient;
        this.sm2PublicKeyOfServer = sm2PublicKeyOfServer;
    }

    public String decryptResponseMessage(String cipherText) throws InvalidCipherTextException,
            BadPaddingException, InvalidKeyException, NoSuchAlgorithmException, IllegalBlockSizeException,
            NoSuchProviderException, NoSuchPaddingException, InvalidAlgorithmParameterException {
        byte[] decodeBase64 = Base64.decodeBase64(cipherText);

        JSONObject response = JSON.parseObject(new String(decodeBase64, StandardCharsets.UTF_8));

        // The IV and key arrive as hex-encoded SM2 ciphertext and the payload as Base64. A missing
        // field makes get return null, so toString throws.
        String encrypted_iv = response.get("encrypted_iv").toString();
        String encryptSM4Key = response.get("encrypted_key").toString();
        cipherText = response.get("ciphertext").toString();

        BCECPrivateKey privatekey = GmUtil.getPrivatekeyFromD(new BigInteger(sm2PrivateKeyOfClient, 16));

        byte[] iv = GmUtil.sm2Decrypt(Hex.decode(encrypted_iv), privatekey);
        byte[] sm4Key = GmUtil.sm2Decrypt(Hex.decode(encryptSM4Key), privatekey);
        // The IV and key must be recovered with SM2 before the SM4 payload can be decrypted.
        byte[] plainBytes = GmUtil.sm4Decrypt(Base64.decodeBase64(cipherText), sm4Key, iv, ALGORITHM_NAME_CBC_PADDING);
        return new String(plainBytes, StandardCharsets.UTF_8);


    }


    public String encryptRequestMessage(String plainText) throws IllegalBlockSizeException,
            NoSuchPaddingException, InvalidAlgorithmParameterException, InvalidCipherTextException,
            NoSuchProviderException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException {

        byte[] sm4Key = GenerateKeys.getSM4Key().getBytes();
        byte[] sm4Ivs = GenerateKeys.getSM4Ivs().getBytes();
        byte[] sm4Encrypt = GmUtil.sm4Encrypt(sm4Key, sm4Ivs, plainText.getBytes(StandardCharsets.UTF_8), ALGORITHM_NAME_CBC_PADDING);
        // For a 128-character key, x is characters 0 to 63 and y is 64 to 127, each a 32-byte
        // coordinate. A shorter string makes substring throw.
        String x = sm2PublicKeyOfServer.substring(0, 64);
        String y = sm2PublicKeyOfServer.substring(64, 128);
        BCECPublicKey publickey = GmUtil.getPublickeyFromXY(new BigInteger(x, 16), new BigInteger(y, 16));

        sm4Key = GmUtil.sm2Encrypt(sm4Key, publickey);
        sm4Ivs = GmUtil.sm2Encrypt(sm4Ivs, publickey);
        String encryptSM4Key = Hex.toHexString(sm4Key);
        String encryptedIV = Hex.toHexString(sm4Ivs);
        String encryptDataToB64 = Base64.encodeBase64String(sm4Encrypt);
        //postData
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("encrypted_iv", encryptedIV);
        jsonObject.put("encrypted_key", encryptSM4Key);
        jsonObject.put("ciphertext", encryptDataToB64);


        String s = jsonObject.toString();
        // The JSON is Base64 encoded again, which decryptResponseMessage reverses first.
        encryptDataToB64 = Base64.encodeBase64String(s.getBytes());
        // Any whitespace or asterisk in the Base64 text is removed.
        encryptDataToB64 = encryptDataToB64.replaceAll("[\\s*\t\n\r]", "");
        return encryptDataToB64;
    }


}
