/*
 * Looks up resource ids in this app's package by name at run time; getIdentifier returns 0 when no
 * layout or id has that name.
 */
package com.peldelia.emp.client.uitl;

import android.content.Context;

public class ResourceUtil {

	public static int getLayoutId(Context context, String name) {
		return context.getResources().getIdentifier(name, "layout", context.getPackageName());
	}

	public static int getId(Context context, String name) {
		return context.getResources().getIdentifier(name, "id", context.getPackageName());
	}
}
