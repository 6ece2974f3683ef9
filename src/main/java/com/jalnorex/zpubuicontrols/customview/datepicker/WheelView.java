package com.jalnorex.zpubuicontrols.customview.datepicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.jalnorex.zpubuicontrols.customview.datepicker.listener.OnWheelChangedListener;
import com.jalnorex.zpubuicontrols.customview.datepicker.listener.WheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件：竖直排列适配器的项，中间一项为当前项。
 * 拖动、甩动后停在最近的一项；循环模式下首尾相接。当前项改变时通知 OnWheelChangedListener。
 */
public class WheelView extends View {

    //项文字大小（sp）
    private static final int TEXT_SIZE_SP = 16;
    //项上下留白（dp）
    private static final int ITEM_PADDING_DP = 8;
    //停靠动画时长（毫秒）
    private static final int JUSTIFY_DURATION = 200;

    private static final int COLOR_ITEM = Color.GRAY;
    private static final int COLOR_CURRENT = Color.BLACK;
    private static final int COLOR_LINE = 0xFF1E88E5;

    private WheelAdapter adapter;
    private int currentItem = 0;
    private int visibleItems = 5;
    private boolean isCyclic = false;

    private int itemHeight = 0;
    //拖动产生的未满一项的偏移（像素，向下为正）
    private int scrollingOffset = 0;

    private TextPaint itemPaint;
    private Paint linePaint;

    private GestureDetector gestureDetector;
    private Scroller scroller;
    private int lastScrollY;
    private boolean isScrolling;
    //当前动画序号，按下时递增以作废旧的动画
    private int animationId;

    private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

    public WheelView(Context context) {
        super(context);
        itemPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        itemPaint.setTextAlign(Paint.Align.CENTER);
        itemPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP,
                context.getResources().getDisplayMetrics()));
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(COLOR_LINE);
        linePaint.setStrokeWidth(2);
        gestureDetector = new GestureDetector(context, gestureListener);
        gestureDetector.setIsLongpressEnabled(false);
        scroller = new Scroller(context);
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        scrollingOffset = 0;
        if (adapter != null && currentItem >= adapter.getItemsCount()) {
            currentItem = Math.max(0, adapter.getItemsCount() - 1);
        }
        requestLayout();
        invalidate();
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
        invalidate();
    }

    public void setCyclic(boolean isCyclic) {
        this.isCyclic = isCyclic;
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * 设当前项（循环模式下越界的下标折回，否则越界忽略），改变时通知监听
     */
    public void setCurrentItem(int index) {
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        int count = adapter.getItemsCount();
        if (index < 0 || index >= count) {
            if (!isCyclic) {
                return;
            }
            index = (index % count + count) % count;
        }
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, currentItem);
            }
            invalidate();
        }
    }

    private int getItemHeight() {
        if (itemHeight == 0) {
            Paint.FontMetricsInt fm = itemPaint.getFontMetricsInt();
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ITEM_PADDING_DP,
                    getResources().getDisplayMetrics());
            itemHeight = fm.bottom - fm.top + padding * 2;
        }
        return itemHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = getItemHeight() * visibleItems + getPaddingTop() + getPaddingBottom();
        int width = getSuggestedMinimumWidth();
        if (adapter != null) {
            for (int i = 0; i < adapter.getItemsCount(); i++) {
                String text = adapter.getItem(i);
                if (text != null) {
                    width = Math.max(width, (int) Math.ceil(itemPaint.measureText(text)));
                }
            }
        }
        width += getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        int h = getItemHeight();
        int centerY = getHeight() / 2;
        float centerX = getWidth() / 2f;
        Paint.FontMetricsInt fm = itemPaint.getFontMetricsInt();
        int half = visibleItems / 2 + 1;
        for (int i = -half; i <= half; i++) {
            String text = getItemText(currentItem + i);
            if (text == null) {
                continue;
            }
            int itemCenter = centerY + i * h + scrollingOffset;
            itemPaint.setColor(i == 0 ? COLOR_CURRENT : COLOR_ITEM);
            float baseline = itemCenter - (fm.top + fm.bottom) / 2f;
            canvas.drawText(text, centerX, baseline, itemPaint);
        }
        //当前项的上下分隔线
        canvas.drawLine(0, centerY - h / 2f, getWidth(), centerY - h / 2f, linePaint);
        canvas.drawLine(0, centerY + h / 2f, getWidth(), centerY + h / 2f, linePaint);
    }

    private String getItemText(int index) {
        int count = adapter.getItemsCount();
        if (index < 0 || index >= count) {
            if (!isCyclic) {
                return null;
            }
            index = (index % count + count) % count;
        }
        return adapter.getItem(index);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (adapter == null) {
            return true;
        }
        if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
            justify();
        }
        return true;
    }

    /**
     * 滚动 delta 像素（向下为正）：每满一项高度当前项移动一项
     */
    private void doScroll(int delta) {
        int h = getItemHeight();
        int count = adapter.getItemsCount();
        if (count == 0) {
            return;
        }
        scrollingOffset += delta;
        int items = scrollingOffset / h;
        int pos = currentItem - items;
        if (isCyclic) {
            pos = (pos % count + count) % count;
        } else if (pos < 0) {
            items = currentItem;
            pos = 0;
        } else if (pos >= count) {
            items = currentItem - count + 1;
            pos = count - 1;
        }
        int offset = scrollingOffset;
        if (pos != currentItem) {
            setCurrentItem(pos);
        }
        scrollingOffset = offset - items * h;
        //非循环模式下不越过首尾项
        if (!isCyclic && ((currentItem == 0 && scrollingOffset > 0)
                || (currentItem == count - 1 && scrollingOffset < 0))) {
            scrollingOffset = 0;
        }
        invalidate();
    }

    /**
     * 停靠到最近的一项
     */
    private void justify() {
        if (scrollingOffset == 0) {
            isScrolling = false;
            return;
        }
        int h = getItemHeight();
        int delta = -scrollingOffset;
        if (Math.abs(scrollingOffset) > h / 2) {
            delta = scrollingOffset > 0 ? h - scrollingOffset : -h - scrollingOffset;
        }
        lastScrollY = 0;
        scroller.startScroll(0, 0, 0, delta, JUSTIFY_DURATION);
        startAnimation(false);
    }

    private void startAnimation(final boolean isFling) {
        isScrolling = true;
        final int id = ++animationId;
        post(new Runnable() {
            @Override
            public void run() {
                if (id != animationId) {
                    return;
                }
                boolean more = scroller.computeScrollOffset();
                int y = scroller.getCurrY();
                int delta = y - lastScrollY;
                lastScrollY = y;
                if (delta != 0) {
                    doScroll(delta);
                }
                if (more && !scroller.isFinished()) {
                    postOnAnimation(this);
                } else if (isFling) {
                    justify();
                } else {
                    scrollingOffset = 0;
                    isScrolling = false;
                    invalidate();
                }
            }
        });
    }

    private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            if (isScrolling) {
                scroller.forceFinished(true);
                animationId++;
            }
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            isScrolling = true;
            doScroll(Math.round(-distanceY));
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            int h = getItemHeight();
            int count = adapter.getItemsCount();
            lastScrollY = 0;
            int max = isCyclic ? Integer.MAX_VALUE / 2 : count * h;
            scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -max, max);
            startAnimation(true);
            return true;
        }
    };
}
