package com.jalnorex.jianyangtowngas.constant;

/**
 * @ClassName: SPConstant
 */

public interface SPConstant {
    // 收藏夹存储
    String sp_bookmark = "sp_bookmark";
}
