/*
 * Decides whether the device counts as a tablet and picks window themes from that. setDroidDevice
 * must run before the theme getters, which read the cached isTablet flag (false until then).
 * Tablets get Holo dialog themes and other devices get full-screen Holo themes.
 */
package drabevio.vmgr.mobilebook.utils;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

public class DroidDevice {
	
	public static Boolean isTablet = false;
	
	public static boolean isTablet(Activity activity) { 
	    // A device counts as a tablet only when its screen layout size is exactly LARGE, so an
	    // XLARGE screen fails this masked comparison. The density must then also be one of the
	    // listed buckets.
	    boolean large = ((activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE); 
	    if(large){
	    	DisplayMetrics metrics = new DisplayMetrics();
	    	activity.getWindowManager().getDefaultDisplay().getMetrics(metrics); 
	    	if(metrics.densityDpi == DisplayMetrics.DENSITY_MEDIUM 
	    	   || metrics.densityDpi == DisplayMetrics.DENSITY_HIGH 
	    	   || metrics.densityDpi == DisplayMetrics.DENSITY_MEDIUM 
	    	   || metrics.densityDpi == DisplayMetrics.DENSITY_TV 
	    	   || metrics.densityDpi == DisplayMetrics.DENSITY_XHIGH) 
	    		return true;
	  		}
	    	return false; 
	    }
    
	public static void setDroidDevice (Activity activity){
		isTablet = isTablet(activity);
	}
    public static int getDetailActivityTheme(Activity activity){
    	if(isTablet)
    		return android.R.style.Theme_Holo_Dialog_NoActionBar;
    	else {
    		return android.R.style.Theme_Holo_NoActionBar;
    	}
    }
    
    public static int getLoginActivityTheme(Activity activity){
    	if(isTablet)
    		return android.R.style.Theme_Holo_Light_Dialog_NoActionBar;
    	else {
    		return android.R.style.Theme_Holo_Light_NoActionBar;
    	}
    	
    }
    
    public static int getRegisterActivityTheme(Activity activity){
    	if(isTablet)
    		return android.R.style.Theme_Holo_Light_Dialog_NoActionBar;
    	else {
    		return android.R.style.Theme_Holo_Light_NoActionBar;
    	}
    }
}
