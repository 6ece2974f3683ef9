package com.jalnorex.zpubuicontrols.serverconfig;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * IP 地址输入框：四段数字输入框，段间以“.”分隔；输满三位时焦点移到下一段
 */
public class IPEditText extends LinearLayout {

    private EditText[] m_Parts = new EditText[4];

    public IPEditText(Context context) {
        this(context, null);
    }

    public IPEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        for (int i = 0; i < 4; i++) {
            final EditText part = new EditText(context);
            part.setInputType(InputType.TYPE_CLASS_NUMBER);
            part.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
            part.setGravity(Gravity.CENTER);
            part.setSingleLine(true);
            addView(part, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            m_Parts[i] = part;
            if (i < 3) {
                TextView dot = new TextView(context);
                dot.setText(".");
                dot.setTextColor(Color.BLACK);
                addView(dot, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                final int next = i + 1;
                part.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if (s.length() == 3 && part.hasFocus()) {
                            m_Parts[next].requestFocus();
                        }
                    }
                });
            }
        }
    }

    /**
     * 按“.”拆成四段填入
     */
    public void setText(String ip) {
        String[] parts = ip == null ? new String[0] : ip.split("\\.");
        for (int i = 0; i < 4; i++) {
            m_Parts[i].setText(i < parts.length ? parts[i] : "");
        }
    }

    /**
     * 四段以“.”连接；有空段返回 ""，某段大于 255 时提示并返回 ""
     */
    public String getText(Context context) {
        StringBuilder ip = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            String part = m_Parts[i].getText().toString().trim();
            if (part.length() == 0) {
                return "";
            }
            if (Integer.parseInt(part) > 255) {
                Toast.makeText(context, "IP地址每段不能大于255", Toast.LENGTH_SHORT).show();
                return "";
            }
            if (i > 0) {
                ip.append('.');
            }
            ip.append(part);
        }
        return ip.toString();
    }
}
