/*
 * Small static helpers: system brightness as a 0 to 1 fraction, Unix time in seconds, email
 * validation, and current date formatting.
 */
package drabevio.vmgr.mobilebook.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;
import android.util.Patterns;

import drabevio.vmgr.mobilebook.main.MBDataCenter;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Utility {

    /**
     * Uses the app context held by MBDataCenter. The system value runs 0 to 255, so 128 becomes
     * about 0.502; if the setting is missing, the default 0.5 is returned without division.
     */
    public static float getBrightnessDefault() {
        Context context = MBDataCenter.getInstance().getAppContext();
        float curBrightnessValue = MBConstant.BRIGHTNESS_DEFAULT;
        try {
            curBrightnessValue = android.provider.Settings.System.getInt(
                    context.getContentResolver(),
                    android.provider.Settings.System.SCREEN_BRIGHTNESS);
            curBrightnessValue /= 255;
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return curBrightnessValue;
    }

    public static long currentTimeInterval() {

        Date date = new Date();
        // Dividing milliseconds by 1000 truncates to whole seconds since the epoch.
        long timeInterval = date.getTime() / 1000;

        return timeInterval;
    }

    public static final boolean isValidEmail(CharSequence target) {
        if (target == null) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    @SuppressLint("SimpleDateFormat")
    public static String getCurrentDate(String strFormat) {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat(strFormat);
        String formattedDate = df.format(c.getTime());
        return formattedDate;
    }

}
