/*
 * Forwards log lines by HTTP POST to the debug server's /log path once startup has run and
 * isConnectJSDebugServer is true. The first failed post clears that flag, so later lines stay in
 * the local log only.
 */
package com.peldelia.emp.client.debug;

import com.peldelia.emp.client.manager.ConfigManager;
import com.peldelia.emp.client.manager.GlobalManager;
import com.peldelia.emp.client.uitl.NetUtil;

/**
 * 调试服务：把引擎的日志发到调试服务器（/log），服务器不可达后停止发送
 */
public class DebugServices {

	private static boolean started = false;

	public static void startup() {
		started = true;
	}

	static void send(String line) {
		if (started && GlobalManager.isConnectJSDebugServer) {
			try {
				NetUtil.post("http://" + ConfigManager.getClientConfig().getDebugServerUrl() + "/log", line);
			} catch (Exception e) {
				// Clearing the shared flag stops every later send until other code sets it again.
				GlobalManager.isConnectJSDebugServer = false;
			}
		}
	}
}
