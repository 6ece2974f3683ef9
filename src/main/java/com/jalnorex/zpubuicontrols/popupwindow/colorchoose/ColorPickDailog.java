/*
 * Shows a popup grid of color swatches and reports the one the user taps. The constructor inflates
 * the layout and configures the popup. Then build must be called to fill the grid: it puts one
 * horizontal row per readColCount colors inside a vertical container and marks every swatch whose
 * color equals the default. Each swatch sends its clicks to this popup, which passes the tapped
 * color to the listener, makes that swatch the only checked one, and dismisses itself.
 */
package com.jalnorex.zpubuicontrols.popupwindow.colorchoose;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.jalnorex.zmap.common.DpiTool;
import com.jalnorex.zpubuicontrols.R;

import java.util.ArrayList;
import java.util.List;

public class ColorPickDailog extends PopupWindow implements View.OnClickListener {

    private Context m_Context;

    private View m_rootView;

    private LinearLayout m_rootLayout;

    private List<ColorCheckBox> m_colorCheckBoxList;

    private ColorChangeListener m_colorChangeListener;

    /**
     * Last color picked in onClick; it is set nowhere else.
     */
    private int checkedColor;

    public ColorPickDailog(Context context, ColorChangeListener colorChangeListener) {

        m_Context = context;
        m_colorCheckBoxList = new ArrayList<>();
        m_colorChangeListener = colorChangeListener;

        m_rootView = LayoutInflater.from(m_Context).inflate(R.layout.dailog_color_pick, null);
        m_rootLayout = (LinearLayout) m_rootView.findViewById(R.id.color_bubble_layout);
        setContentView(m_rootView);

        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Together with focusable, this lets a touch outside the popup close it.
        setOutsideTouchable(true);
        setFocusable(true);
    }

    public ColorPickDailog build(int[] colorList, int defaultColor, int readColCount) {

        // A default of 0 is rejected along with a null or empty list, so a color int of 0 can
        // never be the preselected one.
        if (colorList == null || defaultColor == 0 || colorList.length == 0) {
            throw new IllegalArgumentException("colorList size should not 0");
        }

        // Rounds up, so 10 colors in 4 columns give 10/4+1 = 3 rows. readColCount must be
        // positive, because 0 makes the modulo throw ArithmeticException.
        int readRowCount = 0;
        if (colorList.length % readColCount > 0) {
            readRowCount = colorList.length / readColCount + 1;
        } else {
            readRowCount = colorList.length / readColCount;
        }

        final LinearLayout verLinearLayout = new LinearLayout(m_Context);
        verLinearLayout.setOrientation(LinearLayout.VERTICAL);
        verLinearLayout.setPadding(DpiTool.dip2px(m_Context, 5), 0, DpiTool.dip2px(m_Context, 5),
                DpiTool.dip2px(m_Context, 5));
        m_rootLayout.addView(verLinearLayout);

        final LinearLayout[] horLinearLayout = new LinearLayout[readRowCount];
        // This is the list that onClick walks to uncheck the swatches.
        m_colorCheckBoxList.clear();

        for (int i = 0; i < readRowCount; i++) {
            horLinearLayout[i] = new LinearLayout(m_Context);
            horLinearLayout[i].setOrientation(LinearLayout.HORIZONTAL);
            verLinearLayout.addView(horLinearLayout[i]);
        }

        for (int i = 0; i < colorList.length; i++) {

            // Fills the grid row by row: with 4 columns, index 5 lands in row 1, column 1.
            int row = i / readColCount;
            int col = i % readColCount;

            ColorCheckBox checkBox = new ColorCheckBox(m_Context);
            checkBox.setColor(colorList[i]);
            checkBox.setOnClickListener(this);

            m_colorCheckBoxList.add(checkBox);

            // Every swatch that matches the default is checked, so duplicate colors are all
            // marked.
            if (colorList[i] == defaultColor) {
                checkBox.setChecked(true);
            }

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DpiTool.dip2px(m_Context,35),DpiTool.dip2px(m_Context,35));

            // Only swatches after the first in a row get a left gap, so each row starts flush with
            // the container padding.
            if (col == 0) {
                layoutParams.setMargins(0, DpiTool.dip2px(m_Context,5), 0, 0);
            } else {
                layoutParams.setMargins(DpiTool.dip2px(m_Context,5), DpiTool.dip2px(m_Context,5), 0, 0);
            }

            checkBox.setLayoutParams(layoutParams);
            horLinearLayout[row].addView(checkBox);
        }

        return this;
    }

    @Override
    public void onClick(View view) {


        ColorCheckBox checkBox = (ColorCheckBox) view;
        checkedColor = checkBox.getColor();

        // The listener must be non-null, since it is called without a check, and it runs before
        // the check states change.
        m_colorChangeListener.onColorCheckChanged(checkedColor);

        // Clearing every swatch first leaves the tapped one as the only checked swatch.
        for (ColorCheckBox ccb : m_colorCheckBoxList) {
            ccb.setChecked(false);
        }
        checkBox.setChecked(true);

        dismiss();
    }


}
