package com.jalnorex.zpubuipatrol.util;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import com.jalnorex.zpubbas.util.CxStringUtil;

public class PaintUtils {
    /**
     * 按坐标串绘制多边形
     */
    public static void drawCloseSurface(Canvas canvas, Paint paint, String[] pointMultStr) {
        Path path = new Path();
        for (int j = 0, length = pointMultStr.length; j < length; j++) {
            String my = pointMultStr[j];
            String[] strings = CxStringUtil.splitComma(my);
            Float aFloat = Float.valueOf(strings[0]);
            Float aFloat1 = Float.valueOf(strings[1]);
            if (j == 0) {
                path.moveTo(aFloat, aFloat1);
            } else {
                path.lineTo(aFloat, aFloat1);
            }
        }
        canvas.drawPath(path, paint);
    }

    public static Paint getDefaultPaint() {
        Paint painter = new Paint();
        // Alpha 0x80 draws red at about half opacity.
        painter.setColor(Color.parseColor("#80ff0000"));
        painter.setStyle(Paint.Style.FILL);
        return painter;
    }
}
