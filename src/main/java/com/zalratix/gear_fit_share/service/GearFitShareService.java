/*
 * Runs as an unbound background service that, on each start command, initializes the Scup SDK and
 * opens a new share dialog, finishing any dialog from an earlier start. If the SDK is unsupported,
 * it shows the error as a toast and stops itself. The dialog lives in a field so that a later
 * start, or destruction of the service, can finish it.
 */
package com.zalratix.gear_fit_share.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.widget.Toast;

import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.cup.Scup;
import com.zalratix.gear_fit_share.fit.ShareScupDialog;
import com.zalratix.gear_fit_share.util.Debug;

public class GearFitShareService extends Service{
	Scup mScup = null;
	ShareScupDialog mScupDialog = null;

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means the service cannot be bound and runs only through start commands.
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		Debug.out("GearFitShareService.onCreate()");
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Debug.out("GearFitShareService.onStartCommand()");
		
		// Create Scup instance.
		mScup = new Scup();

		// Initialize Scup instance.
		try {
			mScup.initialize(getApplicationContext());
		} catch (SsdkUnsupportedException e) {
			e.printStackTrace();
			Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
			stopSelf();
			return START_NOT_STICKY;
		}

		// Create the share dialog, closing the one that an earlier start command opened.
		if (mScupDialog != null) {
			mScupDialog.finish();
		}
		mScupDialog = new ShareScupDialog(getApplicationContext());
	    
		// START_NOT_STICKY means the system does not recreate the service after killing it unless
		// new start intents are pending.
		return START_NOT_STICKY;
	}
	
	@Override
	public void onDestroy(){
	    super.onDestroy();
	    Debug.out("GearFitShareService.onDestroy()");
	    // The share dialog goes with the service.
	    if (mScupDialog != null) {
	        mScupDialog.finish();
	    }
	}
}
