/*
 * Prepares the paints for drawing a route line on the map's entity layer. One paint is a wide,
 * round-capped coloured stroke. The other is a thin white paint that stamps an arrow shape along
 * the path every 30 dp. The canvas and base bitmap are taken from the entity layer when paints are
 * built. path and tempPath are public, so callers fill and draw them with strokePaint and
 * dashPaint. setWidth resizes only the stroke, while setPaintSize rebuilds everything at the new
 * width. toScreen maps geo coordinates to screen points through the map view.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathDashPathEffect;

import com.jalnorex.zmap.common.DpiTool;
import com.jalnorex.zmap.mapapi.entity.OverLayer;
import com.jalnorex.zmap.mapapi.map.MapView;
import com.jalnorex.zmap.mapapi.struct.GeoPoint;
import com.jalnorex.zmap.mapapi.struct.ScreenPoint;

import java.util.List;

public final class DashArrowOverlay {
    public Context context;
    private MapView mapView;
    /** 线的宽度 */
    public float width = 7;
    /** 点线的宽度 */
    public float lineWidth = 1.5F;
    public Boolean visible = true;
    public List overlays;

    /** 图层 */
    public OverLayer entityLayer;
    public Canvas canvas;
    public Bitmap baseBitmap;

    public Path path, tempPath;
    private Path dashShape;
    private String color = "#346df1";
    public Paint strokePaint, dashPaint;
    public Bitmap leftIcon, rightIcon;


    /**
     * mapView and context must be assigned before initPaints, which reads both.
     */
    public DashArrowOverlay(Context context, MapView mapView) {
        this.mapView = mapView;
        this.context = context;
        initPaints();
    }

    /**
     * A drawable id of 0 or less leaves leftIcon or rightIcon null.
     */
    public DashArrowOverlay(Context context, MapView mapView, int drawableId, int drawableId2) {
        this.mapView = mapView;
        this.context = context;
        initPaints();
        if (drawableId > 0) {
            leftIcon = BitmapFactory.decodeResource(context.getResources(), drawableId);
        }
        if (drawableId2 > 0) {
            rightIcon = BitmapFactory.decodeResource(context.getResources(), drawableId2);
        }
    }

    /**
     * Rebuilds path, tempPath and dashShape from scratch, so any contents those paths held are
     * lost. It also re-reads the canvas and bitmap from the map's entity layer.
     */
    private void initPaints() {
        entityLayer = mapView.getEntityLayer();
        canvas = entityLayer.getCanvas();
        baseBitmap = entityLayer.getBaseBitmap();
        path = new Path();
        dashShape = new Path();
        tempPath = new Path();
        float width2 = DpiTool.dip2px(context, width);
        //构建虚线上重复绘制的箭头形状
        float off = (float) ((6 * Math.sqrt(2) * width2) / 12);

        dashShape.moveTo(0, (float) ((width2 * Math.sin(Math.PI / 4)) / 3) - off + 1);
        dashShape.lineTo((float) ((width2 * Math.sin(Math.PI / 4)) / 3) + (float) (((width2 * Math.sin(Math.PI / 4)) / 6)), (float) ((width2 * Math.sin(Math.PI / 4)) / 3) - off + 1);
        dashShape.lineTo((float) (width2 * Math.sin(Math.PI / 4)) + (float) (((width2 * Math.sin(Math.PI / 4)) / 6)), (float) (width2 * Math.sin(Math.PI / 4)) - off);
        dashShape.lineTo((float) ((width2 * Math.sin(Math.PI / 4)) / 3) + (float) (((width2 * Math.sin(Math.PI / 4)) / 6)), (float) ((width2 * 5 * Math.sin(Math.PI / 4)) / 3) - off - 1);
        dashShape.lineTo(-2, (float) ((width2 * 5 * Math.sin(Math.PI / 4)) / 3) - off - 1);
        dashShape.lineTo((float) ((width2 * 2 * Math.sin(Math.PI / 4)) / 3), (float) (width2 * Math.sin(Math.PI / 4)) - off);
        dashShape.lineTo(0, (float) ((width2 * Math.sin(Math.PI / 4)) / 3) - off + 1);


        strokePaint = new Paint();
        strokePaint.setColor(Color.parseColor(color));
        // The stroke width is 3√2·width/4 ≈ 1.06·width dp. At width 7 on a 2× screen this is about
        // 14.8 px, wider than the 11.2 px arrow, so the arrows sit inside the stroke.
        strokePaint.setStrokeWidth(DpiTool.dip2px(context, (float) ((3 * Math.sqrt(2) * width) / 4)));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);


        dashPaint = new Paint();
        dashPaint.setColor(Color.WHITE);
        dashPaint.setStrokeWidth(DpiTool.dip2px(context, lineWidth));
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setAntiAlias(true);
        // Arrows repeat every 30 dp. The phase of 20 is in raw pixels. MORPH bends each arrow to
        // follow curves in the path.
        PathDashPathEffect effect = new PathDashPathEffect(dashShape, DpiTool.dip2px(context, 30), 20, PathDashPathEffect.Style.MORPH);
        dashPaint.setPathEffect(effect);

    }

    /**
     * 设置线宽，并更新描边画笔的宽度
     */
    public final void setWidth(float width) {
        this.width = width;
        strokePaint.setStrokeWidth(DpiTool.dip2px(context, (float) ((3 * Math.sqrt(2) * width) / 4)));
    }

    /**
     * 设置线宽并按新线宽重建描边画笔与箭头形状（setWidth只改描边宽度）
     */
    public final void setPaintSize(int size) {
        this.width = size;
        OverLayer layer = entityLayer;
        // Replaces path and tempPath with new empty Path objects.
        initPaints();
        // initPaints从地图取实体图层，这里保留setOverLayer设置的图层
        entityLayer = layer;
        canvas = layer.getCanvas();
        baseBitmap = layer.getBaseBitmap();
    }

    /**
     * The geo point's X and Y are passed straight to the map view as map coordinates.
     */
    public ScreenPoint toScreen(GeoPoint geoPoint) {
        final ScreenPoint convertCoordMapToScreen = this.mapView.convertCoordMapToScreen(geoPoint.getX(), geoPoint.getY());
        return convertCoordMapToScreen;
    }


}
