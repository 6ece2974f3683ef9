/*
 * Reports the chosen position of a dropdown together with its ChildTable configuration.
 */
package com.jalnorex.zpubattributes.inter;

import com.jalnorex.zpubdb.model.ChildTable;

public interface SpinnerClickListener  {
    /**
     * 选下拉项回调
     *
     * @param childTable 数据库下拉项值配置表
     */
    void onItemClick(int position,ChildTable childTable);
}
