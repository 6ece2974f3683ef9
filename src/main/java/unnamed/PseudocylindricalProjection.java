package unnamed;

/**
 * 伪圆柱投影
 */
public class PseudocylindricalProjection extends MapProjection {
}
