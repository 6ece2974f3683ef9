/*
 * A popup that collects a buffer radius and a geometry type, point or line, and passes both to
 * MainFragment's buffer query tool before closing. The user then picks a centre point or draws a
 * line on the map, as the toasts prompt; this popup runs no query itself.
 */
package com.jalnorex.jianyangtowngas.view.pop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.Toast;

import com.jalnorex.jianyangtowngas.R;
import com.jalnorex.jianyangtowngas.fragment.main.MainFragment;

public class BufferQueryPop extends PopupWindow {
    private final Context m_Context;
    private View m_ContentView;

    private Spinner sp_type;
    private EditText et_range;

    public BufferQueryPop(Context context) {
        super(context);
        m_Context = context;
        init();
    }

    private void init() {
        m_ContentView = LayoutInflater.from(m_Context).inflate(R.layout.pop_buffer_query, null, false);
        sp_type = (Spinner) m_ContentView.findViewById(R.id.sp_type);
        et_range = m_ContentView.findViewById(R.id.et_range);

        setOutsideTouchable(true);
        setBackgroundDrawable(null);
        setContentView(m_ContentView);
        setFocusable(true);

        initData();
        initListener();
    }

    private void initData() {
        // These spinner strings double as the mode keys compared in the confirm listener, so
        // renaming one means changing both places.
        String[] types = new String[]{"点", "线"};
        ArrayAdapter<String> adapter = new ArrayAdapter<>(m_Context, android.R.layout.simple_spinner_item, types);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_type.setAdapter(adapter);
    }

    private void initListener() {
        m_ContentView.findViewById(R.id.btn_cancel).setOnClickListener(v -> this.dismiss());

        m_ContentView.findViewById(R.id.btn_confirm).setOnClickListener(v -> {
            String value = et_range.getText().toString();
            if (value.length() > 0) {
                // Non-empty text is parsed as a float; for example, "25" gives a radius of 25.0.
                float range = Float.parseFloat(value);
                String type = (String) sp_type.getSelectedItem();
                // Point maps to mode 1 and line to mode 2 in setInitParam. The popup closes in
                // either case once a radius has been entered.
                if ("点".equals(type)) {
                    Toast.makeText(m_Context, "请选择缓冲区的中心点", Toast.LENGTH_SHORT).show();
                    MainFragment fragment = MainFragment.getInstance();
                    fragment.getBufferQueryTool().setInitParam(1, range);
                } else if ("线".equals(type)) {
                    Toast.makeText(m_Context, "请绘制您要统计的线", Toast.LENGTH_SHORT).show();
                    MainFragment fragment = MainFragment.getInstance();
                    fragment.getBufferQueryTool().setInitParam(2, range);
                }
                this.dismiss();
            } else {
                // An empty radius keeps the popup open with a prompt.
                Toast.makeText(m_Context, "请输入缓冲区的半径", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
