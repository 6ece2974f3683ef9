package unnamed;

import com.jalnorex.zmap.mapapi.map.enumc.IProjectionCS;

/**
 * 配置类
 * 
 */
public final class MapConfig {

	
	/**
	 * Projection
	 */
	public static IProjectionCS projection = IProjectionCS.WGS84;

	
}
