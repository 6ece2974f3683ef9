/*
 * Loads the native library check on class load and declares its int-returning check method.
 */
package com.jalnorex.zmap.license;

public class JniCheck {

	static {
		System.loadLibrary("check");
	}

	public static native int check(String appName, String packName, String packageName, String licensePath);
}
