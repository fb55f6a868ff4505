/*
 * Describes one page-activity slot: the activity class to launch, whether the slot is in use, and
 * the page URL it shows. BaseActivity.gotoPage marks the slot used and sets its URL when pushing
 * it onto the stack. onDestroy clears the used flag when it pops the slot.
 */
package com.peldelia.emp.client.core.activitys;

public class ActivityModel {

	private boolean used;
	private String className;
	private String name;
	private String pageUrl;

	public ActivityModel(boolean used, String className, String name) {
		this.used = used;
		this.className = className;
		this.name = name;
	}

	public boolean isUsed() {
		return used;
	}

	public void setUsed(boolean used) {
		this.used = used;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getPageUrl() {
		return pageUrl;
	}

	public void setPageUrl(String pageUrl) {
		this.pageUrl = pageUrl;
	}
}
