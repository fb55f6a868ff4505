/*
 * Application entry point that passes the application to PeldeliaSDK.init when the process starts.
 */
package com.peldelia.emp.client.core;

import android.app.Application;

import com.peldelia.emp.client.sdk.PeldeliaSDK;

public class App extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		PeldeliaSDK.init(this);
	}
}
