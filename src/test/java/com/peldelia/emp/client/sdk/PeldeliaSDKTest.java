/*
 * Robolectric tests that drive PeldeliaSDK from outside: they build a micro-app zip, install it,
 * start it through several entry points, use up the SDKUtil pool, and then uninstall it. They also
 * check that the local and installed lists come back sorted, and that the user app list arrives
 * from a local EmpServer or fails once that server is stopped. Intents the SDK starts are read
 * back in order from the activity's shadow queue, so each read consumes one intent.
 */
package com.peldelia.emp.client.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.peldelia.emp.client.core.StartUpActivityTest;
import com.peldelia.emp.client.manager.AppManager;
import com.peldelia.emp.client.manager.ConfigManager;
import com.peldelia.emp.client.manager.ResourceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import stubs.EmpServer;

@RunWith(RobolectricTestRunner.class)
public class PeldeliaSDKTest {

	/**
	 * JUnit makes a new test instance for every test, so each test gets its own activity with an
	 * empty started-intent queue.
	 */
	final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	@Before
	public void freshConfig() {
		// Runs before every test, so each one begins from the configuration ConfigManager.init
		// sets up; the third test rewrites the server URL on that configuration.
		ConfigManager.init();
	}

	/**
	 * File.createTempFile throws if the prefix is shorter than three characters, so every appId
	 * passed here must be at least that long; "b.app" has five.
	 */
	static String zip(String appId) throws Exception {
		File file = File.createTempFile(appId, ".zip");
		// Closing the stream writes the zip's central directory, which must happen before the path
		// is returned and installed.
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
			String[][] entries = { { "config.json", "{\"appId\":\"" + appId + "\",\"name\":\"" + appId + "\",\"icon\":\"icon.png\",\"homepage\":\"main.html\"}" },
					{ "src/main.js", "function onLoad(p) {}" }, { "res/icon.png", "png" } };
			for (String[] entry : entries) {
				zip.putNextEntry(new ZipEntry(entry[0]));
				zip.write(entry[1].getBytes(StandardCharsets.UTF_8));
			}
		}
		return file.getPath();
	}

	@Test
	public void initPreparesPoolAndInstallOpenStartUninstallWork() throws Exception {
		assertEquals(RuntimeEnvironment.getApplication(), AppManager.getApp());
		assertTrue(SDKUtil.getContextListSize() > 0);
		assertFalse(PeldeliaSDK.isAppInstalled("b.app"));
		assertTrue(PeldeliaSDK.installMicroApp(activity, "b.app", zip("b.app")));
		assertTrue(PeldeliaSDK.isAppInstalled("b.app"));
		// The test expects the started jsUrl to be src/main.js under the install directory, not
		// the main.html homepage named in config.json.
		String home = ResourceManager.getInstAppDir() + "b.app/src/main.js";
		assertTrue(new File(home).isFile());

		assertTrue(PeldeliaSDK.startMicroAppByAppId(activity, "b.app", "{\"x\":1}"));
		// getNextStartedActivity removes the intent it returns, so the next call sees only
		// activities started after this one.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(home, intent.getStringExtra("jsUrl"));
		assertEquals("{\"x\":1}", intent.getStringExtra("jsonData"));
		assertTrue(PeldeliaSDK.startApp(activity, "{\"appId\":\"b.app\"}", "{}"));
		assertEquals(home, shadowOf(activity).getNextStartedActivity().getStringExtra("jsUrl"));
		assertFalse(PeldeliaSDK.startAppByAppId(activity, "nope", "{}"));
		assertFalse(PeldeliaSDK.openMicroApp(activity, "nope", "{}"));
		// Marks pool entries as used until getInstance returns null; if getInstance kept returning
		// an entry, this loop would never end.
		while (SDKUtil.getInstance() != null) {
			SDKUtil.getInstance().setUsed(true);
		}
		assertFalse(PeldeliaSDK.openMicroApp(activity, "b.app", "{}"));
		// A null here shows that the failed open started no activity at all.
		assertNull(shadowOf(activity).getNextStartedActivity());

		assertTrue(PeldeliaSDK.uninstallMicroApp(activity, "b.app"));
		assertFalse(new File(ResourceManager.getInstAppDir(), "b.app").exists());
		assertFalse(PeldeliaSDK.isAppInstalled("b.app"));
		// A second uninstall of an app that is already gone must report false.
		assertFalse(PeldeliaSDK.uninstallMicroApp(activity, "b.app"));
	}

	@Test
	public void localAndInstalledListsAreSortedAndTestLeavesOutTheStoreApp() throws Exception {
		// The apps are installed out of order so that the assertion below proves the local list is
		// sorted by appId: z, mwork, a becomes a, mwork, z.
		for (String appId : new String[] { "com.peldelia.mwork", "z.app", "a.app" }) {
			PeldeliaSDK.installMicroApp(activity, appId, zip(appId));
		}
		assertEquals(List.of("a.app", "com.peldelia.mwork", "z.app"), JSON.parseArray(
				PeldeliaSDK.getLocalAppList(activity), JSONObject.class).stream().map(app -> app.getString("appId")).toList());
		PeldeliaSDK.test(activity);
		// Reads the first Log4j entry, which this test expects to be the installed list that
		// test() logged.
		String installed = ShadowLog.getLogsForTag("Log4j").get(0).msg;
		assertTrue(installed.contains("\"appId\":\"a.app\""));
		assertTrue(installed.indexOf("a.app") < installed.indexOf("z.app"));
		assertFalse(installed.contains("\"appId\":\"com.peldelia.mwork\""));
		// The icon's relative path "icon.png" from config.json is expected to come back as an
		// absolute path under the app's res folder.
		assertTrue(installed.contains("\"icon\":\"" + ResourceManager.getInstAppDir() + "a.app/res/icon.png\""));
		assertEquals(ResourceManager.getInstAppDir() + "com.peldelia.mwork/src/main.js",
				shadowOf(activity).getNextStartedActivity().getStringExtra("jsUrl"));
	}

	@Test
	public void userAppListComesFromTheStoreOrFailsWhenItIsDown() throws Exception {
		// Port 0 lets the system pick a free port, which server.port() then reports.
		EmpServer server = new EmpServer(0, Path.of("stubs/apps.json"));
		List<String> answers = new ArrayList<>();
		AppListCallBack callback = new AppListCallBack() {
			public void success(String apps) {
				answers.add("ok " + apps);
			}

			public void failure(String message) {
				answers.add("failed");
			}
		};
		ConfigManager.getClientConfig().setServerUrl("127.0.0.1:" + server.port());
		PeldeliaSDK.getUserAppList(activity, "lisi", callback);
		// The callbacks run asynchronously, so each call waits until its answer has arrived; this
		// keeps the three answers in call order.
		StartUpActivityTest.waitFor(() -> answers.size() == 1);
		PeldeliaSDK.getUserAppList(activity, "nobody", callback);
		StartUpActivityTest.waitFor(() -> answers.size() == 2);
		server.stop();
		PeldeliaSDK.getUserAppList(activity, "lisi", callback);
		StartUpActivityTest.waitFor(() -> answers.size() == 3);
		// lisi's list must include the notice app but not the meeting one; the unknown user gets
		// an empty array, and the stopped server gives a failure.
		assertTrue(answers.get(0).startsWith("ok [") && answers.get(0).contains("com.peldelia.notice") && !answers.get(0).contains("meeting"));
		assertEquals(List.of("ok []", "failed"), answers.subList(1, 3));
	}
}
