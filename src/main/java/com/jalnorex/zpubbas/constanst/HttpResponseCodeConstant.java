package com.jalnorex.zpubbas.constanst;

/**
 * HTTP相应码常量
 */
public interface HttpResponseCodeConstant {

	/**
	 * HTTP成功相应码
	 */
	public static final int HTTP_RESPONSE_CODE_SUCESS = 0;

	/**
	 * HTTP失败相应码
	 */
	public static final int HTTP_RESPONSE_CODE_FAIL = 1;

}
