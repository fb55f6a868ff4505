/*
 * Static entry point for listing, launching, installing and removing apps and micro apps. Most
 * public calls forward to AppStoreUtil, SDKUtil or AppInstallManager. Opening, uninstalling and
 * listing micro apps are done here against ConfigManager and ResourceManager. Opening a micro app
 * looks up the app's config and records the app as current in AppManager. It then turns the
 * homepage into a script URL and launches the activity class named by an ActivityModel taken from
 * SDKUtil.
 */
package com.peldelia.emp.client.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.peldelia.emp.client.application.update.installer.AppInstallManager;
import com.peldelia.emp.client.core.activitys.ActivityModel;
import com.peldelia.emp.client.manager.AppManager;
import com.peldelia.emp.client.manager.ConfigManager;
import com.peldelia.emp.client.manager.ResourceManager;
import com.peldelia.emp.client.manager.config.AppConfig;
import com.peldelia.emp.client.uitl.FileUtil;
import com.peldelia.emp.client.uitl.ImageUtil;
import com.peldelia.emp.client.uitl.JsonUtil;
import com.peldelia.emp.client.uitl.Log4j;
import com.peldelia.emp.client.uitl.Tools;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;

public class PeldeliaSDK {
	
	
	public static void init(Application app){
		SDKUtil.init(app, true);
	}
	
	/**
	 * 获取当前用户的应用列表
	 * @param userId 用户账号
	 */
	public static void getUserAppList(Activity context,String userId,AppListCallBack callback){
		AppStoreUtil.getUserAppList(context, userId, callback);
	}
	/**
	 * 获取本地应用列表
	 * @param context
	 * @return
	 */
	public static String getLocalAppList(Context context){
		return AppStoreUtil.getLocalAppList(context);
	}
	
	
	/**
	 * 使用应用信息启动应用
	 * @param context 上下文
	 * @param appInfo 应用信息
	 * @param data 启动参数
	 * @return
	 */
	public static boolean startApp(Context context,String appInfo,String data){
		return AppStoreUtil.startApp(context, appInfo, data);
	}
	
	/**
	 * 使用应用id启动应用
	 * @param context 上下文
	 * @param appId 应用id
	 * @param data 启动参数
	 * @return
	 */
	public static boolean startAppByAppId(Context context,String appId,String data){
		return AppStoreUtil.startAppByAppId(context, appId, data);
	}
	

	/**
	 * Builds a JSON array string from the installed app configs, with the map keys sorted first so
	 * the order is stable: keys "b" and "a" yield entries for "a" then "b". The entry for
	 * "com.peldelia.mwork" is skipped.
	 */
	private static String getInstalledApp(){
		HashMap<String, AppConfig> list=ConfigManager.getAppConfigs();
		Object[] keys = list.keySet().toArray(); 
		Arrays.sort(keys); 
		JSONArray array=new JSONArray();
		for(Object key:keys){
			AppConfig app=list.get(key);
			if("com.peldelia.mwork".equals(app.getAppId())){
				continue;
			}
			JSONObject obj=JsonUtil.toJSON(app);
			String icon=app.getIcon();
			// An empty icon keeps whatever value the JSON conversion produced; a non-empty one is
			// replaced by a path resolved against that app's resources.
			if(!Tools.isStrEmpty(icon)){
				icon=ResourceManager.getResourcePathFromRes(app.getAppId(), icon);
				obj.put("icon",icon );
			}
			array.add(obj);
		}
		return array.toString();
	}
	
	/**
	 * 判断应用是否安装
	 * @param appId
	 * @return
	 */
	public static boolean isAppInstalled(String appId){
		return AppStoreUtil.isAppInstalled(appId);
	}
	
	/**
	 * 打开微应用
	 * @param context
	 * @param appId
	 * @param data
	 * @return
	 */
	public static boolean openMicroApp(Context context, String appId, String data) {
		// This stays false when no config exists for appId or SDKUtil returns no model, and in
		// either case no activity is started.
		boolean ret=false;
		AppConfig config=ConfigManager.getAppConfig(appId);
        if(config!=null){
            AppManager.setCurrentAppId(config.getAppId());
            AppManager.adapt(config.getAppId());
            // The homepage is resolved to a resource path and then passed through
            // convertHtmlFileName; that final value is both sent as an extra and stored on the
            // model.
            String jsUrl=ResourceManager.getResourcePathFromSrc(config.getHomepage());
            jsUrl=ResourceManager.convertHtmlFileName(jsUrl);
            ActivityModel model= SDKUtil.getInstance();
        	if(model!=null){
        		Intent intent = new Intent();
        		intent.setClassName(AppManager.getApp().getPackageName(), model.getClassName());
				intent.putExtra("jsonData",data );
				intent.putExtra("jsUrl", jsUrl);
				// paramIsObject is fixed at false here, alongside the raw data string in jsonData.
				intent.putExtra("paramIsObject", false);
				intent.putExtra("model", model.getClassName());
				//标记activity已经被使用，避免重复使用
				model.setUsed(true);
				model.setPageUrl(jsUrl);
				// The model is registered only after it has been marked used and given its page
				// URL, so the stored copy carries both.
				SDKUtil.addModel(model);
				context.startActivity(intent);
				ret=true;
        	}
        } 
		return ret;
	}
	/**
	 * 卸载微应用
	 * @param context
	 * @param appId
	 * @return
	 */
	public static boolean uninstallMicroApp(Context context, String appId) {
		// No separator is added here, so the result names the app's own folder only if
		// getInstAppDir ends with one.
		String appDir= ResourceManager.getInstAppDir() +appId;
		boolean ret=false;
		try {
			// The config is removed only after deletion returns normally; an IOException leaves
			// the config in place and yields false.
			FileUtil.deleteFile(appDir);
			ConfigManager.removeAppConfig(appId);
			ret=true;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return ret;
	}

	
	/**
	 * 启动微应用
	 * @param context 上下文环境
	 * @param appid 应用标识
	 * @param params 启动参数
	 * @return
	 */
	public static boolean startMicroAppByAppId(Context context, String appid, String params) {
		// The image cache is obtained before opening and its return value is discarded.
		ImageUtil.getImageCache(context);
		return openMicroApp(context,appid, params);
	}
	
	/**
	 * 安装微应用
	 * @param context
	 * @param appid
	 * @param sourceFile
	 * @return
	 */
	public static boolean installMicroApp(Activity context,String appid,String sourceFile){
		// Only sourceFile and a false flag reach the installer; the result is whatever installApp
		// returns.
		return AppInstallManager.installApp(sourceFile,false);
	}
	
	/**
	 * Logs the installed list and two installed checks, then opens the store app with an empty
	 * JSON object.
	 */
	public static void test(Context context){
		String apps=getInstalledApp();
		Log4j.debug("开始获取应用列表："+apps);
		Log4j.debug("应用是否安装：应用商店："+isAppInstalled("com.peldelia.mwork"));
		Log4j.debug("应用是否安装：测试应用："+isAppInstalled("test"));
		PeldeliaSDK.openMicroApp(context, "com.peldelia.mwork", "{}");
	}
}
