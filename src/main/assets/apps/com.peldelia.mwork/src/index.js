var Log = Packages.com.peldelia.emp.client.debug.Log;

function onLoad(params) {
	Log.d("index", "onLoad " + params);
}
