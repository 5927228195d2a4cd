/*
 * Stand-in for Umeng share's SHARE_MEDIA (com.umeng.socialize.bean), written for this project
 * because the Umeng share SDK is not served by Maven Central. The platforms a share can go to.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE
}
