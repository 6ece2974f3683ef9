/*
 * Inflates layouts into a parent ViewGroup with different layout-parameter handling, walks a view
 * tree depth-first to enable, disable or log every descendant, and looks up resource ids by name
 * in the app's own package.
 */
package com.jalnorex.zpubuibas.util;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class ViewUtil {

    public static void addView(ViewGroup viewGroup, int layoutId, Activity activity) throws Exception {
        // The parent is passed with attachToRoot false, so the root's layout_ attributes become
        // params of the parent's type, and addView then attaches the view once.
        viewGroup.addView(LayoutInflater.from(activity).inflate(layoutId, viewGroup, false));
    }

    public static ViewGroup addViewReturn(ViewGroup viewGroup, int layoutId, Activity activity) throws Exception {
        // The cast throws ClassCastException when the layout root is not a ViewGroup.
        ViewGroup view = (ViewGroup) LayoutInflater.from(activity).inflate(layoutId, viewGroup, false);
        viewGroup.addView(view);
        return view;
    }

    public static void addViewUnroot(ViewGroup viewGroup, int layoutId, Activity activity) throws Exception {
        // A null parent drops the root's layout_ attributes, so the child gets the parent's
        // default params.
        viewGroup.addView((ViewGroup) LayoutInflater.from(activity).inflate(layoutId, null));
    }

    public static void addViewMatchMatch(ViewGroup viewGroup, int layoutId, Activity activity) throws Exception {
        // Explicit FrameLayout params make the child fill the parent regardless of its XML size.
        viewGroup.addView((ViewGroup) LayoutInflater.from(activity).inflate(layoutId, viewGroup, false), new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * Disables every descendant, though viewGroup itself keeps its state.
     */
    public static void setAllViewNoEdit(ViewGroup viewGroup) throws Exception {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View childView = viewGroup.getChildAt(i);
            childView.setEnabled(false);
            if (childView instanceof ViewGroup) {
                setAllViewNoEdit((ViewGroup) childView);
            }
        }
    }

    /**
     * Same walk as above, with the enabled state given by bReadEdit.
     */
    public static void setChildViewEnabled(ViewGroup viewGroup, boolean bReadEdit) throws Exception {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View childView = viewGroup.getChildAt(i);
            childView.setEnabled(bReadEdit);
            if (childView instanceof ViewGroup) {
                setChildViewEnabled((ViewGroup) childView, bReadEdit);
            }
        }
    }


    /**
     * Logs each descendant at error level, where i is its index within its own parent, not within
     * the whole tree.
     */
    public static void outputAllView(ViewGroup viewGroup) throws Exception {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View childView = viewGroup.getChildAt(i);
            Log.e("ViewUtil", "index：" + i
                    + "\nview：" + childView
                    + "\ntag： " + childView.getTag());
            if (childView instanceof ViewGroup) {
                outputAllView((ViewGroup) childView);
            }
        }
    }


    public static int queryResourceID(Context context, String resourceName, String defType) throws Exception {

        // getIdentifier returns 0 when no resource of that name and type exists.
        return context.getResources().getIdentifier(resourceName, defType, context.getPackageName());
    }

    public static int queryDrawableResourceID(Context context, String resourceName) throws Exception {

        return context.getResources().getIdentifier(resourceName, "drawable", context.getPackageName());
    }
}
