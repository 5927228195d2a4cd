package com.talrodex.dnz.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * 此处的包名都要按照这个类的路径放置
 */
public class WXEntryActivity extends WXCallbackActivity {
}
