/*
 * Forward and inverse formulas for this projection; unproject undoes the steps of project in
 * reverse order.
 */
package unnamed;

public class WagnerII extends EqualAreaProjection
{
	@Override
	public final ProjectedPoint project(double lng, double lat, ProjectedPoint point)
	{
		// Computes an auxiliary angle, uses its cosine to scale x, then scales the angle into y.
		point.y = GeoUtils.safeAsin(Math.sin(0.8855 * lat) * 0.88022);
		point.x = 0.92483 * lng * Math.cos(point.y);
		point.y = 1.38725 * point.y;
		return point;
	}

	@Override
	public final ProjectedPoint unproject(double x, double y, ProjectedPoint point)
	{
		point.y = y / 1.38725;
		point.x = x / (0.92483 * Math.cos(point.y));
		point.y = GeoUtils.safeAsin(Math.sin(point.y) / 0.88022) / 0.8855;
		return point;
	}

	@Override
	public String toString() { return "Wagner II"; }
}
