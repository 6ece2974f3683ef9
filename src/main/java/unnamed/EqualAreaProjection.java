package unnamed;

/**
 * 等积投影
 */
public class EqualAreaProjection extends MapProjection {
}
