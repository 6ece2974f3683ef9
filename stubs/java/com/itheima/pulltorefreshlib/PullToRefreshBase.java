/*
 * Stand-in for the itheima repack of Android-PullToRefresh (com.itheima.pulltorefreshlib), which
 * no registry serves: a vertical layout holding one scrollable view (getRefreshableView). Dragging
 * down while that view is at its top, or up while it is at its bottom, shows a label that grows
 * with the drag ("下拉刷新" / "上拉加载更多", then "松开刷新" / "松开加载" once far enough);
 * letting go past that point shows the refreshing label and calls the OnRefreshListener2
 * (onPullDownToRefresh / onPullUpToRefresh) until onRefreshComplete. The Mode says which ends
 * react (BOTH unless setMode says otherwise). Views given as XML children go into the scrollable
 * view when it is a plain ViewGroup (the ScrollView).
 */
package com.itheima.pulltorefreshlib;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        /** no pull reacts */
        DISABLED,
        /** pull down at the top only */
        PULL_FROM_START,
        /** pull up at the bottom only */
        PULL_FROM_END,
        /** both ends */
        BOTH;

        boolean allowsStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean allowsEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    /** Told when a pull at either end is let go far enough. */
    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private static final int LABEL_DP = 48;
    private static final String PULL_START_TEXT = "下拉刷新";
    private static final String RELEASE_START_TEXT = "松开刷新";
    private static final String PULL_END_TEXT = "上拉加载更多";
    private static final String RELEASE_END_TEXT = "松开加载";
    private static final String REFRESHING_TEXT = "正在加载...";

    private static final int NONE = 0;
    private static final int START = 1;
    private static final int END = 2;

    private final T m_RefreshableView;
    private final TextView m_StartLabel;
    private final TextView m_EndLabel;
    private final int m_TouchSlop;
    private final int m_LabelHeight;
    private boolean m_Built;

    private Mode m_Mode = Mode.BOTH;
    private OnRefreshListener2<T> m_Listener;
    private CharSequence m_RefreshingLabel = REFRESHING_TEXT;

    private float m_DownY;
    /** end being pulled (START / END / NONE) */
    private int m_Pulling = NONE;
    /** end refreshing (START / END / NONE) */
    private int m_Refreshing = NONE;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        m_TouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        m_LabelHeight = Math.round(LABEL_DP * context.getResources().getDisplayMetrics().density);
        m_StartLabel = newLabel(context);
        m_EndLabel = newLabel(context);
        m_RefreshableView = createRefreshableView(context, attrs);
        addView(m_RefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        placeLabels(m_StartLabel, m_EndLabel);
        m_Built = true;
    }

    /** Makes the scrollable view this layout holds. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Puts the two labels in place: by default above and below the scrollable view. */
    protected void placeLabels(TextView startLabel, TextView endLabel) {
        super.addView(startLabel, 0, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        super.addView(endLabel, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    /** Called after the end label changed height, to keep it in sight. */
    protected void onEndLabelResized(int height) {
    }

    public final T getRefreshableView() {
        return m_RefreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        m_Listener = listener;
    }

    public void setMode(Mode mode) {
        m_Mode = mode == null ? Mode.DISABLED : mode;
    }

    /** Text shown while refreshing, at either end. */
    public void setRefreshingLabel(CharSequence label) {
        m_RefreshingLabel = label;
        if (m_Refreshing != NONE) {
            labelOf(m_Refreshing).setText(label);
        }
    }

    /** Ends a refresh (or an unfinished pull): the labels go away. */
    public void onRefreshComplete() {
        m_Refreshing = NONE;
        m_Pulling = NONE;
        setLabelHeight(START, 0);
        setLabelHeight(END, 0);
    }

    /** XML children of a layout whose scrollable view is a plain ViewGroup go into that view. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (m_Built && m_RefreshableView instanceof ViewGroup && !(m_RefreshableView instanceof AdapterView)) {
            ((ViewGroup) m_RefreshableView).addView(child, params);
        } else {
            super.addView(child, index, params);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (m_Mode == Mode.DISABLED || m_Refreshing != NONE) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                m_DownY = ev.getY();
                m_Pulling = NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                return startPullIfDue(ev.getY());
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (m_Mode == Mode.DISABLED || m_Refreshing != NONE) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // no child took the touch: follow it here
                m_DownY = ev.getY();
                m_Pulling = NONE;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (m_Pulling == NONE && !startPullIfDue(ev.getY())) {
                    return true;
                }
                int height = Math.round(pulled(ev.getY()) / 2f);
                setLabelHeight(m_Pulling, height);
                labelOf(m_Pulling).setText(height >= m_LabelHeight
                        ? (m_Pulling == START ? RELEASE_START_TEXT : RELEASE_END_TEXT)
                        : (m_Pulling == START ? PULL_START_TEXT : PULL_END_TEXT));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int end = m_Pulling;
                m_Pulling = NONE;
                if (end == NONE) {
                    return true;
                }
                boolean farEnough = pulled(ev.getY(), end) / 2f >= m_LabelHeight;
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && farEnough) {
                    startRefreshing(end);
                } else {
                    setLabelHeight(end, 0);
                }
                return true;
            default:
                return true;
        }
    }

    /** How far the finger has gone toward the pulled end (0 when it went back past the start). */
    private float pulled(float y) {
        return pulled(y, m_Pulling);
    }

    private float pulled(float y, int end) {
        float d = end == START ? y - m_DownY : m_DownY - y;
        return Math.max(0f, d);
    }

    /** A pull starts once the finger moved past the touch slop toward an end the view sits at. */
    private boolean startPullIfDue(float y) {
        float dy = y - m_DownY;
        if (dy > m_TouchSlop && m_Mode.allowsStart() && !m_RefreshableView.canScrollVertically(-1)) {
            m_Pulling = START;
        } else if (dy < -m_TouchSlop && m_Mode.allowsEnd() && !m_RefreshableView.canScrollVertically(1)) {
            m_Pulling = END;
        } else {
            return false;
        }
        // the drag is measured from here on
        m_DownY = y;
        return true;
    }

    private void startRefreshing(int end) {
        m_Refreshing = end;
        setLabelHeight(end, m_LabelHeight);
        labelOf(end).setText(m_RefreshingLabel);
        OnRefreshListener2<T> listener = m_Listener;
        if (listener == null) {
            return;
        }
        if (end == START) {
            listener.onPullDownToRefresh(this);
        } else {
            listener.onPullUpToRefresh(this);
        }
    }

    private TextView labelOf(int end) {
        return end == START ? m_StartLabel : m_EndLabel;
    }

    private void setLabelHeight(int end, int height) {
        TextView label = labelOf(end);
        ViewGroup.LayoutParams lp = label.getLayoutParams();
        if (lp != null) {
            lp.height = height;
            label.setLayoutParams(lp);
        }
        label.setVisibility(height > 0 ? VISIBLE : GONE);
        if (end == END) {
            onEndLabelResized(height);
        }
    }

    private static TextView newLabel(Context context) {
        TextView label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        label.setTextColor(Color.DKGRAY);
        label.setTextSize(14);
        label.setVisibility(GONE);
        return label;
    }
}
