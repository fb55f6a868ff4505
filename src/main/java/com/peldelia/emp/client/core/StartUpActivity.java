/*
 * Start-up screen that fills global screen and font scaling values, then takes one of two paths.
 * On first launch, or when a re-init is needed outside debug mode, init() runs client setup on a
 * worker thread. Otherwise onCreate applies the fullscreen and orientation settings, shows the
 * logo and warms JavaScript contexts on a worker thread. Each worker thread posts to
 * GoEntryHandler on the main thread: message 2 shows the logo and then the entry page, and message
 * 1 goes straight to the entry page. showLogoPage must run first because it sets entryUrl, which
 * goToEntryPage reads.
 */
package com.peldelia.emp.client.core;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.peldelia.emp.client.application.init.ClientInitManager;
import com.peldelia.emp.client.application.upload.DeviceInfoUpload;
import com.peldelia.emp.client.core.activitys.ActivityModel;
import com.peldelia.emp.client.core.component.msg.PushService;
import com.peldelia.emp.client.debug.DebugServices;
import com.peldelia.emp.client.debug.Log;
import com.peldelia.emp.client.manager.AppManager;
import com.peldelia.emp.client.manager.ConfigManager;
import com.peldelia.emp.client.manager.GlobalManager;
import com.peldelia.emp.client.manager.ResourceManager;
import com.peldelia.emp.client.manager.ValuesManager;
import com.peldelia.emp.client.sdk.SDKUtil;
import com.peldelia.emp.client.uitl.Act;
import com.peldelia.emp.client.uitl.FileUtil;
import com.peldelia.emp.client.uitl.ImageUtil;
import com.peldelia.emp.client.uitl.NetUtil;
import com.peldelia.emp.client.uitl.ResourceUtil;
import com.peldelia.emp.client.uitl.Tools;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 应用启动页的界面 显示logo页面。引擎初始化工作。
 * 
 */
public class StartUpActivity extends BaseActivity {

	/**
	 * Created while the activity is constructed on the main thread, so it is bound to the main
	 * looper. Worker threads send their messages here so that the view work runs on the UI thread.
	 */
	Handler handle = new GoEntryHandler();
	/**
	 * Null until showLogoPage resolves it. It is either a file system path or, when that file is
	 * missing, an asset path.
	 */
	String entryUrl = null;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// BaseActivity's own onCreate runs only in the orientation branches below, after the
		// orientation is locked. The other paths go on without it.
		super.doSuperCreate(savedInstanceState);
		
		// permitAll lifts every StrictMode check for the current thread, not only network access.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
		        .permitAll().build();
		
		// uploadDevice below runs on this thread, so the policy must be set before that call.
		StrictMode.setThreadPolicy(policy);   //以便在UI 线程执行网络操作
		
		PushService.UNREAD_MSG_NUMBER = 0;    //当前显示的未读消息数量初始值为零

		Constants.DPI_CODE = Act.getScreenDPI(this);//根据DPI配置进行转化

		GlobalManager.dpProportion = Tools.calculateDpProportion(this,
				GlobalManager.baseDpX, GlobalManager.baseDpY);
		
		
		
		// The model table is rewritten on every launch before the lookup on the next lines, so the
		// lookup always sees these entries.
		saveIphoneType();
		String mtype = android.os.Build.MODEL; // 手机型号
		double fontAdaptionSize = returnFontAdaption(mtype);
		// returnFontAdaption returns 0 for a model not in the table. For example, "Le X620" gives
		// 1.0, while an unlisted 5.5-inch phone falls through to 0.88.
		if(fontAdaptionSize != 0){
			GlobalManager.spProportion = (float)fontAdaptionSize;
		}else{
                  //根据屏幕尺寸病院调整字体大小
		if(getScreenInch(this)<6.0){
			// getScreenInch returns 0 when measuring fails, and 0 is below 6.0, so that case also
			// gets 0.88.
			GlobalManager.spProportion = 0.88F;
		}else{
			GlobalManager.spProportion = 0.86F;
		}
	}

		if (!ClientInitManager.isInited()) {	
			//　判断应用的初始化标志，没有初始化则进行初始化
			// 应用是非初始化模式 （第一次启动，或者应用被升级，或者应用被重新安装） 则执始化。
			init();

		} else {

			// The init flag can be set while the config object is still null, so it is loaded
			// before any getClientConfig() call below.
			if (ConfigManager.getClientConfig() == null) {
				ConfigManager.init();
			} 
			// 现在清除缓存的条件只有清除系统缓存，或者重新安装才会出现的情况，另外隐式升级不会清除缓存。
			if (ClientInitManager.isEmpClientNeedReInit((this))  && "false".equals(ConfigManager.getClientConfig().getDebugMode())) {
				
				// The re-init branch posts message 2 from a worker thread, so the logo and entry
				// page come later from the handler.
				init();

			} else {
				if("false".equals(ConfigManager.getClientConfig().getShowStatusBar())){
	        		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                			WindowManager.LayoutParams.FLAG_FULLSCREEN);
	        	}
				
				Intent intent = getIntent();
				String orientation = ConfigManager.getClientConfig().getOrientation();
				// A non-empty "orientation" extra in the launching intent overrides the configured
				// value.
				if(intent.getStringExtra("orientation")!=null&&!intent.getStringExtra("orientation").equals("")){
					orientation = intent.getStringExtra("orientation");
				}
				if("horizontal".equals(orientation)){
					// The orientation is locked only when none has been requested yet. Any value
					// other than "horizontal" or "vertical" leaves it alone.
					if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED){
						isRecreate = true;
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
						super.onCreate(savedInstanceState);
						setContentView(ResourceUtil.getLayoutId(this, "pm_activity_main"));
					}
				}else if("vertical".equals(orientation)){
					if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED){
						isRecreate = true;
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
						super.onCreate(savedInstanceState);
						setContentView(ResourceUtil.getLayoutId(this, "pm_activity_main"));
					}
				}
				// The thread starts before showLogoPage, but its message is handled only after
				// onCreate returns, so entryUrl is set by then.
				initJsContextCache();

				showLogoPage();
				// Runs on the UI thread, which is why the StrictMode policy was relaxed first.
				uploadDevice();
				
				ValuesManager.initValues(this);
			}

		}

	}

	/**
	 * 上传设备信息
	 */
	private void uploadDevice(){
		if (NetUtil.isNetWorkEnable(this)){
			boolean isUpload = getSharedPreferences("uploadDeviceInfo", MODE_PRIVATE).getBoolean("isUpload", false);
			// The upload is skipped once the "isUpload" flag is true. This method only reads the
			// flag and never writes it.
			if (!isUpload){
				DeviceInfoUpload.uploadInfo(this);
			}
		}
	}

	/**
	 * 显示Logo 页
	 */
	public void showLogoPage() {
		/*
		 * 设置布局 logo界面中 只有一个logo图片 logo图片从config 获取。
		 */
		ImageUtil.getImageCache(getApplicationContext());
		String entryAppid = ConfigManager.getClientConfig().getEntryAppId(); // 应用的id
		String  entryAppPage = ConfigManager.getClientConfig().getEntryPage();
		String fileName = ResourceManager.getResourcePathFromSrc(entryAppid, entryAppPage);
		 entryUrl = ResourceManager.convertHtmlFileName(fileName);
		// A resolved HTML path that is not on the file system is taken as a bundled asset.
		if(!FileUtil.isFileExist(entryUrl)){
			 entryUrl = ResourceManager.convertToAssetPath(entryUrl);
		}
		// The current app id is set before the entry page loads, so code run for that page sees
		// it.
		AppManager.setCurrentAppId(entryAppid);
		AppManager.adapt(entryAppid);
		// This replaces any layout set in onCreate's orientation branches.
		setContentView(ResourceUtil.getLayoutId(this, "pm_activity_main"));
		ll_main = (LinearLayout) this.findViewById(ResourceUtil.getId(this,
				"ll_main"));
		// A child view that fills ll_main. Its background is the configured entry image, which
		// forms the whole logo screen.
		LinearLayout logo = new LinearLayout(this);
		ll_main.addView(logo);

		logo.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		String image = ConfigManager.getClientConfig().getEntryImage();
		ImageUtil.getImageCache().setViewsBackGround(logo, image);
	
		SDKUtil.addActivity(this);
	}

	public void initJsContextCache() {
		new Thread() {
			@Override
			public void run() {
				super.run();
				 // The context pool is topped up only when it holds fewer than 3 contexts. The
				 // init flag is set either way.
				 if(SDKUtil.getContextListSize()<3){
					 SDKUtil.initStartJsContext();
				 }
				 SDKUtil.setInit(true);
			    // The debug server probe finishes before the message is sent, so
			    // isConnectJSDebugServer is settled before the entry page loads.
			    isServerEnable();

			    handle.sendEmptyMessage(1);
			}
		}.start();
	}
	
	public void loadEntryPage(String jsfile){
		// Order matters here: the handler and maps are reset, the model is pushed, the JS context
		// is built, and only then is the script evaluated and onload fired.
		AppManager.setHandler(refreshHand);
		functions = new HashMap<>();
        ll_main = (LinearLayout) this.findViewById(ResourceUtil.getId(this,
                "ll_main"));
    	// Describes this activity itself as the bottom entry of the SDK page stack, with the entry
    	// script as its page URL.
    	ActivityModel model = new ActivityModel(false,"com.peldelia.emp.client.core.StartUpActivity","utile");
		model.setUsed(true);
		model.setPageUrl(jsfile);
		model.setClassName(this.getClass().getName());
		SDKUtil.getStack().add(model);
		objects = new LinkedHashMap<>();
		initJsContext();
		loadPage(jsfile);
		fireOnLoadEvent();
	}

	/**
	 * 初始化方法。
	 * 
	 */
	public void init() {
		new Thread() {
			public void run() {

				// Runs off the UI thread, so client setup does not block the start-up screen.
				ClientInitManager.init(StartUpActivity.this);

				if (ConfigManager.getClientConfig() == null) {
					ConfigManager.init();
				}
				// Here the upload runs on the worker thread, unlike the already-initialized path
				// in onCreate.
				uploadDevice();
				// initValues runs on this thread after the message is posted, so it can overlap
				// with the handler's work on the main thread.
				handle.sendEmptyMessage(2);
				
				ValuesManager.initValues(StartUpActivity.this);
			};
		}.start();

	}

	private void isServerEnable(){
		
		// The probe runs only when the network is up and both debug mode and JS debugging are
		// enabled. Otherwise isConnectJSDebugServer keeps its previous value.
		if (NetUtil.isNetWorkEnable(this)) {
			if (GlobalManager.isDebugMode) {
				if (GlobalManager.isJSDebugEnable) {
					String checkServerUrl = "http://"
							+ ConfigManager.getClientConfig().getDebugServerUrl() + "/log";
					try {
						DefaultHttpClient getClient = new DefaultHttpClient();
						HttpGet request = new HttpGet(checkServerUrl);
						HttpResponse httpResponse;
						// 请求HttpResponse对象
						httpResponse = getClient.execute(request);
						// 若状态码为200 ok
						if (httpResponse.getStatusLine().getStatusCode() == 200) {
						
							// 设置可以链接调试服务器
							GlobalManager.isConnectJSDebugServer = true;
						} else {
							if(com.peldelia.emp.client.debug.Log.isError()){
								com.peldelia.emp.client.debug.Log.e("DebugServices","js调试服务器连接失败...");
							}
							GlobalManager.isConnectJSDebugServer = false;
						}
						getClient.getConnectionManager().shutdown();
					} catch (Exception e) {
						e.printStackTrace();
						if(com.peldelia.emp.client.debug.Log.isError()){
							com.peldelia.emp.client.debug.Log.e("DebugServices","js调试服务器连接失败...");
						}
						GlobalManager.isConnectJSDebugServer = false;
					}

				}


			}

		}
		
		
	}
	@SuppressLint("NewApi")

	public void loadPage(String jsUrl) {
		Intent intent = getIntent();
		InputStream jsfile = null;
		 try {
			// The page parameters come from the intent extras by default, and a launch URI below
			// replaces them.
			params = intent.getStringExtra("jsonData");
			paramIsObject = intent.getBooleanExtra("paramIsObject", false);
	
			jsfile = FileUtil.getFileInputStream(jsUrl);
			
			//uri scheme的调用
			Uri uri = intent.getData();
			if(uri!=null){
				String appid = uri.getHost();
				String page = uri.getPath();
				JSONObject jsonData = new JSONObject();
				JSONObject urlData = new JSONObject();
				Set<String> values = uri.getQueryParameterNames();
				for(String value : values){
					urlData.put(value, uri.getQueryParameter(value));
				}
				jsonData.put("appId", appid);
				jsonData.put("url", page);
				jsonData.put("urlData", urlData);
				params = jsonData.toJSONString();
				paramIsObject = false;
			}
			
			// Any failure while opening or evaluating the script is printed and swallowed. The
			// finally block still closes the stream.
			getJavascriptEngine().evaluate(jsfile);
	
		} catch (Exception e) {

			e.printStackTrace();

		}finally{
			 try {
			 if(jsfile!=null){
				 jsfile.close();
			 }

			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 进入应用的入口页面
	 */
	public void goToEntryPage() {
		loadEntryPage(entryUrl);//app中的入口页面
	}

	/**
	 * 用handle 处理 goToEntryPage 和 showlogopage 的顺序
	 */
	final class GoEntryHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Runs for every message, so the debug services start on both the init path and the
			// normal path.
			if(ConfigManager.getClientConfig().getDebugMode().equals("true")){
				DebugServices.startup();
			}
			
			// Message 2 comes from init(), where the logo has not yet been shown and fullscreen
			// has not been applied. Message 1 comes after onCreate already did both.
			if (msg.what == 2) {   //初始化
				if("false".equals(ConfigManager.getClientConfig().getShowStatusBar())){
	        		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                			WindowManager.LayoutParams.FLAG_FULLSCREEN);
	        	}
				showLogoPage();
				goToEntryPage();
			} else {//不初始化
				goToEntryPage();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Act.exit is called first, and the key event is still passed on to the superclass
			// afterwards.
			Act.exit(this);
			break;
		default:
			break;
		}

		return super.onKeyDown(keyCode, event);
	}

	 
	@Override
	public void gotoPage(String url,String jsonParam) {
		ActivityModel model = SDKUtil.getInstance();
		// When the SDK has no model to hand out, the call does nothing. Otherwise the model is
		// marked used and pushed onto the stack before the target activity starts.
		if(model!=null){

			Intent intent = new Intent();
			intent.setClassName(StartUpActivity.this.getPackageName(),
			model.getClassName());
			intent.putExtra("jsonData", jsonParam);
			intent.putExtra("jsUrl", url);
			intent.putExtra("model",model.getClassName());
			model.setUsed(true);
			model.setPageUrl(url);
			SDKUtil.getStack().add(model);
			
			startActivity(intent);
		}


	}
	
	
	
	public double returnFontSize(){
		DisplayMetrics dm = new DisplayMetrics(); 
		this.getWindowManager().getDefaultDisplay().getMetrics(dm); 

		// Width and height in inches are squared for the diagonal. For example, 1080x1920 at 480
		// dpi gives 2.25² + 4² = 21.06, and the square root is about 4.59 inches.
		double x =  Math.pow(dm.widthPixels/dm.xdpi,2); 

		double y = Math.pow(dm.heightPixels/dm.ydpi,2); 

		double screenInches = Math.sqrt(x+y);// 屏幕尺寸 
		
		return screenInches;
	}
	
	/*****
	 * 利用反射获取屏幕尺寸
	 * @param context
	 * @return
	 */
	  @SuppressLint("NewApi") 
   public static double getScreenInch(BaseActivity context){
             double mInch = 0;
             if(mInch != 0.0d){
                     return mInch;
             }
             
             try {
                     int realWidth = 0, realHeight = 0;
                     Display display = context.getWindowManager().getDefaultDisplay();
                     DisplayMetrics metrics = new DisplayMetrics();
                     display.getMetrics(metrics);
                     // From API 17 the full physical size comes from getRealSize. On API 14–16 it
                     // comes from the getRawWidth and getRawHeight methods found by reflection.
                     // Older versions fall back to the metrics size.
                     if (Build.VERSION.SDK_INT >= 17){
                             Point size = new Point();
                             display.getRealSize(size);
                             realWidth = size.x;
                             realHeight = size.y;
                     } else if (Build.VERSION.SDK_INT < 17
                             && Build.VERSION.SDK_INT >= 14) {
                             Method mGetRawH = Display.class.getMethod("getRawHeight");
                             Method mGetRawW = Display.class.getMethod("getRawWidth");
                             realWidth = (Integer) mGetRawW.invoke(display);
                             realHeight = (Integer) mGetRawH.invoke(display);
                     } else {
                             realWidth = metrics.widthPixels;
                             realHeight = metrics.heightPixels;
                     }
                     
                     // int divided by float gives float division. For example, 1080x1920 at 401
                     // dpi gives sqrt(2.69² + 4.79²) ≈ 5.49, which rounds to 5.5.
                     mInch = formatDouble(
                                     Math.sqrt((realWidth / metrics.xdpi) * (realWidth / metrics.xdpi)
                                                     + (realHeight / metrics.ydpi) * (realHeight / metrics.ydpi)),1);
                     
             } catch (Exception e) {
                     e.printStackTrace();
             }
             // Returns 0 if any step above threw, for instance when the reflected methods cannot
             // be found.
             return mInch;
     }
	  
	   private static double formatDouble(double d,int newScale) {
           // new BigDecimal(double) keeps the exact binary value, and the rounding is half-up to
           // newScale digits. For example, 2.25 at scale 1 gives 2.3.
           BigDecimal bigDecimal = new BigDecimal(d);
           return bigDecimal.setScale(newScale, BigDecimal.ROUND_HALF_UP).doubleValue();
   }
	   
	   //根据手机类型存入字体适配系数 百手机类型  型号
	    public boolean  saveIphoneType(){
	    	 SharedPreferences preferences = this.getSharedPreferences("iphoneType", MODE_PRIVATE);
	    	  SharedPreferences.Editor editor = preferences.edit();
	    	  // Keys are Build.MODEL strings. Of each JSON value, only "newfontsixe" is read back,
	    	  // by returnFontAdaption.
	    	  editor.putString("HUAWEI MT1-U06", "{\"inmc\":\"6.0\",\"newfontsixe\":\"0.86\"}");
	    	  editor.putString("HUAWEI Mate7 min", "{\"inmc\":\"6.0\",\"newfontsixe\":\"0.86\"}");
	    	  editor.putString("ZTE M901C", "{\"inmc\":\"6.0\",\"newfontsixe\":\"0.86\"}");
	    	  editor.putString("Le X620", "{\"inmc\":\"5.5\",\"newfontsixe\":\"1.0\"}");
	    	  // commit writes synchronously, so the values are stored before returnFontAdaption
	    	  // reads them in onCreate.
	    	  return editor.commit();
	    }
	    
	  //返回当前手机系数
	    public  double  returnFontAdaption(String iphoneType){
	    	double d = 0;
	    	  SharedPreferences preferences = this.getSharedPreferences("iphoneType", MODE_PRIVATE);
	    	  // An unknown model gets "", which leads to the 0 result that makes onCreate fall
	    	  // back to screen size.
	    	  String iphoneTypeValue = preferences.getString(iphoneType, "");
	    	  if(!iphoneTypeValue.equals("")){
	    		  JSONObject jsonobject = JSONObject.parseObject(iphoneTypeValue);
	    		  String newfontsixe = jsonobject.getString("newfontsixe");
	    		  if(!newfontsixe.equals("")){
	    			  // For example, "HUAWEI Mate7 min" yields 0.86, which onCreate stores as
	    			  // spProportion.
	    			  d = Double.valueOf(newfontsixe);
	    			  return  d;
	    		  }
	    		  return d;
	    	  }
			return d;
	    }
	
}
