var Log = Packages.com.peldelia.emp.client.debug.Log;
var list, status;

function onLoad(params) {
	Log.d("index", "onLoad " + params);
	activity.ll_main.removeAllViews(); // the page takes the place of the logo
	status = activity.addUIModel(JSON.stringify({ type: "emp-label", id: "status", value: "点一行，或下拉刷新", height: "40" }));
	list = activity.addUIModel(JSON.stringify({
		type: "emp-listView", id: "contacts", height: "400",
		enableSideBar: "true", enablePullDown: "true", dividerVisible: "true", dividerColor: "#CCCCCC",
		itemBackgroundPress: "#DDEEFF", onClickTags: ["phone"],
		template: { name: { type: "emp-label", height: "32" }, phone: { type: "emp-label", height: "24" } },
		items: [{ name: "张伟", phone: "1001" }, { name: "Alice", phone: "1002" }, { name: "李娜", phone: "1003" },
			{ name: "Bob", phone: "1004" }, { name: "王芳", phone: "1005" }, { name: "110", phone: "1006" }]
	}));
}

function contactsonItemClick(position, type, item) {
	status.setValue("选中 " + item.getString("name"));
}

function contactsonItemLongClick(position, type, item) {
	status.setValue("长按 " + item.getString("name"));
}

function contactsonClickTag(row, tag, item) {
	status.setValue("拨打 " + item.getString(tag));
}

function contactsonLoadMore(direction) {
	list.appendItems(JSON.stringify({ position: "top", items: [{ name: "新同事", phone: "1007" }] }));
	list.reLoad();
	status.setValue("已刷新 (" + direction + ")");
}
