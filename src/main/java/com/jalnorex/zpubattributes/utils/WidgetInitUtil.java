/*
 * Binds the views of one attribute-form row per call: each init method finds fixed child views in
 * the row layout, fills the title and value, locks the input when iEditable is 0, tags it with its
 * column name and appends it to the caller's listControls. initEdit, initDate and initButton also
 * append "0" or "1" to listSkip and draw a red mark in the title when iSkipnull is 0. initFldBtn
 * reaches a handler class named in field metadata through reflection and merges its results into
 * the current table's attribute map. The last bound date field, the image path and the time parts
 * live in static fields shared by all calls.
 */
package com.jalnorex.zpubattributes.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.jalnorex.zcommon.util.ValueUtil;
import com.jalnorex.zpubattributes.R;
import com.jalnorex.zpubattributes.fragment.AttributeFragment;
import com.jalnorex.zpubattributes.inter.SpinnerClickListener;
import com.jalnorex.zpubattributes.model.AttValueInfo;
import com.jalnorex.zpubattributes.model.CurrentTableInfo;
import com.jalnorex.zpubattributes.presenter.AttButtonCallBack;
import com.jalnorex.zpubbas.util.FastJsonUtil;
import com.jalnorex.zpubbas.util.ToastUtil;
import com.jalnorex.zpubdb.bean.sys.Fld;
import com.jalnorex.zpubdb.bean.sys.Fldvalue;

import java.io.File;
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds no instance state; initFldBtn is the only instance method, so it is reached through
 * getInstance while the others are called statically.
 */
public class WidgetInitUtil {

    /**
     * The literal string "null", not a null reference, means there is no image; initImage reads
     * any other value as a file path.
     */
    public static String m_sImgpath = "null";

    private static WidgetInitUtil m_Instance;
    private static String m_strImageFile;
    /**
     * Each initDate or updateDateDisplay call overwrites this, so it refers only to the most
     * recently bound date input.
     */
    private static EditText m_editDatepick;
    /**
     * Filled from the clock by the date-based updateDateDisplay; only the string built in that
     * same call uses them.
     */
    private static int m_iHour;
    private static int m_iMinute;
    private static int m_iSecond;

    /**
     * Creates the shared instance on the first call, with no locking.
     */
    public static WidgetInitUtil getInstance() {
        if (m_Instance == null) {
            m_Instance = new WidgetInitUtil();
        }
        return m_Instance;
    }

    /**
     * Fills a text-input row from text_el and edit_el and returns the input. Each call appends
     * exactly one entry to listControls and one to listSkip, so callers can pair the two lists by
     * index.
     */
    public static EditText initEdit(View layoutView, String strColumnName, final String strEditHint, final String strColumnTitle,
                                    String strColumnValue, int iEditMode, int iEditable, ArrayList listControls, int iSkipnull, ArrayList listSkip,
                                    int iMust) throws Exception {
        TextView viewTvTitle = (TextView) layoutView.findViewById(R.id.text_el);
        SpannableString tv_text = new SpannableString(strColumnTitle);

        // When iSkipnull is 0, two spaces are prefixed and the second-to-last character of the
        // title is coloured red. For a title such as "Name*:" (length 6), the padded string has
        // length 8 and the span covers index 6, the asterisk. Other titles are only centred
        // vertically.
        if (0 == iSkipnull) {
            String tv = "  " + strColumnTitle;
            tv_text = new SpannableString(tv);
            tv_text.setSpan(new ForegroundColorSpan(Color.RED), tv.length() - 2, tv.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            viewTvTitle.setGravity(Gravity.CENTER_VERTICAL);
        }

        viewTvTitle.setText(tv_text);
        //变换星号为红色
        EditText viewEdtValue = (EditText) layoutView.findViewById(R.id.edit_el);

        // A value holding the address template is shown only as a hint; no text is set in this
        // branch, so the field keeps whatever text the layout gave it.
        if (strColumnValue.contains("省(区、市)   市（县）  镇（乡）  村  方向   米")) {
            viewEdtValue.setHint("省(区、市)   市（县）  镇（乡）  村  方向   米");
        } else if (TextUtils.isEmpty(strColumnValue)) {
            viewEdtValue.setText("");
            viewEdtValue.setHint(strEditHint);
        } else {
            viewEdtValue.setText(strColumnValue);
        }

        // A value of 0 makes the input both unfocusable and disabled; any other value leaves the
        // layout's defaults in place.
        if (0 == iEditable) {
            viewEdtValue.setFocusable(false);
            viewEdtValue.setEnabled(false);
        }

        viewEdtValue.setTag(strColumnName);
        listControls.add(viewEdtValue);
        // The entry goes to the same position as the control just added: "0" for iSkipnull 0 and
        // "1" for anything else.
        if (0 == iSkipnull) {
            listSkip.add("0");
        } else {
            listSkip.add("1");
        }

        return viewEdtValue;
    }

    /**
     * Fills a display-only row. The title gets a trailing colon, the value goes to text_value_el,
     * and only listControls grows, with no listSkip entry.
     */
    public static TextView initTextView(View layoutView, String strColumnName, String strEditHint, final String strColumnTitle,
                                        String strColumnValue, int iEditMode, int iEditable, ArrayList listControls, int iSkipnull, ArrayList listSkip,
                                        int iMust) throws Exception {

        TextView tv_text = (TextView) layoutView.findViewById(R.id.text_el);
        tv_text.setGravity(Gravity.CENTER_VERTICAL);
        tv_text.setText(strColumnTitle + ":");
        TextView tv_textvalue = (TextView) layoutView.findViewById(R.id.text_value_el);

        tv_textvalue.setText(strColumnValue);

        tv_textvalue.setTag(strColumnName);
        listControls.add(tv_textvalue);

        return tv_textvalue;
    }

    /**
     * Fills a drop-down row whose choices are listDispc and returns the spinner. strColumnValue
     * must be non-null, because its length is read.
     */
    public static Spinner initSpinnerArray(View layoutView, String strColumnNa, final List<String> listDispc, String strColumnTitle,
                                           int iEditMode, int iEditable, ArrayList listControls, String strColumnValue, int iSkipnull, final SpinnerClickListener listener) throws Exception {

        // The layout may lack text_sl; without it the title step is skipped entirely.
        if (null != layoutView.findViewById(R.id.text_sl)) {
            TextView viewTvTitle = (TextView) layoutView.findViewById(R.id.text_sl);
            SpannableString tv_text = new SpannableString(strColumnTitle);

            if (0 == iSkipnull) {
                // Unlike the other rows, the red mark here is applied only when the title contains
                // "*", and the title is centred afterwards in every case.
                if (strColumnTitle.contains("*")) {
                    String tv = "  " + strColumnTitle;
                    tv_text = new SpannableString(tv);
                    tv_text.setSpan(new ForegroundColorSpan(Color.RED), tv.length() - 2, tv.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

            } else {
                viewTvTitle.setGravity(Gravity.CENTER_VERTICAL);
            }

            viewTvTitle.setGravity(Gravity.CENTER_VERTICAL);
            viewTvTitle.setText(tv_text);
        }
        boolean switcher = true;

        final Spinner spinner = (Spinner) layoutView.findViewById(R.id.spinner);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(layoutView.getContext(),
                R.layout.simple_spinner_item, listDispc);
        adapter.setDropDownViewResource(R.layout.spinner_droped_down_item);
        spinner.setAdapter(adapter);

        // Selects the index of the first entry equal to strColumnValue. An empty or unmatched
        // value falls back to index 0; for example, "B" in ["A","B","B"] selects 1.
        int iSelected = 0;
        if (strColumnValue.length() > 0) {
            for (int i = 0; i < listDispc.size(); i++) {
                if (strColumnValue.equals(listDispc.get(i))) {
                    iSelected = i;
                    break;
                }
            }
        }

        // The second argument, true, asks the spinner to animate the selection change.
        spinner.setSelection(iSelected, switcher);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                String selecteditem = spinner.getSelectedItem().toString();

                for (int i = 0; i < listDispc.size(); i++) {
                    listDispc.get(i).equals(selecteditem);
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Locking is considered only when iEditMode or iEditable is 0 and a value is already
        // present; a spinner with an empty value stays usable.
        if ((0 == iEditMode || 0 == iEditable) && !TextUtils.isEmpty(strColumnValue)) {

            CurrentTableInfo currentTableInfo = (CurrentTableInfo) AttributeFragment.getInstance().getObject();
            // When current table info exists, the spinner stays enabled only if the current survey
            // item's AttValueInfo has state 3. Without table info, it is disabled and given the
            // unclickable background.
            if (!ValueUtil.isEmpty(currentTableInfo)) {

                AttValueInfo attValueInfo = currentTableInfo.getAttValueInfoMap().get(currentTableInfo.
                        getSurveyitem());
                if (attValueInfo.getState() != 3) {
                    spinner.setFocusable(false);
                    spinner.setEnabled(false);
                }
            } else {
                spinner.setFocusable(false);
                spinner.setEnabled(false);
                spinner.setBackgroundResource(R.mipmap.att_value_bg_unclickable);
            }
        }

        spinner.setTag(strColumnNa);
        listControls.add(spinner);

        return spinner;
    }

    /**
     * Fills a date row from text_dl and edit_dl, stores the input in the shared m_editDatepick and
     * returns it. Like initEdit, it adds one entry each to listControls and listSkip.
     */
    public static EditText initDate(final Context context, View layoutView, String strColumnNa, String strColumnTitle,
                                    String strColumnValue, int iEditMode, int iEditable, ArrayList listControls, int iSkipnull,
                                    ArrayList listSkip) throws Exception {
        TextView viewTvTitle = (TextView) layoutView.findViewById(R.id.text_dl);

        SpannableString tv_text = new SpannableString(strColumnTitle);

        if (0 == iSkipnull) {
            // The title variable itself is padded here, so for iSkipnull 0 the hint set below also
            // starts with the two spaces.
            strColumnTitle = "  " + strColumnTitle;
            tv_text = new SpannableString(strColumnTitle);
            tv_text.setSpan(new ForegroundColorSpan(Color.RED), strColumnTitle.length() - 2, strColumnTitle.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            viewTvTitle.setGravity(Gravity.CENTER_VERTICAL);
        }

        viewTvTitle.setText(tv_text);

        m_editDatepick = (EditText) layoutView.findViewById(R.id.edit_dl);
        m_editDatepick.setText(strColumnValue);
        m_editDatepick.setClickable(false);

        if (TextUtils.isEmpty(strColumnValue)) {
            m_editDatepick.setHint(strColumnTitle);
            // A title containing ":" loses its final character in the hint, so "Date:" becomes
            // "Date". The check finds the colon anywhere in the title, but the trim always removes
            // the last character.
            if (strColumnTitle.contains(":")) {
                m_editDatepick.setHint(strColumnTitle.substring(0, strColumnTitle.length() - 1));
            } else {
                m_editDatepick.setHint(strColumnTitle);
            }
        } else {

            m_editDatepick.setText(strColumnValue);
        }

        if (0 == iEditable) {
            m_editDatepick.setFocusable(false);
            m_editDatepick.setEnabled(false);

        }

        // Validates on every text change against four accepted patterns. Empty text and text shorter
        // than a full date are skipped; any other text matching none of them shows a long toast.
        m_editDatepick.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable arg0) {
                // Ten characters is the length of a bare date such as "2024-01-05", so partial
                // input while typing raises no toast.
                if (arg0.length() < "yyyy-MM-dd".length()) {
                    return;
                }
                boolean ok = checkDate(arg0.toString(), "yyyy-MM-dd") || checkDate(arg0
                        .toString(), "yyyy-MM-dd HH:mm:ss.S") || checkDate(arg0
                        .toString(), "yyyy-MM-dd HH:mm") || checkDate(arg0.toString(), "yyyy-MM-dd HH:mm:ss");

                ToastUtil toastutil = new ToastUtil();
                if (!ok) {
                    toastutil.showMyToast(Toast.makeText(context, "时间格式不对", Toast.LENGTH_LONG), 100);

                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });

        m_editDatepick.setTag(strColumnNa);
        listControls.add(m_editDatepick);
        if (0 == iSkipnull) {
            listSkip.add("0");
        } else {
            listSkip.add("1");
        }

        return m_editDatepick;
    }

    /**
     * Reports whether strDate is written exactly in strFormat. Parsing alone is lenient and
     * ignores trailing text, so the parsed date is formatted back and compared with the input. For
     * example, "2024-02-30" parses to 1 March 2024 and formats as "2024-03-01", which differs, so
     * the result is false. Any parse exception also gives false.
     */
    public static boolean checkDate(String strDate, String strFormat) {

        DateFormat simpledateformat = new SimpleDateFormat(strFormat);
        try {
            Date date = simpledateformat.parse(strDate);
            return strDate.equals(simpledateformat.format(date));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Fills a button row's title (text_bl) and value input (edit_bl) the same way initEdit does,
     * but sets the value as text even when it is empty and returns nothing. The button's click
     * action is wired by initFldBtn.
     */
    public static void initButton(View layoutView, String strColumnNa, String strColumnTitle,
                                  String strColumnValue, int iEditMode, int iEditable, ArrayList listControls, int iSkipnull, ArrayList listSkip,
                                  int iMust) throws Exception {
        TextView viewTvTitle = (TextView) layoutView.findViewById(R.id.text_bl);

        SpannableString tv_text = new SpannableString(strColumnTitle);

        if (0 == iSkipnull) {
            String tv = "  " + strColumnTitle;
            tv_text = new SpannableString(tv);
            tv_text.setSpan(new ForegroundColorSpan(Color.RED), tv.length() - 2, tv.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            viewTvTitle.setGravity(Gravity.CENTER_VERTICAL);
        }

        viewTvTitle.setText(tv_text);

        EditText viewEdtValue = (EditText) layoutView.findViewById(R.id.edit_bl);

        viewEdtValue.setText(strColumnValue);

        if (0 == iEditable) {
            viewEdtValue.setFocusable(false);
            viewEdtValue.setEnabled(false);
        }

        viewEdtValue.setTag(strColumnNa);
        listControls.add(viewEdtValue);
        if (0 == iSkipnull) {
            listSkip.add("0");
        } else {
            listSkip.add("1");
        }

    }

    /**
     * The action area btnview is made visible only when iEditMode and iEditable are both 1;
     * otherwise its visibility stays as the layout set it.
     */
    public static void initImage(View layoutView, String strColumnNa, String strColumnValue, int iEditMode, int iEditable)
            throws
            Exception {
        RelativeLayout lay_btnview = (RelativeLayout) layoutView.findViewById(R.id.btnview);

        if (1 == iEditMode && 1 == iEditable) {
            lay_btnview.setVisibility(View.VISIBLE);
        }

        ImageView imageView = (ImageView) layoutView.findViewById(R.id.image_il);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A path with no file behind it falls back to the same placeholder as the "null" marker.
        // The bitmap is decoded with default options, at full size.
        if (m_sImgpath.equals("null")) {
            imageView.setImageResource(R.drawable.img_nopic);
        } else {
            m_strImageFile = m_sImgpath;
            File myCaptureFile = new File(m_strImageFile);

            if (myCaptureFile.exists()) {

                Bitmap bitmap = BitmapFactory.decodeFile(m_strImageFile, options);
                imageView.setImageBitmap(bitmap);

            } else {
                imageView.setImageResource(R.drawable.img_nopic);
            }
        }
    }

    /**
     * Scans for the first Fldvalue of this column whose db value is "MS" and takes its dispc,
     * which must be JSON naming targetClass and method. If none is found, or the search throws
     * before one is found, the button gets no listener.
     */
    public void initFldBtn(View layoutView, final Fld fld, int iEditMode, List<Fldvalue> listVals, int iEditable) throws Exception {
        String dispc = null;
        try {
            for (Fldvalue fldvalue : listVals) {
                if (fld.getColName().equals(fldvalue.getColName())) {
                    if (fldvalue.getDbValue().equals("MS")) {//MS为特殊属性值
                        dispc = fldvalue.getDispc();
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!ValueUtil.isEmpty(dispc)) {
            final Button button = (Button) layoutView.findViewById(R.id.btn_bl);
            final EditText edit = (EditText) layoutView.findViewById(R.id.edit_bl);
            // The JSON is parsed once, when the listener is set up; the class and method are
            // resolved anew on every click.
            final JSONObject jason = FastJsonUtil.toJSONObject(dispc);

            button.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        // Receives the handler's results as column-to-value pairs. The value under
                        // this field's column goes into the row's input, and every pair is merged
                        // into the current survey item's attribute map, overwriting keys already
                        // there.
                        AttButtonCallBack callback = new AttButtonCallBack() {
                            @Override
                            public void callBack(String strTable, String strSurveyitemValue, HashMap<String, String> map) {
                                HashMap<String, String> maps = map;

                                for (Map.Entry<String, String> entry : maps.entrySet()) {
                                    if (entry.getKey().equals(fld.getColName())) {
                                        edit.setText(entry.getValue());
                                    }
                                }

                                CurrentTableInfo currentTableInfo = AttributeFragment.getInstance().getCurrentTableInfo();
                                currentTableInfo.getAttValueInfoMap().get(currentTableInfo.getSurveyitem()).getMap().putAll(maps);
                            }
                        };
                        String targetClass = jason.getString("targetClass");
                        String method = jason.getString("method");

                        // The target class needs a public no-argument constructor and a public
                        // method taking (Context, int, int, String, AttButtonCallBack). A new
                        // instance is created on each click, and any failure is only printed.
                        Class myClass = Class.forName(targetClass);
                        Method initFldBtn = myClass.getMethod(method, Context.class, int.class, int.class, String.class,
                                AttButtonCallBack.class);

                        CurrentTableInfo currentTableInfo = AttributeFragment.getInstance().getCurrentTableInfo();

                        // The survey item's major and minor numbers are passed as the second and
                        // third arguments, followed by the column name.
                        int tblname = currentTableInfo.getSurveyitem().getMajor();
                        int sequence = currentTableInfo.getSurveyitem().getMinor();
                        initFldBtn.invoke(myClass.newInstance(), v.getContext(), tblname, sequence, fld.getColName(), callback);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Writes a picked date into the input with id iStrId as "yyyy-MM-dd", adding the current time
     * as " HH:mm:ss" when isme is true. iMonth is zero-based as in Calendar and gets 1 added,
     * while iDay is used as given. For example, (2024, 0, 5, true) at 9:07:03 gives "2024-01-05
     * 09:07:03".
     */
    public static void updateDateDisplay(View layoutView, int iStrId, int iYear, int iMonth, int iDay, boolean isme) throws
            Exception {

        m_editDatepick = (EditText) layoutView.findViewById(iStrId);
        // Only the time of day comes from the clock; the date parts always come from the
        // arguments.
        final Calendar newCalendar = Calendar.getInstance();
        m_iHour = newCalendar.get(Calendar.HOUR_OF_DAY);
        m_iMinute = newCalendar.get(Calendar.MINUTE);
        m_iSecond = newCalendar.get(Calendar.SECOND);
        StringBuilder sb = new StringBuilder().append(iYear).append("-");
        if (iMonth + 1 < 10) {
            sb.append("0" + (iMonth + 1));
        } else {
            sb.append(iMonth + 1);
        }
        sb.append("-");
        if (iDay < 10) {
            sb.append("0" + (iDay));
        } else {
            sb.append(iDay);
        }

        if (isme) {
            sb.append(" ");
            if (m_iHour < 10) {
                sb.append("0" + m_iHour);
            } else {
                sb.append(m_iHour);
            }
            sb.append(":");
            if (m_iMinute < 10) {
                sb.append("0" + m_iMinute);
            } else {
                sb.append(m_iMinute);
            }
            sb.append(":");
            if (m_iSecond < 10) {
                sb.append("0" + m_iSecond);
            } else {
                sb.append(m_iSecond);
            }
        }

        String strDate = sb.toString();
        FldValueUtil.getInstance().isCompareCurrentTime(strDate);
        m_editDatepick.setText(strDate);

    }

    /**
     * Copies a stored value into the input with id iStrId. When isme is false, only the part
     * before the first space is kept, so "2024-01-05 09:07:03" becomes "2024-01-05" and a value
     * without a space is kept whole; when isme is true, the value is copied unchanged.
     */
    public static void updateDateDisplay(View layoutView, int iStrId, String strColumnValue, boolean isme) throws Exception {
        m_editDatepick = (EditText) layoutView.findViewById(iStrId);
        String[] args = {};
        if (isme == false) {
            args = strColumnValue.split(" ");
            m_editDatepick.setText(args[0]);

        } else {
            m_editDatepick.setText(strColumnValue);
        }
    }

}
