/*
 * Serializable result of a version check that holds the version, build, update time, download
 * address and message as strings. The fields are public as well as having getters and setters, so
 * code may read or write them directly; the accessors add no checks or conversion.
 */
package com.aldelix.fytperson.entity;

import java.io.Serializable;

/**
 * 版本检查结果
 */
public class VersionInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	public String version;
	public String build;
	public String updateTime;
	public String versionUrl;
	public String message;

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getBuild() {
		return build;
	}

	public void setBuild(String build) {
		this.build = build;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getVersionUrl() {
		return versionUrl;
	}

	public void setVersionUrl(String versionUrl) {
		this.versionUrl = versionUrl;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
