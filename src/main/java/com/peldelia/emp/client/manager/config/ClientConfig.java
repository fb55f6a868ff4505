/*
 * Mutable bean for client-wide settings: which app and page open first, the start image, display
 * options and two server addresses. Tests rewrite its fields between launches, so readers must
 * fetch them each time rather than cache them.
 */
package com.peldelia.emp.client.manager.config;

/**
 * 客户端配置（assets/client.json）
 */
public class ClientConfig {
	private String entryAppId;
	private String entryPage;
	private String entryImage;
	/**
	 * The debug and status-bar flags are stored as text, not booleans; tests turn debugging on by
	 * setting debugMode to "true".
	 */
	private String debugMode;
	private String showStatusBar;
	private String orientation;
	private String debugServerUrl;
	private String serverUrl;

	public String getEntryAppId() {
		return entryAppId;
	}

	public void setEntryAppId(String entryAppId) {
		this.entryAppId = entryAppId;
	}

	public String getEntryPage() {
		return entryPage;
	}

	public void setEntryPage(String entryPage) {
		this.entryPage = entryPage;
	}

	public String getEntryImage() {
		return entryImage;
	}

	public void setEntryImage(String entryImage) {
		this.entryImage = entryImage;
	}

	public String getDebugMode() {
		return debugMode;
	}

	public void setDebugMode(String debugMode) {
		this.debugMode = debugMode;
	}

	public String getShowStatusBar() {
		return showStatusBar;
	}

	public void setShowStatusBar(String showStatusBar) {
		this.showStatusBar = showStatusBar;
	}

	public String getOrientation() {
		return orientation;
	}

	public void setOrientation(String orientation) {
		this.orientation = orientation;
	}

	public String getDebugServerUrl() {
		return debugServerUrl;
	}

	public void setDebugServerUrl(String debugServerUrl) {
		this.debugServerUrl = debugServerUrl;
	}

	public String getServerUrl() {
		return serverUrl;
	}

	public void setServerUrl(String serverUrl) {
		this.serverUrl = serverUrl;
	}
}
