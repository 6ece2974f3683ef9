package unnamed;

/**
 * 地图投影基类：经纬度（弧度）与投影平面坐标互换，本类为等距圆柱投影（坐标不变），
 * 子类覆盖project/unproject给出各自的公式
 */
public class MapProjection {
	/**
	 * 东偏移
	 */
	protected double falseEasting = 0.0;
	/**
	 * 投影变体编号
	 */
	protected int type = 0;

	public MapProjection() {
	}

	public MapProjection(int type) {
		this.type = type;
	}

	public ProjectedPoint project(double lng, double lat, ProjectedPoint point) {
		point.x = lng;
		point.y = lat;
		return point;
	}

	public ProjectedPoint unproject(double x, double y, ProjectedPoint point) {
		point.x = x;
		point.y = y;
		return point;
	}

	/**
	 * 参数设置后调用，子类据参数计算常量
	 */
	public void initialize() {
	}
}
