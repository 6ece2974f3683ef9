/*
 * Abstract contract that returns the DrawCommonBaseService handling a given DrawingMode.
 */
package com.jalnorex.zpubmap.handdraw.drawmodule;

import com.jalnorex.zpubmap.constants.DrawingMode;
import com.jalnorex.zpubmap.handdraw.drawservice.drawbaseservice.DrawCommonBaseService;

public abstract class DrawsServiceModuleBase {
	public abstract  DrawCommonBaseService getDrawService(DrawingMode mode);
}
