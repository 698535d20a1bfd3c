/* Plain stand-in for the Umeng SDK (analytics, push, share), which no reachable registry serves: it records nothing and sends nothing. */
package com.umeng.message;

public interface IUmengRegisterCallback {

    void onSuccess(String deviceToken);

    void onFailure(String s, String s1);
}
