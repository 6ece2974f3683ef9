/*
 * Shows a main menu icon with a row of item icons that slide out to its right when opened and
 * slide back when closed. setMenuItems rebuilds every child view from a list of drawable resource
 * IDs and tags each item view with its index, which onClick uses to toggle that item's highlight
 * and to report its resource ID. open and close start AnimatorSets that move, fade and scale the
 * items. They also swap the main icon between its normal and pressed drawables, put on or take off
 * a rounded background, and rotate the icon if rotation is enabled. mIsOpen holds the open state
 * and mSelectedPosition the highlighted index. Sizes and duration come from XML attributes, with
 * defaults.
 */
package com.jalnorex.zpubuibas.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.jalnorex.zpub_ui_bas.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 带动画效果的弹出菜单，可以选择关闭和打开子菜单，自带监听事件
 */
public class PopupMenuView extends FrameLayout implements View.OnClickListener {

    public static final String TAG = "PopupMenuView";

    private ImageView mMenuIv;
    private int mMenuWidth;
    private Context mContext;
    /**
     * Kept parallel to mMenuItemResIds: view i shows resource i, and i is also that view's tag.
     */
    private List<ImageView> mImgViews;
    private List<Integer> mMenuItemResIds;
    private int mMenuResNormalId;
    private int mMenuResPressedId;

    private boolean mIsOpen;
    private boolean mCanRotate;
    private int mMenuItemWidth;
    private long mDuration;
    /**
     * Pixel gap between the main icon and the first item and between neighbouring items; onMeasure
     * and both animations use it, so their positions agree.
     */
    private int margin = 28;
    private int mWidth;
    private int mHeight;
    /**
     * -1 means no item is highlighted.
     */
    private int mSelectedPosition;
    private ClickListener m_ClickListener;
    private ClickMenuListener mItemClickListener;

    public PopupMenuView(Context context) {
        this(context, null);
    }

    public PopupMenuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The third argument is passed to obtainStyledAttributes as the default style attribute; the
     * two shorter constructors pass 0 here.
     */
    public PopupMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        mContext = context;
        mImgViews = new ArrayList<>();
        mMenuItemResIds = new ArrayList<>();
        mSelectedPosition = -1;

        // Attributes are read first so the sizes exist before any view is made; items are added
        // before the main icon so it is the last child and FrameLayout draws it above them. At
        // construction the item list is empty, so only the main icon is added.
        handleStyleable(context, attrs, defStyleAttr);
        initMenuItemViews(context);
        initMenuView(context);
    }

    private void handleStyleable(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray tab = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.PopupMenuView, defStyleAttr, R.style.poupwindow_anim_style);
        try {
            // Defaults to 64dp; on a density-3 screen dip2px gives 64*3+0.5 = 192.5, truncated to
            // 192 px.
            mMenuWidth =
                    tab.getDimensionPixelSize(R.styleable.PopupMenuView_menu_width,
                            dip2px(context, 64f));
            mMenuItemWidth =
                    tab.getDimensionPixelSize(R.styleable.PopupMenuView_menu_item_width,
                            dip2px(context, 64f));

            // Milliseconds, shared by the open and close sets and by the rotation.
            mDuration = tab.getInteger(R.styleable.PopupMenuView_duration, 1000);

            mCanRotate = tab.getBoolean(R.styleable.PopupMenuView_can_rotate, false);

            mMenuResNormalId =
                    tab.getResourceId(R.styleable.PopupMenuView_menu_normal_drawable, 0);
            mMenuResPressedId =
                    tab.getResourceId(R.styleable.PopupMenuView_menu_pressed_drawable, 0);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            tab.recycle();
        }
    }

    private void initMenuView(Context context) {
        mMenuIv = new ImageView(context);
        mMenuIv.setImageResource(mMenuResNormalId);
        LayoutParams params = new LayoutParams(mMenuWidth, mMenuWidth);
        params.bottomMargin = margin / 2;
        params.rightMargin = margin / 2;
        params.gravity = Gravity.LEFT | Gravity.TOP;
        addView(mMenuIv, params);
        mMenuIv.setOnClickListener(this);
    }

    /**
     * Each item starts at scale 0, so it is invisible until the open animation scales it up; the
     * tag i links a click back to its resource.
     */
    private void initMenuItemViews(Context context) {
        mImgViews.clear();
        for (int i = 0; i < mMenuItemResIds.size(); i++) {
            ImageView imageView = new ImageView(context);
            imageView.setImageResource(mMenuItemResIds.get(i));
            LayoutParams params =
                    new LayoutParams(mMenuItemWidth, mMenuItemWidth);
            params.bottomMargin = mMenuItemWidth / 2;
            params.rightMargin = mMenuItemWidth / 2;
            params.gravity = Gravity.LEFT | Gravity.TOP;
            imageView.setTag(i);
            imageView.setOnClickListener(this);
            addView(imageView, params);
            imageView.setScaleX(0);
            imageView.setScaleY(0);
            mImgViews.add(imageView);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int childCount = getChildCount();
        // childCount includes the main icon, so childCount-1 is the number of items. With menu and
        // item width 192, margin 28 and 3 items: 192+28+220*3 = 880 px wide and 192 high. These
        // values ignore the parent's measure specs.
        mWidth = mMenuWidth + margin + (margin + mMenuItemWidth) * (childCount - 1);
        mHeight = mMenuWidth;
        setMeasuredDimension(mWidth, mHeight);
        for (int i = 0; i < childCount; i++) {
            // Children are still measured so each gets its own size from its layout params.
            measureChild(getChildAt(i), widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mMenuIv) {
            // With no items the click only logs and returns, so the state does not toggle and
            // m_ClickListener is not told.
            if (mMenuItemResIds == null || mMenuItemResIds.size() == 0) {
                Log.e(TAG, "当前未设置菜单子项！");
                return;
            }

            if (mIsOpen) {
                close();
            } else {
                open();
            }

            // The listener receives the state after the toggle, so true means the menu has just
            // opened.
            if (m_ClickListener != null) {
                m_ClickListener.clickMenu(mIsOpen);
            }
        } else {
            // An item click rotates the main icon back (when rotation is enabled) but leaves
            // mIsOpen and the item positions unchanged.
            rotateMenu(90, 0);
            int pos = (int) v.getTag();
            startClickItemAnim(pos);
            // The listener gets the item's drawable resource ID, not its index; the highlight
            // toggles even without a listener.
            if (mItemClickListener != null && pos < mMenuItemResIds.size()) {
                mItemClickListener.clickMenuItem(mMenuItemResIds.get(pos));
            }
        }
    }

    /**
     * There is no check of the current state, so calling open while already open replays the
     * animation from the origin.
     */
    public void open() {
        startOpenAnim();
        mIsOpen = true;
    }

    public void close() {
        startCloseAnim();
        mIsOpen = false;
    }

    private void startOpenAnim() {
        mMenuIv.setImageResource(mMenuResPressedId);
        int count = mMenuItemResIds.size();
        List<Animator> animators = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            mImgViews.get(i).setPadding(10, 10, 10, 10);
            // Item i ends at x = menuWidth + margin + (margin + itemWidth)*i; with 192, 28 and 192
            // that gives 220, 440 and 660.
            ObjectAnimator tranX = ObjectAnimator.ofFloat(mImgViews.get(i), "translationX", 0,
                    mMenuWidth + margin + (margin + mMenuItemWidth) * i);

            //图标居中
            int y = (mMenuWidth - mMenuItemWidth) / 2;
            // For a 192 px menu and 128 px items, y = 32, which centres each item vertically
            // against the main icon.
            ObjectAnimator tranY = ObjectAnimator.ofFloat(mImgViews.get(i), "translationY", 0, y);

            ObjectAnimator alpha = ObjectAnimator.ofFloat(mImgViews.get(i), "alpha", 0f, 1f);
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(mImgViews.get(i), "scaleX", 0.1f, 1f);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(mImgViews.get(i), "scaleY", 0.1f, 1f);

            animators.add(tranX);
            animators.add(tranY);
            animators.add(alpha);
            animators.add(scaleX);
            animators.add(scaleY);
        }
        AnimatorSet set = new AnimatorSet();
        set.setDuration(mDuration);
        set.playTogether(animators);
        set.start();

        rotateMenu(0, 90);
        // The no-argument overload builds the rounded, translucent panel; close passes null to
        // View.setBackground to remove it.
        setBackground();
    }

    private void startCloseAnim() {
        mMenuIv.setImageResource(mMenuResNormalId);
        int count = mMenuItemResIds.size();
        List<Animator> animators = new ArrayList<>();
        for (int i = 0; i < count; i++) {

            // The close animation starts from the x that open ends at.
            int x = mMenuWidth + margin + (margin + mMenuItemWidth) * i;
            ObjectAnimator tranX = ObjectAnimator.ofFloat(mImgViews.get(i), "translationX", x, 0);

            int y = (mMenuWidth - mMenuItemWidth) / 2;
            ObjectAnimator tranY = ObjectAnimator.ofFloat(mImgViews.get(i), "translationY", y, 0);

            ObjectAnimator alpha = ObjectAnimator.ofFloat(mImgViews.get(i), "alpha", 1f, 0f);
            // Items end at scale 0.3 but alpha 0, so after closing they are hidden by
            // transparency, not by size.
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(mImgViews.get(i), "scaleX", 1f, 0.3f);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(mImgViews.get(i), "scaleY", 1f, 0.3f);

            animators.add(tranX);
            animators.add(tranY);
            animators.add(alpha);
            animators.add(scaleX);
            animators.add(scaleY);
        }
        AnimatorSet set = new AnimatorSet();
        set.setDuration(mDuration);
        set.playTogether(animators);
        set.start();

        rotateMenu(90, 0);
        setBackground(null);
    }

    /**
     * Any index outside the list, such as the list size, keeps no item, so every background is
     * cleared.
     */
    private void clearItems(int except) {
        for (int i = 0; i < mImgViews.size(); i++) {
            if (i != except) {
                mImgViews.get(i).setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }

    /**
     * Works as a toggle. If the item's background has the same ConstantState as the highlight
     * drawable, the highlight is removed and the selection becomes -1. Otherwise the item is
     * highlighted and pos recorded. For example, tapping item 1 selects 1, tapping it again gives
     * -1, and tapping item 2 instead clears item 1 first.
     */
    private void startClickItemAnim(int pos) {
        clearItems(pos);

        ImageView imageView = mImgViews.get(pos);
        Drawable drawable = imageView.getBackground();
        Drawable.ConstantState current = drawable == null ? null : drawable.getConstantState();
        Drawable.ConstantState origin =
                getResources().getDrawable(R.drawable.bg_item_popup_menu).getConstantState();

        if (current == origin) {
            imageView.setBackgroundColor(Color.TRANSPARENT);
            mSelectedPosition = -1;
        } else {
            imageView.setBackgroundResource(R.drawable.bg_item_popup_menu);
            mSelectedPosition = pos;
        }
    }

    private void rotateMenu(int fromDegrees, int toDegrees) {
        if (!mCanRotate) {
            return;
        }
        ObjectAnimator rotate = ObjectAnimator
                .ofFloat(mMenuIv, "rotation", fromDegrees, toDegrees);
        rotate.setDuration(mDuration);
        rotate.start();
    }

    private void resetItems() {
        for (int i = 0; i < mImgViews.size(); i++) {
            mImgViews.get(i).setTranslationX(mMenuItemWidth * (i + 1));
            mImgViews.get(i).setTranslationY(0);
        }
        mIsOpen = false;
    }

    /**
     * Adds 0.5 before the cast so positive values round to the nearest pixel: 10dp at density 2.75
     * is 27.5 + 0.5 = 28.
     */
    private int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    private void setBackground() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.parseColor("#B3F7F7F7"));
        drawable.setStroke(1, Color.LTGRAY);
        drawable.setCornerRadius(10);
        setBackground(drawable);
    }

    /**
     * Removes every child, the main icon included, then re-adds the items before the main icon as
     * in init, and resets the open state, selection and background. The views are built from the
     * list's contents at this call, so after changing the list, call this again.
     */
    public void setMenuItems(List<Integer> resIds) {
        removeAllViews();
        mIsOpen = false;
        mSelectedPosition = -1;
        setBackground(null);
        mMenuItemResIds = resIds;
        initMenuItemViews(mContext);
        initMenuView(mContext);
    }

    public void notifyItems() {
        // Passing the list size clears every item's highlight, but mSelectedPosition keeps its
        // value.
        clearItems(mImgViews.size());
    }

    public int getSelectedPosition() {
        return mSelectedPosition;
    }

    public void setClickListener(ClickListener listener) {
        m_ClickListener = listener;
    }

    public void setClickItemListener(ClickMenuListener itemListener) {
        mItemClickListener = itemListener;
    }

    public boolean isOpening() {
        return mIsOpen;
    }

    public interface ClickListener {
        void clickMenu(boolean isOpen);
    }

    public interface ClickMenuListener {
        void clickMenuItem(int resId);
    }
}
