/*
 * Hashes a byte array with MD5 and formats the 16-byte digest as 32 lowercase hex digits.
 */
package com.aliyun.wuying.aspsdk.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5
{
    /**
     * Lowercase hex digest, e.g. "900150983cd24fb0d6963f7d28e17f72" for "abc"; "" if MD5 is missing.
     */
    public static String md5(byte[] data)
    {
        try
        {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data))
            {
                // Masking gives a value from 0 to 255, so byte -16 becomes 240 and prints as f0.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e)
        {
            return "";
        }
    }
}
