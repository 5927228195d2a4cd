/*
 * Checks the share made from a submitted work plan: the title, address text, link and platform
 * passed to the share call, the success toast, and the toasts the same listener gives on error and
 * on cancel, played through errorThenCancel, which other screens' tests can reuse.
 */
package com.talrodex.supervisor;

import android.app.Activity;

import com.talrodex.AppTest;
import com.talrodex.dnz.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;

import static com.talrodex.supervisor.InterviewTest.console;
import static com.talrodex.supervisor.InterviewTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** What reaches the share call, and the toasts of the share listeners the screens hand over. */
public class ShareTest extends AppTest {

    /** Plays the share SDK telling the screen's listener that sharing failed, then that it was cancelled. */
    static void errorThenCancel(UMShareListener listener) {
        listener.onError(SHARE_MEDIA.WEIXIN, new Throwable("未安装微信"));
        // The error toast joins a fixed prefix to the throwable's message.
        assertEquals("失败未安装微信", toast());
        listener.onCancel(SHARE_MEDIA.WEIXIN);
        // The expected cancel toast, like the success toast, starts with a space.
        assertEquals(" 分享取消了", toast());
    }

    @Test
    public void workPlanSharesItsLinkAndToastsEachResult() {
        Activity plan = console("dnz://gotoWorkPlan?projectId=501&planFlag=1");
        tap(plan.findViewById(R.id.iv_right));
        settle();
        // The last ShareAction the screen sent.
        ShareAction shared = ShareAction.lastShared;
        assertEquals(plan, shared.getActivity());
        assertEquals("施工计划", shared.getMedia().getTitle());
        assertEquals("上海市徐汇区枫林路200号5栋602室", shared.getMedia().getDescription());
        assertEquals("上海市徐汇区枫林路200号5栋602室", shared.getText());
        // Share type 3 with the project id, on the fake server's base URL.
        assertEquals(server.baseUrl() + "/#/share?type=3&id=501", shared.getMedia().getUrl());
        assertEquals(SHARE_MEDIA.WEIXIN, shared.getPlatform());
        assertEquals(" 分享成功啦", toast());
        // The plan screen finishes once sharing succeeds.
        assertTrue(plan.isFinishing());
        errorThenCancel(shared.getCallback());
    }
}
