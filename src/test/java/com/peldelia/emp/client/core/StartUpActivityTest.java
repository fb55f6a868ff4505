/*
 * Robolectric tests of the start-up activity against an in-process EmpServer on a free port. They
 * cover installation on first launch, the logo page, orientation and reinstall on a new version
 * code, asset fallback, link parameters, font scaling, debug logging, device upload and page
 * navigation. Each test starts from fresh config pointed at that server, with the static page
 * stack and activity list cleared. The page script logs under the tag index, which pageLog reads.
 */
package com.peldelia.emp.client.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.peldelia.emp.client.application.init.ClientInitManager;
import com.peldelia.emp.client.core.nativemodel.interf.INativeUIModel;
import com.peldelia.emp.client.core.nativemodel.mydefined.label.NativeLabel;
import com.peldelia.emp.client.core.pulltorefresh.library.PullToRefreshListView;
import com.peldelia.emp.client.manager.ConfigManager;
import com.peldelia.emp.client.manager.GlobalManager;
import com.peldelia.emp.client.manager.ResourceManager;
import com.peldelia.emp.client.sdk.SDKUtil;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Path;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import stubs.EmpServer;

@RunWith(RobolectricTestRunner.class)
public class StartUpActivityTest {

	static EmpServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		// Port 0 lets the server choose a free port, which reset reads back through port() to
		// build the config addresses.
		server = new EmpServer(0, Path.of("stubs/apps.json"));
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Before
	public void reset() {
		// Static state outlives a single test, so the config, the debug connect flag, the SDK
		// lists, and the server's recorded devices and logs are all reset before each one.
		ConfigManager.init();
		ConfigManager.getClientConfig().setServerUrl("127.0.0.1:" + server.port());
		ConfigManager.getClientConfig().setDebugServerUrl("127.0.0.1:" + server.port());
		GlobalManager.isConnectJSDebugServer = false;
		SDKUtil.getStack().clear();
		SDKUtil.getActivities().clear();
		server.devices.clear();
		server.logs.clear();
	}

	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Polls for up to 10 seconds, idling the main looper each round so that posted UI work and
		// callbacks from background threads can run; on timeout the assertion fails the test.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	static StartUpActivity launch(Intent intent) throws InterruptedException {
		// setup drives create, start, resume and visible; the wait then covers the entry page
		// finishing its load.
		StartUpActivity activity = Robolectric.buildActivity(StartUpActivity.class, intent).setup().get();
		waitFor(() -> activity.functions != null);
		return activity;
	}

	static List<String> pageLog() {
		// Returns the messages logged under the tag index, in order, across every launch in the
		// current test.
		return ShadowLog.getLogsForTag("index").stream().map(item -> item.msg).collect(Collectors.toList());
	}

	@Test
	public void firstLaunchInstallsAppsShowsLogoAndRunsEntryPage() throws Exception {
		// Init has not run yet in this test, so this launch takes the first-launch path.
		assertFalse(ClientInitManager.isInited());
		StartUpActivity activity = launch(new Intent());
		assertTrue(ClientInitManager.isInited());
		assertTrue(new File(ResourceManager.getInstAppDir(), "com.peldelia.mwork/src/index.js").isFile());
		// The entry page's onLoad logs its parameters; a plain launch passes none, so the line
		// ends in null.
		assertEquals(List.of("onLoad null"), pageLog());
		ViewGroup list = (ViewGroup) ((INativeUIModel) activity.getObjectByKey("contacts")).getNativeWidget();
		((PullToRefreshListView) list.getChildAt(0)).getRefreshableView().performItemClick(null, 1, 0);
		assertEquals("选中 Alice", ((NativeLabel) activity.getObjectByKey("status")).getValue());
	}

	@Test
	public void laterLaunchLocksOrientationAndReinitsOnNewVersion() throws Exception {
		launch(new Intent());
		File page = new File(ResourceManager.getInstAppDir(), "com.peldelia.mwork/src/index.js");
		// Deleting the installed page file shows that later launches with an unchanged stored
		// version code do not reinstall it.
		assertTrue(page.delete());
		// Only create runs, so the logo background can be checked before the entry page takes
		// over.
		StartUpActivity logo = Robolectric.buildActivity(StartUpActivity.class).create().get();
		assertNotNull(logo.ll_main.getChildAt(0).getBackground());
		waitFor(() -> logo.functions != null);
		StartUpActivity activity = launch(new Intent().putExtra("orientation", "horizontal"));
		// An orientation extra of horizontal locks the activity to landscape.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
		assertFalse(page.exists());
		// One onLoad line per launch in this test: the first launch, the logo activity and this
		// one.
		assertEquals(3, pageLog().size());

		// A different versionCode under empClientInit makes the next launch reinstall the apps,
		// which restores the deleted page file; that launch reports an unspecified orientation.
		RuntimeEnvironment.getApplication().getSharedPreferences("empClientInit", 0).edit().putInt("versionCode", 99).commit();
		activity = launch(new Intent());
		assertTrue(page.isFile());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.getRequestedOrientation());
	}

	@Test
	public void missingPageFileFallsBackToAssets() throws Exception {
		launch(new Intent());
		new File(ResourceManager.getInstAppDir(), "com.peldelia.mwork/src/index.js").delete();
		StartUpActivity activity = launch(new Intent());
		// With the installed file gone, the entry URL points at the packaged asset copy with the
		// same relative path.
		assertEquals("file:///android_asset/apps/com.peldelia.mwork/src/index.js", activity.entryUrl);
		// This later launch, without an extra and without reinstalling, requests portrait.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
		assertEquals(2, pageLog().size());
	}

	@Test
	public void linkGivesAppUrlAndQueryToOnLoad() throws Exception {
		launch(new Intent());
		launch(new Intent(Intent.ACTION_VIEW, Uri.parse("emp://com.peldelia.mwork/detail?id=7&k=v")));
		// Entry 1 is the second launch's onLoad line, and the text after the prefix is JSON.
		JSONObject params = JSONObject.parseObject(pageLog().get(1).substring("onLoad ".length()));
		assertEquals("com.peldelia.mwork", params.getString("appId"));
		assertEquals("/detail", params.getString("url"));
		assertEquals("{\"id\":\"7\",\"k\":\"v\"}", params.getJSONObject("urlData").toJSONString());
	}

	@Test
	public void fontProportionFromModelTableElseScreenInches() throws Exception {
		// The sp factor depends on the device model: this model gives 1.0, an unrecognised model
		// gives 0.88 on the default screen, and a larger screen changes that fallback to 0.86.
		ShadowBuild.setModel("Le X620");
		launch(new Intent());
		assertEquals(1.0f, GlobalManager.spProportion, 0);

		ShadowBuild.setModel("unknown");
		launch(new Intent());
		assertEquals(0.88f, GlobalManager.spProportion, 0);

		// An 800 by 1280 dp screen makes the fallback factor 0.86.
		RuntimeEnvironment.setQualifiers("w800dp-h1280dp");
		launch(new Intent());
		assertEquals(0.86f, GlobalManager.spProportion, 0);
	}

	@Test
	public void debugModeProbesServerAndSendsLogLines() throws Exception {
		launch(new Intent());
		// Both the config text and the global flag are set before the second launch. That launch
		// then reaches the debug server and forwards each log line in the form D/index: message.
		ConfigManager.getClientConfig().setDebugMode("true");
		GlobalManager.isDebugMode = true;
		launch(new Intent());
		assertTrue(GlobalManager.isConnectJSDebugServer);
		assertTrue(server.logs.contains("D/index: onLoad null"));
	}

	@Test
	public void deviceInfoUploadedOnceAndNotMarkedWhenServerIsDown() throws Exception {
		// Port 1 on localhost has no server here, so the upload fails and isUpload under
		// uploadDeviceInfo must stay false.
		ConfigManager.getClientConfig().setServerUrl("127.0.0.1:1");
		launch(new Intent());
		assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("uploadDeviceInfo", 0).getBoolean("isUpload", false));

		ConfigManager.getClientConfig().setServerUrl("127.0.0.1:" + server.port());
		// Two successful launches still upload only once, because the first sets isUpload and the
		// second skips. The default Robolectric screen reports mdpi.
		launch(new Intent());
		launch(new Intent());
		assertEquals(1, server.devices.size());
		assertTrue(server.devices.get(0).contains("\"dpi\":\"mdpi\""));
		assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("uploadDeviceInfo", 0).getBoolean("isUpload", false));
	}

	@Test
	public void debugProbeAgainstDownServerLeavesFlagFalse() throws Exception {
		launch(new Intent());
		ConfigManager.getClientConfig().setDebugMode("true");
		// The debug address points at port 1, so the probe fails and the connect flag stays false.
		ConfigManager.getClientConfig().setDebugServerUrl("127.0.0.1:1");
		GlobalManager.isDebugMode = true;
		launch(new Intent());
		assertFalse(GlobalManager.isConnectJSDebugServer);
	}

	@Test
	public void gotoPageOpensPageWithParamsAndBackKeyClosesAll() throws Exception {
		StartUpActivity activity = launch(new Intent());
		String page = ResourceManager.getInstAppDir() + "com.peldelia.mwork/src/index.js";
		// gotoPage starts a BaseActivity intent carrying the page path as jsUrl. Building that
		// activity runs the page, whose onLoad receives the passed JSON, and pushes a second model
		// onto the stack.
		activity.gotoPage(page, "{\"a\":1}");
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(page, next.getStringExtra("jsUrl"));
		BaseActivity opened = Robolectric.buildActivity(BaseActivity.class, next).setup().get();
		assertEquals("onLoad {\"a\":1}", pageLog().get(1));
		assertEquals(page, SDKUtil.getStack().get(1).getPageUrl());

		// Back on the start page finishes every registered page, including the one opened above.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
		assertTrue(opened.isFinishing());
	}

	@Test
	public void gotoPageWithoutFreeModelOpensNothing() throws Exception {
		StartUpActivity activity = launch(new Intent());
		// All five slots must be marked, because getInstance keeps returning the same free slot
		// until it is marked used.
		for (int i = 0; i < 5; i++) {
			SDKUtil.getInstance().setUsed(true);
		}
		assertNull(SDKUtil.getInstance());
		// With no free slot, gotoPage starts no activity.
		activity.gotoPage("page.js", "{}");
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
