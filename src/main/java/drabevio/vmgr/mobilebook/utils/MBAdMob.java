/*
 * Shows an AdMob smart banner inside a given container and reloads it every minute on the thread
 * that called loadAdMobBanner. One shared instance holds the current banner and its timer.
 */
package drabevio.vmgr.mobilebook.utils;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.util.Timer;
import java.util.TimerTask;

public class MBAdMob {

	private static MBAdMob shareAdmod = null;

	private AdView adView;
	private Timer timer;
	public static MBAdMob getInstance() {
		if (shareAdmod == null) {
			shareAdmod = new MBAdMob();
		}
		return shareAdmod;
	}

	/**
	 * The view must be a ViewGroup, or the cast throws ClassCastException.
	 */
	public void loadAdMobBanner(Activity activity, String PublisherID, View view) {

		// Each call replaces adView and the refresh timer, so only the newest banner is reloaded.
		adView = new AdView(activity, AdSize.SMART_BANNER, PublisherID);
		((ViewGroup) view).addView(adView);

        final AdRequest request = new AdRequest().addTestDevice(AdRequest.TEST_EMULATOR);
		adView.loadAd(request);
		
		// The Handler is bound to the calling thread's Looper, so the timer thread posts each
		// reload back to that thread instead of touching the view itself.
		final Handler handler = new Handler();
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer(false);
		TimerTask timerTask = new TimerTask() {
			@Override
			public void run() {
				handler.post(new Runnable() {
					public void run() {
						AdRequest request = new AdRequest();
						adView.loadAd(request);
					}
				});
			}
		};
		// The first reload comes after 60000 ms and then every 60000 ms; the non-daemon timer
		// keeps running until a later call cancels it.
		timer.schedule(timerTask, 60000, 60000);
	}

}
