/*
 * Receives the app-list request result: either the response text or an error message.
 */
package com.peldelia.emp.client.sdk;

public interface AppListCallBack {

	void success(String apps);

	void failure(String message);
}
