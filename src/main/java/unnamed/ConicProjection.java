package unnamed;

/**
 * 圆锥投影
 */
public class ConicProjection extends MapProjection {
	/**
	 * 标准纬线（弧度）
	 */
	protected double standardParallel = 0.0;
}
