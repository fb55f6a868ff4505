/*
 * Plain mutable bean holding one micro-app's config fields, exposed only through getters and
 * setters with no validation.
 */
package com.peldelia.emp.client.manager.config;

/**
 * 微应用配置（config.json）
 */
public class AppConfig {
	private String appId;
	private String name;
	private String icon;
	private String homepage;
	/**
	 * Design screen size in dp for this app. Because these are int fields, they read as 0 when
	 * never set.
	 */
	private int baseDpX;
	private int baseDpY;

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getHomepage() {
		return homepage;
	}

	public void setHomepage(String homepage) {
		this.homepage = homepage;
	}

	public int getBaseDpX() {
		return baseDpX;
	}

	public void setBaseDpX(int baseDpX) {
		this.baseDpX = baseDpX;
	}

	public int getBaseDpY() {
		return baseDpY;
	}

	public void setBaseDpY(int baseDpY) {
		this.baseDpY = baseDpY;
	}
}
