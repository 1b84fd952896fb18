/*
 * Derives file names and content checksums from MD5 digests. getFileName hashes a URL's UTF-8
 * bytes, so the same address always gives the same name. digest streams a file's bytes through the
 * same algorithm. Both turn the 16 digest bytes into text through hex, so each successful result
 * is a 32-character lowercase hex string.
 */
package app.util;

import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/** 下载文件的命名与摘要。 */
public final class FileNameUtil {

    /**
     * 以下载地址的 MD5 作文件名（不含扩展名），同一地址总是对应同一文件
     */
    public static String getFileName(String url) {
        // If the MD5 algorithm or encoding fails, the URL's decimal hashCode is used instead, so
        // the name is no longer 32 hex characters.
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            return hex(md5.digest(url.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            return String.valueOf(url.hashCode());
        }
    }

    // 文件内容的 MD5，读取失败返回空串
    public static String digest(String path) {
        try (InputStream in = new FileInputStream(path)) {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // Reads in 8 KB chunks so a large download is hashed without loading it into memory;
            // only the bytes read on each pass are fed in.
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                md5.update(buffer, 0, len);
            }
            return hex(md5.digest());
        } catch (Exception e) {
            return "";
        }
    }

    private static String hex(byte[] bytes) {
        // The signum of 1 keeps the digest positive. The %032x pads with zeros, so a digest whose
        // first byte is zero still yields 32 digits instead of 30.
        return String.format("%032x", new BigInteger(1, bytes));
    }
}
