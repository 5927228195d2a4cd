package com.caldavel.finance.commonlibrary.pdf.model;

/**
 * PDF中链接被点击的事件，交给LinkHandler处理
 */
public class LinkTapEvent {
}
