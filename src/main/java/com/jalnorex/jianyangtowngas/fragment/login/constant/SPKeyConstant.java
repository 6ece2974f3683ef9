/*
 * Shared-preference key names for the saved name, account, password, remember flag and online
 * mode.
 */
package com.jalnorex.jianyangtowngas.fragment.login.constant;

public interface SPKeyConstant {
    String SP_KEY_NAME = "user_name";
    String SP_KEY_ACCOUNT = "account";
    String SP_KEY_PASSWORD = "password";
    String SP_KEY_REMEMBER_PASSWORD = "rememberPassword";
    String SP_KEY_IS_ONLINE = "isOnline";
}
