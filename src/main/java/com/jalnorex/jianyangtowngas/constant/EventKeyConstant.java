package com.jalnorex.jianyangtowngas.constant;

/**
 * @ClassName: EventKeyConstant
 * @Description: 事件键值常量
 */

public interface EventKeyConstant {
}
