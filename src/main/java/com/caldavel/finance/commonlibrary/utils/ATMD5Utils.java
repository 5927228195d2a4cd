/*
 * Computes a file's MD5 by streaming the file through MessageDigest. It returns the 16 digest
 * bytes as lowercase hexadecimal, two characters per byte.
 */
package com.caldavel.finance.commonlibrary.utils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 文件 MD5 校验
 */
public class ATMD5Utils {

    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
            'a', 'b', 'c', 'd', 'e', 'f'};

    private ATMD5Utils() {
    }

    /**
     * 计算文件的 MD5，返回 32 位小写十六进制字符串
     */
    public static String getFileMD5String(String path) throws IOException {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // Wrapping the missing-algorithm case lets callers handle a single IOException type,
            // which also covers a missing or unreadable file.
            throw new IOException(e);
        }
        InputStream in = new FileInputStream(path);
        try {
            byte[] buffer = new byte[8192];
            int len;
            // Reading 8 KB at a time keeps memory use fixed whatever the file size.
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
        } finally {
            in.close();
        }
        byte[] bytes = digest.digest();
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // The mask undoes sign extension of the signed byte. For byte -93 (0xA3), b >> 4 is
            // -6, and & 0x0f turns that into 10, which is 'a'. The low nibble then gives '3'.
            sb.append(HEX_DIGITS[(b >> 4) & 0x0f]);
            sb.append(HEX_DIGITS[b & 0x0f]);
        }
        return sb.toString();
    }
}
