/*
 * Builds the bitmaps used to draw map symbols and the name-to-icon table for layers.
 * getResourseBitmap goes through a map of Mapara entries, loads the "gis" plus draw-code mipmap
 * for each entry whose major flag is 1, and has getDecodeBitmap scale it by that entry's scale
 * setting before storing it under the same "gis" key. It then adds fixed icons for the address
 * marker and the "etype1" to "etype7" keys. getLayerIconList is a separate fixed lookup from layer
 * names to layer icon resources.
 */
package com.jalnorex.jianyangtowngas.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.jalnorex.jianyangtowngas.R;
import com.jalnorex.zcommon.struct.Mapara;
import com.jalnorex.zpubuibas.util.ViewUtil;

import java.util.HashMap;
import java.util.Map;

public class ResBitmapUtil
{
    public static HashMap<String, Bitmap> getResourseBitmap(Context context,
            Map<String, Mapara> map)
    {
        // Keys are "gis" plus the draw code, so entries that share a draw code share one slot and
        // the last one decoded wins.
        HashMap<String, Bitmap> hasMap = new HashMap<>();

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        float width = options.outWidth;
        options.inJustDecodeBounds = false;
        options.inSampleSize = (int)(width / 32);

        for (Map.Entry<String, Mapara> entry : map.entrySet())
        {
            Mapara data = entry.getValue();
            // Only entries whose major value is 1 get a symbol bitmap; all others are skipped.
            if (data.getMajor() == 1)
            {
                int resId = 0;
                try
                {
                    // The resource is looked up by name at run time, so a draw code needs a
                    // matching mipmap named "gis" plus that code.
                    resId = ViewUtil.queryResourceID(context, "gis" + data.getDraw(), "mipmap");
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId, options);
                bitmap = getDecodeBitmap(bitmap, data.getDraw(), map);
                hasMap.put("gis" + data.getDraw(), bitmap);
            }
        }
        // These fixed keys are added after the loop, so they replace any "gis" entry that happened
        // to use the same key.
        hasMap.put("adresslocate",
                BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_adress));
        hasMap.put("etype1",
                BitmapFactory.decodeResource(context.getResources(), R.mipmap.etype_pipe));
        hasMap.put("etype2",
                BitmapFactory.decodeResource(context.getResources(), R.mipmap.etype_manhole));
        hasMap.put("etype3",
                BitmapFactory.decodeResource(context.getResources(), R.mipmap.etype_gl));
        hasMap.put("etype4",
                BitmapFactory.decodeResource(context.getResources(), R.mipmap.etype_opticalcable));
        hasMap.put("etype5",
                BitmapFactory.decodeResource(context.getResources(), R.mipmap.etype_construction));
        hasMap.put("etype6",
                BitmapFactory.decodeResource(context.getResources(), R.mipmap.etype_tefrack));
        hasMap.put("etype7",
                BitmapFactory.decodeResource(context.getResources(), R.mipmap.etype_failure));
        return hasMap;
    }

    /**
     * Finds the first entry in the map with the same draw code and returns the bitmap scaled for
     * it. It returns the bitmap unchanged when the map is null or empty, and null when the bitmap
     * is null or no entry matches.
     */
    private static Bitmap getDecodeBitmap(Bitmap bitmap, String draw, Map<String, Mapara> map)
    {
        if (null == map || map.size() == 0)
            return bitmap;

        for (String dataId : map.keySet())
        {
            Mapara data = map.get(dataId);
            if (!data.getDraw().equals(draw))
                continue;

            if (null == bitmap)
            {
                break;
            }

            int size = 72;
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();

            Matrix matrix = new Matrix();
            float scale = 1.0f;
            // The entry's scale is capped at 1 and then multiplied by 0.8, and the result is
            // applied to a 72 px target width. For example a 144 px wide icon with scale 1 gets
            // 0.8 × 72 / 144 = 0.4, giving about 58 px, and with scale 0.5 it gets 0.2.
            float q = Math.min((float)data.getScale(), 1.0f);
            float scaleValue = q * 0.8f;
            scale = scaleValue * (size / (float)w);
            matrix.setScale(scale, scale);
            // The same factor on both axes keeps the aspect ratio; the last argument turns on
            // filtering for a smoother result.
            Bitmap zoomBitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
            return zoomBitmap;
        }
        bitmap = null;
        return bitmap;
    }

    /**
     * 获取图层图标
     */
    public static HashMap<String, Integer> getLayerIconList()
    {
        HashMap<String, Integer> map = new HashMap<>();
        map.put("gis1400", R.mipmap.layer_1400);
        map.put("gschangepoint", R.mipmap.layer_gschangepoint);
        map.put("gsdrainport", R.mipmap.layer_gsdrainport);
        map.put("gselbow", R.mipmap.layer_gselbow);
        map.put("gsenterdoor", R.mipmap.layer_gsenterdoor);
        map.put("gsfirehydrant", R.mipmap.layer_gsfirehydrant);
        map.put("gsfirewell", R.mipmap.layer_gsfirewell);
        map.put("gsflowmeter", R.mipmap.layer_gsflowmeter);
        map.put("gsflowsensors", R.mipmap.layer_gsflowsensors);
        map.put("gsfourway", R.mipmap.layer_gsfourway);
        map.put("gsjunctionpoint", R.mipmap.layer_gsjunctionpoint);
        map.put("gsmonitsite", R.mipmap.layer_gsmonitsite);
        map.put("gsnoncensus", R.mipmap.layer_gsnoncensus);
        map.put("gsoffcentrepoint", R.mipmap.layer_gsoffcentrepoint);
        map.put("gsopencard", R.mipmap.layer_gsopencard);
        map.put("gsoverhaulwell", R.mipmap.layer_gsoverhaulwell);
        map.put("gspipecap", R.mipmap.layer_gspipecap);
        map.put("gspipelinepoint", R.mipmap.layer_gspipelinepoint);
        map.put("gsplug", R.mipmap.layer_gsplug);
        map.put("gspressmeter", R.mipmap.layer_gspressmeter);
        map.put("gspressuregauge", R.mipmap.layer_gspressuregauge);
        map.put("gspressuresensor", R.mipmap.layer_gspressuresensor);
        map.put("gsprobepnt", R.mipmap.layer_gsprobepnt);
        map.put("gspumpstation", R.mipmap.layer_gspumpstation);
        map.put("gsreducer", R.mipmap.layer_gsreducer);
        map.put("gsreservedport", R.mipmap.layer_gsreservedport);
        map.put("gsrtudev", R.mipmap.layer_gsrtudev);
        map.put("gsstraightlinepoint", R.mipmap.layer_gsstraightlinepoint);
        map.put("gstee", R.mipmap.layer_gstee);
        map.put("gstransitionpoint", R.mipmap.layer_gstransitionpoint);
        map.put("gsunknown", R.mipmap.layer_gsunknown);
        map.put("gsusermeter", R.mipmap.layer_gsusermeter);
        map.put("gsvalve", R.mipmap.layer_gsvalve);
        map.put("gsvalvewell", R.mipmap.layer_gsvalvewell);
        map.put("gswaqualitymonitor", R.mipmap.layer_gswaqualitymonitor);
        map.put("gswasource", R.mipmap.layer_gswasource);
        map.put("gswatermeter", R.mipmap.layer_gswatermeter);
        map.put("gswatermeterbox", R.mipmap.layer_gswatermeterbox);
        map.put("gswatermeterwell", R.mipmap.layer_gswatermeterwell);
        map.put("gswaterplant", R.mipmap.layer_gswaterplant);
        map.put("gspipe", R.mipmap.layer_gspipe);
        map.put("gspipelin", R.mipmap.layer_gspipelin);
        map.put("patevent", R.mipmap.layer_patevent);
        return map;
    }
}
