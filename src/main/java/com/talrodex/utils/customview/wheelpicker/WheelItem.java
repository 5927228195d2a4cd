/*
 * Serializable wheel picker entry that supplies its display name through getName.
 */
package com.talrodex.utils.customview.wheelpicker;

import java.io.Serializable;

/**
 * 滚轮适配器接口
 *
 */
public interface WheelItem extends Serializable {
    String getName();//获取对象名称
}
