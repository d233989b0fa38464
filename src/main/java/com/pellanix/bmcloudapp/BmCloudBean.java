package com.pellanix.bmcloudapp;

/**
 * What the cloud dialog shows: a title and a message.
 */
public class BmCloudBean {
	private final String title;
	private final String message;

	public BmCloudBean(String title, String message) {
		this.title = title;
		this.message = message;
	}

	public String getTitle() {
		return title;
	}

	public String getMessage() {
		return message;
	}
}
