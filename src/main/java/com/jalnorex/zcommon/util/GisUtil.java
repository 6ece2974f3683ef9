package com.jalnorex.zcommon.util;

import com.jalnorex.zcommon.struct.Dot;

public class GisUtil {
	/**
	 * Ax+By+C形式，求最小距离函数
	 */

	/*线参数*/
	private static double lineA = 1;
	private static double lineB = 1;


	//求解方法1
	/*
	 * 通过直线经过的2点，求线段垂直平分线的参数A，B
	 */
	private static double getA(Dot pointA,Dot pointB){
		return (pointA.getY()*pointB.getY()+pointA.getY()-1)/pointA.getX()-(Math.pow(pointA.getY(), 2)+pointB.getX()*pointA.getY())/ Math.pow(pointA.getX(),2);
	}

	private static double getB(Dot pointA,Dot pointB){
		return pointB.getX()/pointA.getX()+pointA.getY()/pointA.getX()-pointB.getY()-1;
	}

	//求最短距离
	private static double getShortestDistance(Dot point,double a,double b,double c){
		return Math.abs(point.getX()*a+point.getY()*b+c)/Math.sqrt(Math.pow(a, 2)+Math.pow(b, 2));
	}

	//求解方法2
	/*
	 * 求直线段中心点参数
	 */
	private static Dot getCenterDot(Dot pointA,Dot pointB){
		lineA = lineA==1?getA(pointA,pointB):lineA;
		lineB = lineB==1?getB(pointA,pointB):lineB;

		double y = (lineA*(Math.pow(pointA.getX(), 2)+Math.pow(pointA.getY(), 2)-Math.pow(pointB.getX(), 2)-Math.pow(pointB.getY(), 2))-(pointB.getX()-pointA.getX())*2)
				/
				((lineA*pointA.getY()-lineA*pointB.getY()-lineB*pointA.getX()+lineB*pointB.getX())*2);
		double x = -(lineB*y+1)/lineA;
		Dot dot = new Dot();
		dot.setX(x);
		dot.setY(y);
		return dot;
	}
	/**
	 * 判断点是否在垂直线落点范围内
	 *@param  point       描述：判断点
	 *@param  pointA       描述：线段1点坐标
	 *@param  pointB      描述：线段2点坐标
	 *@param  tolerance   容差半径
	 *@return boolean  返回类型：true为在范围内，false为在范围外。
	 */
	private static boolean isInVerticalAxis(Dot pointA,Dot pointB,Dot point,int tolerance){
		lineA = lineA==1?getA(pointA,pointB):lineA;
		lineB = lineB==1?getB(pointA,pointB):lineB;
		return getShortestDistance(point, lineA, lineB, 1)<=tolerance;
	}
	/**
	 * 判断点是否在水平线落点范围内
	 *@param  point       描述：判断点
	 *@param  pointA       描述：线段1点坐标
	 *@param  pointB      描述：线段2点坐标
	 *@param  tolerance   容差半径
	 *@return boolean  返回类型：true为在范围内，false为在范围外。
	 */
	private static boolean isInHorizontalAxis(Dot pointA,Dot pointB,Dot point,int tolerance){
		Dot centerDot = getCenterDot(pointA,pointB);
		double c = lineA*centerDot.getY()-lineB*centerDot.getX();
		return getShortestDistance(point,lineB,-lineA,c)<=tolerance;
	}

	/**
	 * 判断点是否在两点线段与其垂直平分线所围矩形范围内
	 *@param  point       描述：判断点
	 *@param  pointA       描述：线段1点坐标
	 *@param  pointB      描述：线段2点坐标
	 *@param  tolerance   容差半径
	 *@return boolean  返回类型：true为在范围内，false为在范围外。
	 */
	private static boolean isInRect(Dot pointA,Dot pointB,Dot point,int tolerance){
		lineA = getA(pointA, pointB);
		lineB = getB(pointA, pointB);
		return isInVerticalAxis( pointA, pointB, point, tolerance) && isInHorizontalAxis( pointA, pointB, point, tolerance);
	}

	/**
	 * pointA到pointB的距离
	 */
	private static double get2DotDistance(Dot pointA,Dot pointB){
		return Math.sqrt(Math.pow((pointA.getX()-pointB.getX()), 2)
				+Math.pow((pointA.getY()-pointB.getY()), 2));
	}

	/**
	 * 判断点是否在直线端点pointA pointB为圆心的圆内
	 *@param  point       描述：判断点
	 *@param  pointA       描述：圆心1坐标
	 *@param  pointB      描述：圆心2坐标
	 *@param  tolerance   容差
	 *@return boolean  返回类型：true为在范围内，false为在范围外。
	 */
	private static boolean isInCircle(Dot pointA,Dot pointB, Dot point,int tolerance){
		if(get2DotDistance(pointA,point)<=tolerance){return true;};
		if(get2DotDistance(pointB,point)<=tolerance){return true;};
		return false;
	}

	/**
	 * 判断是否在点的矩形
	 *@param  point       描述：判断点
	 *@param  pointA       描述：线段1点坐标
	 *@param  pointB      描述：线段2点坐标
	 *@param  tolerance   容差半径
	 *@return boolean  此点为在线段的矩形范围内与否
	 */
	public static boolean isInRegion(Dot pointA,Dot pointB,Dot point,int tolerance){
		if(isInRect(pointA,pointB,point,tolerance)){
			return true;
		}
		if(isInCircle(pointA, pointB, point,tolerance)){
			return true;
		}
		return false;
	}

	/**
	 * 判断两点之间的距离是否在容差范围内
	 * @param pointA    圆心坐标
	 * @param pointB    判断点
	 * @param tolerance 容差半径
	 * @return true为在范围内，false为在范围外
	 */
	public static boolean isInCircle(Dot pointA,Dot pointB,int tolerance){
		return get2DotDistance(pointA,pointB)<=tolerance;
	}

}
