package unnamed;

/**
 * 投影平面坐标点
 */
public class ProjectedPoint {
	public double x;
	public double y;
}
