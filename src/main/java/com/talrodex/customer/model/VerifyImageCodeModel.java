/*
 * Carries an image verification code: the captcha content and the token paired with it, through
 * plain getters and setters.
 */
package com.talrodex.customer.model;

/**
 * 图片验证码
 */
public class VerifyImageCodeModel {
    private String captcha;
    private String token;

    public String getCaptcha() {
        return captcha;
    }

    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
