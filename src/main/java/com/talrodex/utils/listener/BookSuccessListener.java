/*
 * Callback through which BookSuccessDialog's buttons ask to close the current page.
 */
package com.talrodex.utils.listener;

public interface BookSuccessListener {
    //关闭当前页面
    public void closeCurrentPage();
}
