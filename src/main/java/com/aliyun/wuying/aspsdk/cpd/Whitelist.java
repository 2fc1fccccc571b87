/*
 * Decides once, while the class loads, whether the current device counts as matched and whether it
 * may use external storage. It builds a key from the Build manufacturer, brand, device and model
 * and looks it up in two static maps. The results are cached in static flags that the getters
 * return, and setAllExternalStorageEnabled can overwrite the storage flag later.
 */
package com.aliyun.wuying.aspsdk.cpd;

import android.os.Build;

import com.aliyun.wuying.aspsdk.utils.LogUtil;

import java.util.HashMap;

/**
 * 设备白名单：匹配结果与能否使用外置存储
 */
class Whitelist
{
    private static final String TAG = "CPDWhitelist";

    private static final String MAXHUB = "Droidlogic-Droidlogic-ac20aq-MAXHUB";
    private static final String HAIKANG = "MediaTek-MediaTek-m7332-DS-D51";

    private static HashMap<String, String> mWhitelist = new HashMap<String, String>();
    private static HashMap<String, String> mWhitelistExternalStorage = new HashMap<String, String>();

    private static boolean mMatched = false;
    private static boolean mCanUseExternalStorage = true;
    /**
     * Because this starts true, mMatched comes out true on every device whatever the lookup finds.
     */
    private static boolean mAlwaysMatched = true;

    static
    {
        Whitelist.mWhitelistExternalStorage.put(MAXHUB, MAXHUB);
        Whitelist.mWhitelistExternalStorage.put(HAIKANG, HAIKANG);

        matchWhitelist();
    }

    public static void setAllExternalStorageEnabled(boolean enabled)
    {
        LogUtil.i(TAG, "setAllExternalStorageEnabled " + enabled);
        mCanUseExternalStorage = enabled;
    }

    public static boolean match()
    {
        return mMatched;
    }

    public static boolean matchUsingExternalStorage()
    {
        return mCanUseExternalStorage;
    }

    private static void matchWhitelist()
    {
        StringBuilder str = new StringBuilder();
        str.append(Build.MANUFACTURER).append("-").append(Build.BRAND).append("-")
                .append(Build.DEVICE)
                .append("-").append(Build.MODEL);

        mMatched = mWhitelist.containsKey(str.toString()) || mAlwaysMatched;
        // This runs inside the static initializer, before any setter call can happen, so the flag
        // is still true here and the map lookup does not change the result.
        mCanUseExternalStorage = mCanUseExternalStorage || mWhitelistExternalStorage.containsKey(
                str.toString());

        LogUtil.i(TAG, "Matching [" + str + "]: " + mMatched);
        LogUtil
                .i(TAG, "Matching external storage [" + str + "]: " + mCanUseExternalStorage);
    }

}
