/*
 * Hashes the UTF-8 bytes of the name and writes each byte as two lowercase hex digits; a null name
 * throws.
 */
package com.prirorix.app.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 把任意名字变成可作文件名的固定串：小写 MD5 十六进制（32 位）。
 */
public class FileNameHashUtil {

    public static String hash(String name) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(name.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // & 0xff treats the byte as unsigned, so -1 prints as "ff"; %02x keeps the leading
                // zero, so 10 prints as "0a".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
