/*
 * Event pairing an AuthorizationState outcome with an optional login code string; callers pick a
 * constructor by whether they have a code to pass.
 */
package com.prireren.ztgyclients.event;

import com.prireren.ztgyclients.event.base.BaseEvent;

/**
 * title：微信登录
 */
public class WeiXinCodeEvent extends BaseEvent {
    /**
     * Defaults to an empty string, so the one-argument constructor never leaves it null; passing
     * null to the two-argument constructor or the setter still stores null.
     */
    private String loginCode="";

    public WeiXinCodeEvent(AuthorizationState authorizationState) {
        this.authorizationState = authorizationState;
    }

    public WeiXinCodeEvent(AuthorizationState authorizationState, String loginCode) {
        this.authorizationState = authorizationState;
        this.loginCode = loginCode;
    }

    private AuthorizationState authorizationState;

    public String getLoginCode() {
        return loginCode;
    }

    public void setLoginCode(String loginCode) {
        this.loginCode = loginCode;
    }

    public AuthorizationState getAuthorizationState() {
        return authorizationState;
    }

    public void setAuthorizationState(AuthorizationState authorizationState) {
        this.authorizationState = authorizationState;
    }

    public enum AuthorizationState {
        LoginSuccess,Cancel,Failure,ShareSuccess,PaySuccess
    }
}
