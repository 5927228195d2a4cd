package com.talrodex.supervisor.view;

/**
 * 分享类型常量
 */
public class AppShareType {

    /**
     * 关注
     */
    public static final int ATTENTION = 1;
    /**
     * 报告
     */
    public static final int REPORT = 2;
    /**
     * 工作计划
     */
    public static final int WORKPLAN = 3;
    /**
     * 日志
     */
    public static final int DIARY = 4;
}
