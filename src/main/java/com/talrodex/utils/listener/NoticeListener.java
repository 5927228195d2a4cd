/*
 * Callback that receives one information string through saveInfo.
 */
package com.talrodex.utils.listener;

/**
 * 保存信息
 *
 */

public interface NoticeListener {
    public void saveInfo(String info);
}
