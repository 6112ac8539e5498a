package com.lib.camera;

/**
 * A captured picture: the path of its file.
 */
public class CaptureInfo {
	public String path;
}
