/*
 * SM2 and SM4 primitives for SMFaceClientUtil. SM2 keys lie on the sm2p256v1 curve: a private key
 * is rebuilt from its scalar D and a public key from its X and Y coordinates. SM4 runs through the
 * JCE with the BouncyCastle provider in the mode the caller names.
 */
package kd.ebg.aqap.banks.ccbasia.dc.utils;

import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.security.Security;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.engines.SM2Engine;
import org.bouncycastle.crypto.params.ParametersWithRandom;
import org.bouncycastle.jcajce.provider.asymmetric.ec.BCECPrivateKey;
import org.bouncycastle.jcajce.provider.asymmetric.ec.BCECPublicKey;
import org.bouncycastle.jcajce.provider.asymmetric.util.ECUtil;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.jce.spec.ECParameterSpec;
import org.bouncycastle.jce.spec.ECPrivateKeySpec;
import org.bouncycastle.jce.spec.ECPublicKeySpec;

/**
 * All members are static and the class keeps no state besides the shared curve constants. Loading
 * the class runs the provider registration below before any method body can execute.
 */
public class GmUtil {
    /**
     * The sm2p256v1 curve is looked up once. It supplies the curve, generator, order and cofactor
     * used by SM2_SPEC and the point built in getPublickeyFromXY.
     */
    private static final X9ECParameters SM2_CURVE = GMNamedCurves.getByName("sm2p256v1");
    /**
     * Both key builders attach this spec, so each key carries the SM2 domain parameters that
     * ECUtil reads back when sm2Encrypt and sm2Decrypt turn the key into engine parameters.
     */
    private static final ECParameterSpec SM2_SPEC = new ECParameterSpec(SM2_CURVE.getCurve(), SM2_CURVE.getG(),
            SM2_CURVE.getN(), SM2_CURVE.getH());

    static {
        // sm4 asks Cipher.getInstance for the provider by name, so it has to be registered first.
        // The null check avoids adding a second BouncyCastle instance when one is already
        // installed.
        if (Security.getProvider(BouncyCastleProvider.PROVIDER_NAME) == null) {
            Security.addProvider(new BouncyCastleProvider());
        }
    }

    /**
     * The scalar d is wrapped as given on the SM2 domain. Nothing here derives or compares it with
     * a public key.
     */
    public static BCECPrivateKey getPrivatekeyFromD(BigInteger d) {
        return new BCECPrivateKey("EC", new ECPrivateKeySpec(d, SM2_SPEC), BouncyCastleProvider.CONFIGURATION);
    }

    public static BCECPublicKey getPublickeyFromXY(BigInteger x, BigInteger y) {
        // The point is built on the SM2 curve from the two affine coordinates, and the key is
        // labelled "EC" like the private one.
        return new BCECPublicKey("EC", new ECPublicKeySpec(SM2_CURVE.getCurve().createPoint(x, y), SM2_SPEC),
                BouncyCastleProvider.CONFIGURATION);
    }

    public static byte[] sm2Encrypt(byte[] data, BCECPublicKey publicKey)
            throws InvalidCipherTextException, InvalidKeyException {
        // A fresh engine on each call means nothing is shared between messages. BouncyCastle's
        // default SM2Engine mode lays out the ciphertext as C1 C3 C2: a 65-byte uncompressed
        // point, a 32-byte SM3 digest, then data of the input's length. A 16-byte key therefore
        // comes out as 113 bytes.
        SM2Engine engine = new SM2Engine();
        // Encryption draws a random ephemeral value from this SecureRandom, so the same data and
        // key give different ciphertext on each call.
        engine.init(true, new ParametersWithRandom(ECUtil.generatePublicKeyParameter(publicKey), new SecureRandom()));
        return engine.processBlock(data, 0, data.length);
    }

    public static byte[] sm2Decrypt(byte[] data, BCECPrivateKey privateKey)
            throws InvalidCipherTextException, InvalidKeyException {
        // Decryption needs no randomness. BouncyCastle throws InvalidCipherTextException when the
        // recomputed C3 digest does not match, for example under the wrong private key.
        SM2Engine engine = new SM2Engine();
        engine.init(false, ECUtil.generatePrivateKeyParameter(privateKey));
        return engine.processBlock(data, 0, data.length);
    }

    /**
     * The argument order is key, iv, data here but data, key, iv in sm4Decrypt, so swapped byte
     * arrays still compile.
     */
    public static byte[] sm4Encrypt(byte[] key, byte[] iv, byte[] data, String algorithm)
            throws NoSuchPaddingException, NoSuchAlgorithmException, NoSuchProviderException, InvalidKeyException,
            InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {
        return sm4(Cipher.ENCRYPT_MODE, key, iv, data, algorithm);
    }

    /**
     * The data comes first here, unlike sm4Encrypt. Both methods end in sm4 with only the cipher
     * mode differing.
     */
    public static byte[] sm4Decrypt(byte[] data, byte[] key, byte[] iv, String algorithm)
            throws NoSuchPaddingException, NoSuchAlgorithmException, NoSuchProviderException, InvalidKeyException,
            InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {
        return sm4(Cipher.DECRYPT_MODE, key, iv, data, algorithm);
    }

    private static byte[] sm4(int mode, byte[] key, byte[] iv, byte[] data, String algorithm)
            throws NoSuchPaddingException, NoSuchAlgorithmException, NoSuchProviderException, InvalidKeyException,
            InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {
        // The algorithm string chooses mode and padding, for example "SM4/CBC/PKCS5Padding". The
        // provider is named explicitly, which relies on the static registration above.
        Cipher cipher = Cipher.getInstance(algorithm, BouncyCastleProvider.PROVIDER_NAME);
        // SM4 takes a 16-byte key. The 16 letters or digits from GenerateKeys encode to 16 bytes
        // in ASCII or UTF-8. An IvParameterSpec is always passed, so the named mode must accept an
        // IV.
        cipher.init(mode, new SecretKeySpec(key, "SM4"), new IvParameterSpec(iv));
        // The whole message is processed in one call. Under a padded mode a 30-byte input becomes
        // 32 bytes, and a decrypt with the wrong key usually fails with BadPaddingException.
        return cipher.doFinal(data);
    }
}
