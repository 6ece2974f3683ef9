package com.jalnorex.zpubmap.constants;

/**
 * 绘图模式，主要用来手绘时标记当前手绘模式
 */
public enum DrawingMode
{
	/**
	 * Enum order fixes each ordinal(), so add new modes at the end.
	 */
	Null,		/**<空*/

	Point,		/**<点*/
	PointLine,	/**<中心点打点画线*/
	HandLine,	/**<自由画线*/
	Eraser,		/**<橡皮擦*/
	PointSurface,/**<中心点打点画面**/
	HandSurface,	/**<自由画面**/
	Note,		/**<注记*/
	Back,		/**<回退*/
	Redo,		/**<恢复*/
	Submit,		/**<提交*/
	Delete,		/**<删除*/
	Pan,		/**<平移*/
	Close,		/**< 关闭手绘 */

	GraphEdit, /**<图元编辑*/
	GraphMove, /**<图元移动*/
	DashRecf, /**<虚线框**/
	
}
