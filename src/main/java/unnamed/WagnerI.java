/*
 * Adds only the display name; all projection behavior comes from PseudocylindricalProjection.
 */
package unnamed;

public class WagnerI extends PseudocylindricalProjection
{
	@Override
	public String toString() { return "Wagner I"; }
}
