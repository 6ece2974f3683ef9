/*
 * Commands that Recognizer supports; start and loadOffLineEngine take options that are converted
 * to JSON.
 */
package com.jalnorex.baiduvoice.impl;

import java.util.Map;

public interface RecognizerImpl {
	void start(Map<String, Object> map);
	void stop();
	
	void loadOffLineEngine(Map<String, Object> map);
	void cancel();
	void release();
}
