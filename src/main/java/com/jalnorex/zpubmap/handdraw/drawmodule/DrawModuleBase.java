/*
 * Abstract contract for turning a DrawingMode into its drawing tool.
 */
package com.jalnorex.zpubmap.handdraw.drawmodule;

import com.jalnorex.zpubmap.constants.DrawingMode;
import com.jalnorex.zpubmap.handdraw.drawtool.base.DrawToolBase;

public abstract class DrawModuleBase {
	public abstract  DrawToolBase getDrawTool(DrawingMode mode);
}
