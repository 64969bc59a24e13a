/*
 * Computes hex digests for a file's contents and for an installed package's signing certificates.
 * getSignatureHashes and getSignatureHash go through hashSignatures, which reads the signatures
 * with getSignatures, hashes each with digest and formats it with toHexString plus a
 * colon-inserting regex. getFileMd5 streams a file through MD5 on its own and builds its lowercase
 * hex separately from toHexString. Lookup and read failures are printed and turned into null, an
 * empty string or an empty list, never thrown.
 */
package com.velderio.ssp.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

public class SignatureUtil {

    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    public static String getSignatureHash(Context context) {
        List<String> signatureHashes = getSignatureHashes(context, context.getPackageName());
        // Only the first signature's hash is returned; a package with none, or one that cannot be
        // found, gives an empty string.
        if (signatureHashes.isEmpty()) return "";
        return signatureHashes.get(0);
    }

    /**
     * 获取文件的摘要值
     *
     * @param fileName 文件路径
     * @return 文件的摘要值, 失败时为null
     */
    public static String getFileMd5(String fileName) { //传入的路径
        InputStream ins = null;
        try {
            //输入流
            ins = new FileInputStream(fileName);
            byte[] b = new byte[1024];
            int len;                           //记录每次读取的字节数
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // read returns -1 only at the end of the stream, so only positive counts are fed to
            // the digest and -1 ends the loop.
            while (true) {
                len = ins.read(b);          //读取字节数组
                if (len > 0) {
                    digest.update(b, 0, len);  //向摘要对象丢文件字节数组
                }
                if (len == -1) {
                    break;
                }
            }
            byte[] bytes = digest.digest();  //得到摘要是一个字节数组
            StringBuilder sb = new StringBuilder();
            for (byte v : bytes) {
                // Adding 0x100 forces three hex digits so dropping the first keeps a two-digit
                // pair: byte -1 becomes 0x1ff, "1ff", then "ff"; byte 5 becomes 0x105, "105", then
                // "05".
                int c = v & 0xff;
                c += 0x100;
                String s = Integer.toString(c, 16);
                sb.append(s.substring(1));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (ins != null) {
                try {
                    ins.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    public static String toHexString(byte[] digest) {
        return toHexString(digest, true);
    }

    public static String toHexString(byte[] digest, boolean isUppercase) {
        if (digest == null) {
            return "";
        }
        final char[] hexDigits = isUppercase ? HEX_DIGITS : HEX_DIGITS_LOWER;
        int len = digest.length;
        if (len <= 0) return "";
        // Each byte becomes two characters, so the output is twice the input length.
        char[] out = new char[len << 1];
        for (int i = 0, j = 0; i < len; i++) {
            // The high nibble is masked after the shift, so byte 0xA7 (stored as -89) gives 'A'
            // and then '7'.
            out[j++] = hexDigits[(digest[i] >> 4) & 0x0f];
            out[j++] = hexDigits[digest[i] & 0x0f];
        }
        return new String(out);
    }


    private static final char[] HEX_DIGITS_LOWER = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    private static List<String> hashSignatures(Context context, String packageName, String algorithm) {
        List<String> hexSignatures = new ArrayList<>();

        if (TextUtils.isEmpty(packageName)) return hexSignatures;

        Signature[] signatures = getSignatures(context, packageName);

        if (signatures == null || signatures.length <= 0) {
            return hexSignatures;
        }
        for (Signature signature : signatures) {
            byte[] digest = digest(signature.toByteArray(), algorithm);
            // The regex puts a colon before every hex pair that has two hex characters before it,
            // turning "AB12CD" into "AB:12:CD". It matches only uppercase digits, which the
            // default toHexString call provides. An unsupported algorithm gives a null digest, so
            // an empty string is added for that signature.
            hexSignatures.add(toHexString(digest).replaceAll("(?<=[0-9A-F]{2})[0-9A-F]{2}", ":$0"));
        }
        return hexSignatures;
    }

    public static byte[] digest(byte[] bytes, String algorithm) {
        // Null or empty input returns null, and so does an algorithm that MessageDigest does not
        // support.
        if (bytes == null || bytes.length <= 0) {
            return null;
        }
        byte[] digestBytes = null;
        try {
            MessageDigest digester = MessageDigest.getInstance(algorithm);
            digester.update(bytes);
            digestBytes = digester.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return digestBytes;
    }


    @Nullable
    public static Signature[] getSignatures(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        try {
            PackageInfo packageInfo = context
                    .getPackageManager()
                    .getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            if (packageInfo == null) {
                return null;
            }
            return packageInfo.signatures;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取目标应用的签名
     *
     * @param context         目标应用上下文
     * @param packageName     目标应用包名
     * @return 签名HEX值, 如果为空则无签名信息
     */
    @NonNull
    public static List<String> getSignatureHashes(Context context, String packageName) {
        // Every signing certificate is hashed with SHA-1, giving one colon-separated uppercase
        // entry per certificate, in the order the package manager returns them.
        return hashSignatures(context, packageName, "SHA1");
    }

}
