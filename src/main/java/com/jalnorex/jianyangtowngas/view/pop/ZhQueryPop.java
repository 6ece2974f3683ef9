/*
 * A popup form for one of four map queries, chosen by the type passed in: 1 coordinate, 2 place
 * name, 3 road, 4 intersection. initView sets the title and two field labels for that type, and
 * for type 1 limits both fields to decimal numbers. On confirm, type 1 parses the two numbers and
 * calls MainFragment.locate directly. Types 2 to 4 put the type and both field texts into a map
 * and show ZhQueryListFragment in container_main through FragmentStack.
 */
package com.jalnorex.jianyangtowngas.view.pop;

import android.app.Activity;
import android.content.Context;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.jalnorex.jianyangtowngas.R;
import com.jalnorex.jianyangtowngas.fragment.main.MainFragment;
import com.jalnorex.jianyangtowngas.fragment.zhquery.ZhQueryListFragment;
import com.jalnorex.zpubuibas.viewmanager.FragmentStack;

import java.util.HashMap;
import java.util.Map;

public class ZhQueryPop extends PopupWindow {
    /**
     * Context
     */
    private final Context m_Context;

    /**
     * 查询类型(1.位置  2.地名  3.道路  4.路口)
     **/
    private int m_ClickType;

    /**
     * 主视图
     */
    private View m_ContentView;

    /**
     * 标题
     */
    private TextView tv_title;
    private TextView tv_text1;
    private TextView tv_text2;
    private EditText et_text1;
    private EditText et_text2;

    public ZhQueryPop(Activity context, int clickType) {
        super(context);
        m_Context = context;
        m_ClickType = clickType;
        init();
    }

    private void init() {
        m_ContentView = LayoutInflater.from(m_Context).inflate(R.layout.pop_zh_query, null, false);
        setOutsideTouchable(true);
        setBackgroundDrawable(null);
        setContentView(m_ContentView);
        setFocusable(true);

        initView();
        initData();
        initListener();
    }

    private void initView() {
        tv_title = m_ContentView.findViewById(R.id.tv_title);
        tv_text1 = m_ContentView.findViewById(R.id.tv_text1);
        tv_text2 = m_ContentView.findViewById(R.id.tv_text2);
        et_text1 = m_ContentView.findViewById(R.id.et_text1);
        et_text2 = m_ContentView.findViewById(R.id.et_text2);

        // A type outside 1 to 4 matches no case and leaves the labels as the layout defines them.
        switch (m_ClickType) {
            case 1:
                tv_title.setText("坐标查询");
                tv_text1.setText("横坐标(X)：");
                tv_text2.setText("纵坐标(Y)：");
                // The number class with the decimal flag accepts values with a decimal point, such
                // as 104.06.
                et_text1.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                et_text2.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                break;
            case 2:
                tv_title.setText("地名查询");
                tv_text1.setText("地名名称：");
                tv_text2.setText("地名简拼：");
                break;
            case 3:
                tv_title.setText("道路查询");
                tv_text1.setText("道路名称：");
                tv_text2.setText("道路简拼：");
                break;
            case 4:
                tv_title.setText("路口查询");
                tv_text1.setText("道路名称1：");
                tv_text2.setText("道路名称2：");
                break;
        }
    }

    private void initData() {

    }

    private void initListener() {
        // The fragment manager is taken once, when the listeners are set up, from whatever
        // fragment FragmentStack reports as current at that time.
        FragmentManager fragmentManager = FragmentStack.getInstance().getCurrentFragment().getFragmentManager();

        m_ContentView.findViewById(R.id.btn_cancel).setOnClickListener(v -> this.dismiss());

        m_ContentView.findViewById(R.id.btn_confirm).setOnClickListener(v -> {
            // The popup closes before the inputs are checked, so any validation toast appears with
            // the form already gone.
            this.dismiss();

            Map<String, Object> params = new HashMap<>();
            if (m_ClickType == 1) {
                // Either field being empty ends with a prompt. Text that parseDouble rejects is
                // caught and gets the same prompt.
                if (et_text1.getText().length() == 0 || et_text2.getText().length() == 0) {
                    Toast.makeText(m_Context, "请输入经纬度", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    double x;
                    double y;
                    try {
                        x = Double.parseDouble(et_text1.getText().toString());
                        y = Double.parseDouble(et_text2.getText().toString());
                    } catch (NumberFormatException e) {
                        Toast.makeText(m_Context, "请输入经纬度", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // false is passed as the third argument to locate. The return that follows
                    // keeps type 1 off the list-fragment path.
                    MainFragment.getInstance().locate(
                            x,
                            y,
                            false
                    );
                    return;
                }
            } else if (m_ClickType == 2) {
                params.put("type", 2);
            } else if (m_ClickType == 3) {
                params.put("type", 3);
            } else if (m_ClickType == 4) {
                params.put("type", 4);
            }

            // Both field texts are sent as they are, even when empty; for example, a road name
            // with an empty pinyin field.
            params.put("text1", et_text1.getText().toString());
            params.put("text2", et_text2.getText().toString());

            // ZhQueryListFragment.getInstance supplies the list fragment, and params carries type,
            // text1 and text2 to it.
            FragmentStack.getInstance().showFragment(R.id.container_main, fragmentManager, ZhQueryListFragment.getInstance(), params);
            this.dismiss();
        });
    }
}
