/*
 * Passes 6 to the MapProjection constructor and adds nothing else.
 */
package unnamed;

public class WagnerIV extends MapProjection
{
    public WagnerIV()
    {
        super(6);
    }

}
