package com.peldelia.emp.client.core;

import android.app.Application;

import com.peldelia.emp.client.sdk.SDKUtil;

public class App extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		SDKUtil.init(this, true);
	}
}
