/*
 * Static helpers that keep strings in one private SharedPreferences file and classify the device
 * or an input event. Brand checks compare Build.BRAND without regard to case. Other checks read
 * system properties, display metrics or a vendor class found by reflection, and the OS-brand
 * result is cached in a static field.
 */
package com.aliyun.wuying.aspsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.WindowManager;

import java.lang.reflect.Method;

/**
 * 封装一些常用的公共方法
 */
public class AspEngineUtils
{
    private static final String TAG = "AspEngineUtils";
    private static final String ASPENGINE_SP_NAME = "aspengine";
    public static final String CLIPBOARD_DATA = "clipboardData";
    public static long mInitTime;
    private static String sOsBrand;
    private static final float BIGSCREEN_SIZE = 20.0f;
    private static final String OS_HARMONY = "harmony";
    private static final String BRAND_XIAOMI = "XIAOMI";
    private static final String BRAND_HUAWEI = "HUAWEI";
    private static final String BRAND_VIVO = "VIVO";
    private static final String BRAND_HONOR = "HONOR";
    private static final String BRAND_OPPO = "OPPO";
    private static final String OS_ANDROID = "android";
    private static final String MODEL_XIAOMIPAD = "mi pad";

    /**
     * Writes only when context is non-null and both name and value are non-empty, so an empty
     * value is never stored and false is returned. apply() commits asynchronously, so true means
     * the write was queued, not that it reached disk.
     */
    public static boolean saveDataToLocal(Context context, String name, String value)
    {
        boolean result = false;
        if (context != null && !TextUtils.isEmpty(name) && !TextUtils.isEmpty(value))
        {
            SharedPreferences preferences = context
                    .getSharedPreferences(ASPENGINE_SP_NAME, Context.MODE_PRIVATE
                    );
            if (preferences != null)
            {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString(name, value);
                editor.apply();
                result = true;
            }
        }

        return result;
    }

    /**
     * Falls back to defaultVal when context is null, when name is empty, or when the key is absent
     * from the preferences file.
     */
    public static String getDataFromLocal(Context context, String name, String defaultVal)
    {
        String result = defaultVal;
        if (context != null && !TextUtils.isEmpty(name))
        {
            SharedPreferences preferences = context
                    .getSharedPreferences(ASPENGINE_SP_NAME, Context.MODE_PRIVATE
                    );
            if (preferences != null)
            {
                result = preferences.getString(name, result);
                return result;
            }
        }
        return result;
    }

    public static boolean isXiaomiDevice()
    {
        return isBrand(BRAND_XIAOMI);
    }

    public static boolean isTouchPad(MotionEvent motionEvent)
    {
        // Only pointer 0 is inspected: a mouse-class source driven by a finger tool is taken as a
        // touchpad.
        return motionEvent.getSource() == InputDevice.SOURCE_MOUSE
                && motionEvent.getToolType(0) == MotionEvent.TOOL_TYPE_FINGER;
    }

    public static boolean isPad()
    {
        // True only when this property equals "tablet" ignoring case; a null result gives false.
        String deviceType = SystemProperties.get("ro.build.characteristics");
        LogUtil.i(TAG, "deviceType: " + deviceType);
        return deviceType != null && deviceType.equalsIgnoreCase("tablet");
    }

    public static boolean supportSensorManager()
    {
        return true;
    }

    public static boolean isBigScreen(Context context)
    {
        boolean isBigScreen = false;
        if (context != null)
        {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            DisplayMetrics dm = new DisplayMetrics();
            display.getMetrics(dm);
            // Dividing pixels by dpi gives the physical width and height in inches, and their
            // hypotenuse is the diagonal. Example: 1920 by 1080 pixels at 96 dpi give 20 and 11.25
            // inches, a diagonal of about 22.9, which is above the 20-inch threshold.
            double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
            double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
            double screenInches = Math.sqrt(x + y);// 屏幕尺寸
            LogUtil.i(TAG, "screen size : " + screenInches);
            if (screenInches > BIGSCREEN_SIZE)
            {
                isBigScreen = true;
            }
        }
        LogUtil.i(TAG, "this is a big screen device, isBigScreen: " + isBigScreen);

        return isBigScreen;
    }

    public static boolean isOppoDevice()
    {
        return isBrand(BRAND_OPPO);
    }

    public static boolean isVivoDevice()
    {
        return isBrand(BRAND_VIVO);
    }

    public static boolean isMaxhubDevice()
    {
        // Any exception while reading or searching the product name, including a null result,
        // yields false.
        try
        {
            return SystemProperties.get("ro.product.name").contains("MAXHUB");
        } catch (Exception e)
        {
            return false;
        }
    }

    public static boolean isHarmony()
    {
        // Only these two brands are probed; any other brand returns false without reflection.
        if (isBrand(BRAND_HUAWEI) || isBrand(BRAND_HONOR))
        {
            if (sOsBrand != null)
            {
                return OS_HARMONY.equals(sOsBrand);
            }

            // A failure stores an empty string, so later calls answer false from the cache instead
            // of retrying; a non-null brand is likewise reused.
            try
            {
                Class clz = Class.forName("com.huawei.system.BuildEx");
                Method method = clz.getMethod("getOsBrand");
                sOsBrand = (String) method.invoke(clz);
                return OS_HARMONY.equals(sOsBrand);
            } catch (Exception e)
            {
                sOsBrand = "";
                LogUtil.w(TAG, "can not invoke getOsBrand.");
            }
        }
        return false;
    }

    public static boolean isBrand(String brand)
    {
        return Build.BRAND.equalsIgnoreCase(brand);
    }

    public static boolean isHongHeScreen()
    {
        // This is a substring match, so any manufacturer string containing the marker qualifies.
        if (Build.MANUFACTURER.contains("XBH"))
        {
            LogUtil.i(TAG, "isHongHeScreen");
            return true;
        }
        return false;
    }
}
