/*
 * Conic-based projection in which x shrinks with cos(2·lat/3) and y is the latitude unchanged.
 */
package unnamed;

public class WagnerIII extends ConicProjection
{
	private double scaleFactor;

	@Override
	public final ProjectedPoint project(double lng, double lat, ProjectedPoint point)
	{
		point.x = scaleFactor * lng * Math.cos(0.6666666666666666 * lat);
		point.y = lat;
		return point;
	}

	@Override
	public final ProjectedPoint unproject(double x, double y, ProjectedPoint point)
	{
		point.y = y;
		point.x = x / (scaleFactor * Math.cos(point.y * 0.6666666666666666));
		return point;
	}

	@Override
	public final void initialize()
	{
		super.initialize();
		// initialize must run before project or unproject, because scaleFactor is 0 until then. A
		// standard parallel of 0 gives scaleFactor 1.
		scaleFactor = Math.cos(standardParallel) / Math.cos(2.0 * standardParallel / 3.0);
		falseEasting = 0.0;
	}

	@Override
	public String toString() { return "Wagner III"; }

}
