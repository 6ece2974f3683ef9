/*
 * A popup that saves a tapped map point as a named bookmark in shared preferences. Construction
 * inflates the same layout as the place-name popup and fills the point field with six-decimal
 * coordinates. On confirm, it reads the JSON object stored under sp_bookmark, adds the name with
 * the point as an "x,y" string, writes the whole object back and closes.
 */
package com.jalnorex.jianyangtowngas.view.pop;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.jalnorex.jianyangtowngas.R;
import com.alibaba.fastjson.JSONObject;
import com.jalnorex.zmap.mapapi.struct.GeoPoint;
import com.jalnorex.zpubbas.util.FastJsonUtil;
import com.jalnorex.zpubbas.util.SPUtil;

import java.text.DecimalFormat;

public class BookmarkPop extends PopupWindow {
    /**
     * Context
     */
    private final Context m_Context;

    /**
     * 地图点击的位置点
     */
    private final GeoPoint m_GeoPoint;

    /**
     * 主视图
     */
    private View m_ContentView;

    /**
     * 保留6位小数
     */
    private DecimalFormat m_DecimalFormat;

    public BookmarkPop(Context context, GeoPoint geoPoint) {
        super(context);
        m_Context = context;
        m_GeoPoint = geoPoint;
        init();
    }

    private void init() {
        m_ContentView = LayoutInflater.from(m_Context).inflate(R.layout.pop_add_bookmark, null, false);
        // Formats with six fixed decimals, so 30.25 becomes 30.250000. This affects only the
        // displayed text, not the stored value.
        m_DecimalFormat = new DecimalFormat("#.000000");

        setBackgroundDrawable(new ColorDrawable());
        setOutsideTouchable(false);
        setFocusable(true);
        setContentView(m_ContentView);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        EditText et_point = (EditText) m_ContentView.findViewById(R.id.et_geopoint);
        String point = m_DecimalFormat.format(m_GeoPoint.getX()) + "," + m_DecimalFormat.format(m_GeoPoint.getY());
        et_point.setText(point);
    }

    private void initData() {

    }

    private void initListener() {
        m_ContentView.findViewById(R.id.btn_cancel).setOnClickListener(v -> this.dismiss());

        // Saving is bound to the confirm button.
        m_ContentView.findViewById(R.id.btn_confirm).setOnClickListener(v -> {
            EditText et_value = (EditText) m_ContentView.findViewById(R.id.et_name);
            String value = et_value.getText().toString();
            if (!value.isEmpty()) {

                // A missing sp_bookmark entry starts a new JSON object, so the first bookmark
                // creates the store.
                String jsonBookmark = (String) SPUtil.get(m_Context.getApplicationContext(), "sp_bookmark", null);
                JSONObject bookmarkJSONObj;
                if (jsonBookmark != null) {
                    bookmarkJSONObj = FastJsonUtil.toJSONObject(jsonBookmark);
                } else {
                    bookmarkJSONObj = new JSONObject();
                }
                // The name is the key, so saving a name that is already present replaces its old
                // point. The value uses the doubles' plain string form; for example, 104.5 and
                // 30.25 give 104.5,30.25.
                bookmarkJSONObj.put(value, m_GeoPoint.getX() + "," + m_GeoPoint.getY());
                SPUtil.put(m_Context.getApplicationContext(), "sp_bookmark", FastJsonUtil.toJSONString(bookmarkJSONObj));
                Toast.makeText(m_Context.getApplicationContext(), "添加成功", Toast.LENGTH_SHORT).show();
                this.dismiss();
            } else {
                // An empty name leaves the popup open and only changes the hint.
                et_value.setHint("书签名不能为空");
                et_value.setHintTextColor(Color.parseColor("#b3fa8072"));
            }
        });
    }
}
