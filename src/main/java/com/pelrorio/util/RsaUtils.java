/*
 * Provides RSA helpers. Keys are loaded from Base64 text and passed to the cipher methods:
 * public-key encryption yields Base64, private-key decryption takes Base64, and both use PKCS#1
 * v1.5 padding. Also offers hex conversion both ways and fixed-size splitting of byte arrays and
 * strings. Text becomes bytes through the platform default charset.
 */
package com.pelrorio.util;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaUtils {

    private static String algorithm = "RSA";//加密算法
    private static String cipherTransform = "RSA/ECB/PKCS1Padding";
    private static String cipherTransformNone = "RSA/None/PKCS1Padding";

    /**
     * Reads ASCII hex digits, two per output byte with the high digit first. pInt_hexLen counts
     * digits, and the result holds pInt_hexLen / 2 bytes. Example: the bytes of "1A" give (1 << 4)
     * + 10 = 26.
     */
    public static byte[] hexToBytes(byte[] pBytArrHex, int pInt_hexLen) {
        byte[] bytRet = new byte[pInt_hexLen / 2];

        int indexin = 0;

        for (int index = 0; index < (pInt_hexLen + 1) / 2; index++) {

            bytRet[index] = hexDigitValue(pBytArrHex[indexin++]);

            bytRet[index] = (byte) ((bytRet[index] << 4) + (indexin >= pInt_hexLen ? 0 : hexDigitValue(pBytArrHex[indexin++])));
        }

        return bytRet;
    }

    /**
     * Writes upper-case hex, high nibble first. It adds 48 ('0') for values 0-9, or 55 (65 - 10,
     * so 10 maps to 'A') for 10-15. Example: 0xAF gives "AF".
     */
    public static String bytesToHex(byte[] buf) {
        char[] chars = new char[2 * buf.length];

        for (int i = 0; i < buf.length; ++i) {
            char nibble = (char) ((buf[i] & 240) >> 4);
            byte mask = 15;
            char digit = (char) (nibble & mask);
            int pos = i * 2;
            char hexChar = digit > 9 ? (char) (digit + 65 - 10) : (char) (digit + 48);
            chars[pos] = hexChar;

            nibble = (char) (buf[i] & mask);
            pos = i * 2 + 1;
            digit = nibble > 9
                    ? (char) (nibble + 65 - 10)
                    : (char) (nibble + 48);
            chars[pos] = digit;
        }

        return new String(chars);
    }

    //私钥解密
    public static String decryptWithPrivateKey(String data, RSAPrivateKey privateKey) throws Exception {
        // The text is Base64-decoded with default flags and decrypted in one doFinal, so it must
        // be a single RSA block. The plaintext is rebuilt with the default charset.
        Cipher cipher = Cipher.getInstance(cipherTransform);
        cipher.init(Cipher.DECRYPT_MODE, privateKey);
        byte[] dataReturn = Base64.decode(data, 0);

        return new String(cipher.doFinal(dataReturn));
    }

    //公钥加密
    public static String encryptWithPublicKey(String data, RSAPublicKey publicKey) throws Exception {
        // One doFinal encrypts the whole input. With PKCS#1 padding the plaintext may be at most
        // the key size in bytes minus 11, for example 117 bytes for a 1024-bit key.
        Cipher cipher = Cipher.getInstance(cipherTransformNone);
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        byte[] data_s = data.getBytes();
        byte[] encryptedData = cipher.doFinal(data_s);

        return Base64Utils.encode(encryptedData);
    }

    //加载私钥
    public static RSAPrivateKey loadPrivateKey(String privateKeyStr) throws Exception {
        // Expects Base64 of a PKCS#8-encoded RSA key. The three caught types are rethrown as a
        // plain Exception with a message and no cause; other exceptions pass through.
        try {
            byte[] buffer = Base64Utils.decode(privateKeyStr);
            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(buffer);
            KeyFactory keyFactory = KeyFactory.getInstance(algorithm);
            return (RSAPrivateKey) keyFactory.generatePrivate(keySpec);
        } catch (NoSuchAlgorithmException e) {
            throw new Exception("无此算法");
        } catch (InvalidKeySpecException e) {
            throw new Exception("私钥非法");
        } catch (NullPointerException e) {
            throw new Exception("私钥数据为空");
        }
    }

    //加载公钥
    public static RSAPublicKey loadPublicKey(String publicKeyStr) throws Exception {
        // Expects Base64 of an X.509-encoded public key, with the same exception handling as
        // loadPrivateKey.
        try {
            byte[] buffer = Base64Utils.decode(publicKeyStr);
            KeyFactory keyFactory = KeyFactory.getInstance(algorithm);
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(buffer);
            return (RSAPublicKey) keyFactory.generatePublic(keySpec);
        } catch (NoSuchAlgorithmException e) {
            throw new Exception("无此算法");
        } catch (InvalidKeySpecException e) {
            throw new Exception("公钥非法");
        } catch (NullPointerException e) {
            throw new Exception("公钥数据为空");
        }
    }

    /**
     * 分割字节数组
     */
    public static byte[][] splitBytes(byte[] data, int size) {
        // Makes ceil(length / size) chunks, each newly allocated with exactly size bytes, so a
        // short last chunk ends in zeros. Example: 10 bytes with size 4 give chunks of 4, 4, and 2
        // bytes plus 2 zeros. size must be positive, or the division throws ArithmeticException.
        int length = data.length / size;
        int rem = data.length % size;
        int count = length + (rem == 0 ? 0 : 1);
        byte[][] arrays = new byte[count][];
        for (int i = 0; i < count; i++) {
            byte[] arr = new byte[size];
            if (i == count - 1 && rem != 0) {
                System.arraycopy(data, i * size, arr, 0, rem);
            } else {
                System.arraycopy(data, i * size, arr, 0, size);
            }
            arrays[i] = arr;
        }
        return arrays;
    }

    public static String[] splitString(String data, int size) {
        // Same chunking as splitBytes, but the last piece is only as long as the remainder:
        // "abcdefghij" with size 4 gives "abcd", "efgh", "ij". Empty data gives an empty array.
        int length = data.length() / size;
        int rem = data.length() % size;
        int count = length + (rem == 0 ? 0 : 1);
        String[] strings = new String[count];
        for (int i = 0; i < count; i++) {
            String str = null;
            if (i == count - 1 && rem != 0) {
                str = data.substring(i * size, i * size + rem);
            } else {
                str = data.substring(i * size, i * size + size);
            }
            strings[i] = str;
        }
        return strings;
    }

    /**
     * Hex字符集
     */
    private static final String HEX = "0123456789ABCDEF";

    /**
     * byte[]转HEX
     *
     * @param buf
     * @return String
     */
    public static String bytesToHexSafe(byte[] buf) {
        if (buf == null) {
            return "";
        }

        StringBuffer result = new StringBuffer(2 * buf.length);

        for (int i = 0; i < buf.length; i++) {
            // Masking after the shift drops the sign bits of a negative byte: (byte) 0xF0 >> 4 is
            // -1, and -1 & 0x0f is 15, giving 'F'.
            result.append(HEX.charAt((buf[i] >> 4) & 0x0f)).append(
                    HEX.charAt(buf[i] & 0x0f));
        }

        return result.toString();
    }

    /**
     * Maps '0'-'9', 'A'-'F' and 'a'-'f' to 0-15. Any other byte is not rejected and takes the same
     * subtraction of '0' as a digit.
     */
    public static byte hexDigitValue(byte i) {

        if (i >= '0' && i <= '9') return (byte) (i - '0');

        if (i >= 'A' && i <= 'F') return (byte) (i - 'A' + 10);

        if (i >= 'a' && i <= 'f') return (byte) (i - 'a' + 10);

        return (byte) (i - '0');

    }
}
