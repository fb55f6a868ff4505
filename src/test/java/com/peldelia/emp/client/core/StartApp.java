/*
 * A runnable Robolectric test that launches the start-up activity twice and prints its view trees
 * instead of asserting. It reuses launch and waitFor from StartUpActivityTest, and starts its own
 * EmpServer only when the configured port can be bound.
 */
package com.peldelia.emp.client.core;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peldelia.emp.client.manager.ConfigManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.nio.file.Path;

import stubs.EmpServer;

/**
 * The start command (README): launches StartUpActivity as the launcher would, under Robolectric,
 * with the stand-in server on the client config's port when that port is free.
 * A first launch installs the packaged apps; a later launch shows the logo page, then the entry page.
 * -Dlink=emp://appId/page?k=v gives the intent's data; -Dorientation=horizontal|vertical the later
 * launch's extra.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		// Sends Robolectric log output to the console so page logs appear next to the printed
		// trees.
		ShadowLog.stream = System.out;
		// Config must be loaded first, because the server port is read from it.
		ConfigManager.init();
		String serverUrl = ConfigManager.getClientConfig().getServerUrl();
		EmpServer server = null;
		try {
			server = new EmpServer(Integer.parseInt(serverUrl.substring(serverUrl.indexOf(':') + 1)), Path.of("stubs/apps.json"));
		} catch (IOException e) {
			// An IOException means the port is taken. The run then uses whatever server is already
			// listening there, and server stays null so stop is skipped.
			System.out.println("port in use, using the server there: " + serverUrl);
		}
		Intent intent = System.getProperty("link") == null ? new Intent()
				: new Intent(Intent.ACTION_VIEW, Uri.parse(System.getProperty("link")));
		System.out.println("== first launch: installs the packaged apps ==");
		// The full setup and wait here ensure installation has finished before the second launch
		// is built.
		StartUpActivityTest.launch(intent);
		// The extra is added after the first launch, so only the second launch sees it.
		if (System.getProperty("orientation") != null) {
			intent.putExtra("orientation", System.getProperty("orientation"));
		}
		System.out.println("== later launch ==");
		// Only create runs here, so the logo page can be printed before start and resume bring up
		// the entry page.
		ActivityController<StartUpActivity> controller = Robolectric.buildActivity(StartUpActivity.class, intent).create();
		StartUpActivity activity = controller.get();
		System.out.println("== logo page ==");
		print(activity.getWindow().getDecorView(), "");
		controller.start().resume().visible();
		// Polls the main looper until the entry page's functions are ready, so the second tree
		// shows the loaded page.
		StartUpActivityTest.waitFor(() -> activity.functions != null);
		System.out.println("== entry page (requested orientation " + activity.getRequestedOrientation() + ") ==");
		print(activity.getWindow().getDecorView(), "");
		if (server != null) {
			server.stop();
		}
	}

	private static void print(View view, String indent) {
		// The resource entry name is shown only for views with a positive id; views without an id
		// print none.
		String id = view.getId() > 0 ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		String background = view.getBackground() != null ? " background=" + view.getBackground().getClass().getSimpleName() : "";
		System.out.println(indent + view.getClass().getSimpleName() + id + text + background
				+ (view.getVisibility() == View.VISIBLE ? "" : " (hidden)"));
		// Recurses depth-first, adding two spaces of indent per level.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
