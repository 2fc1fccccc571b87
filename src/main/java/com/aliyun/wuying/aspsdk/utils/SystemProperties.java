/*
 * Reads a system property by reflection on the platform's hidden class.
 */
package com.aliyun.wuying.aspsdk.utils;

/**
 * Reads system properties through the hidden android.os.SystemProperties.
 */
public class SystemProperties
{
    /**
     * The property's value, "" when it is not set, or null when it cannot be read.
     */
    public static String get(String key)
    {
        try
        {
            // The static get(String) is invoked with a null receiver; any failure to find or call
            // it returns null instead.
            return (String) Class.forName("android.os.SystemProperties")
                    .getMethod("get", String.class).invoke(null, key);
        } catch (Exception e)
        {
            return null;
        }
    }
}
