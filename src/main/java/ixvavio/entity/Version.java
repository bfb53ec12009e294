/*
 * Holds the download address and version string of an available update, and is Serializable with a
 * fixed serialVersionUID of 1.
 */
package ixvavio.entity;

import java.io.Serializable;

/**
 * 新版本信息
 */
public class Version implements Serializable {
	private static final long serialVersionUID = 1L;
	private String url; // 下载地址
	private String version;

	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
}
