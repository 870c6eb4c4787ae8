package drabevio.vmgr.mobilebook.main;

import android.app.Application;

public class MBApplication extends Application {
	@Override
	public void onCreate() {
		// Runs before any activity, so the context is set before the helper is first built.
		super.onCreate();
		// save the app context into MBDataCenter
		MBDataCenter.getInstance().setAppContext(this.getApplicationContext());
	}
}
