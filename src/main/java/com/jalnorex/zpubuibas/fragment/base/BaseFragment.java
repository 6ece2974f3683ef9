/*
 * Base fragment that inflates the layout from getLayoutId in onCreateView, optionally registers
 * with the default EventBus, then runs init, which calls initView, initData and initListener in
 * that order. It can also build a shared toolbar in one of two ways. setTitle inserts the toolbar
 * into a container itself. initViewFromApp returns the toolbar for the caller to place, and
 * initListenerFromApp must come after it because it uses the button fields set there. The title
 * and right-button setters need one of these two paths to have run first.
 */
package com.jalnorex.zpubuibas.fragment.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.jalnorex.zcommon.activity.FragmentBase;
import com.jalnorex.zcommon.struct.EntityNo;
import com.jalnorex.zcommon.struct.Pnt;
import org.greenrobot.eventbus.EventBus;
import com.jalnorex.zpub_ui_bas.R;
import com.jalnorex.zpubbas.listener.OnBackClickListener;
import com.jalnorex.zpubuibas.listener.TitleRightBtnClickListener;

public class BaseFragment extends FragmentBase implements OnBackClickListener{

    protected View m_ContentView = null;
    /**
     * Created on the first getInstance call and returned unchanged by every later call.
     */
    private static BaseFragment m_Instance=null;
    private ImageView m_ivBtnBack;
    private ImageView m_ivRightBtn;
    private TextView m_tvTitle;
    /**
     * Zero means no background. Set it before onCreateView or toolbar inflation, because it is
     * only read at those points.
     */
    private int m_iToolbarBgResId = 0;
    /**
     * Read only by the back handler installed in initListenerFromApp; setTitle uses its own
     * listener argument instead.
     */
    private OnBackClickListener m_OnBackClickListener;
    private TitleRightBtnClickListener m_RightBtnClickListener;
    private Object m_Object;
    public static BaseFragment getInstance(){
        if (m_Instance == null)
        {
            m_Instance = new BaseFragment();
        }
        return m_Instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Subclasses override getLayoutId to supply the layout. The view is not attached to the
        // container here because the fragment manager attaches the returned view itself.
        m_ContentView = inflater.inflate(getLayoutId(),container,false);
        // onCreateView can run again for the same fragment instance, and EventBus throws if an
        // already registered subscriber is registered again, so the check prevents a second
        // registration.
        if (useEventBus() && !EventBus.getDefault().isRegistered(this))
        EventBus.getDefault().register(this);
        // Runs after inflation so the init steps can look up views in m_ContentView.
        init();
        return m_ContentView;
    }

    protected int getLayoutId()
    {
        return 0;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering in onDestroy keeps the subscription alive across view recreation, matching
        // the guarded registration in onCreateView.
        if (useEventBus())
        EventBus.getDefault().unregister(this);
    }

    /**
     * 子类覆盖之
     */
    public boolean useEventBus(){return false;};

    /**
     * Views are set up first, then data is loaded into them, then listeners are attached;
     * overrides should keep this order.
     */
    protected void init()
    {
        initView();
        initData();
        initListener();
    }
    protected void initView()
    {
        // The background goes on the whole content view, not only on a toolbar.
        if (m_iToolbarBgResId!=0)
        {
            m_ContentView.setBackgroundResource(m_iToolbarBgResId);
        }

    }
    public View getContentView(){return m_ContentView;}

    protected void initData()
    {
        
    }

    public void initListener(){}
    public void setOnBackClickListener(OnBackClickListener listener){
        m_OnBackClickListener=listener;
    }
    public void onClick(View v){}

    public Object getObject() {
        return m_Object;
    }
    public void setObject(Object object) {
        m_Object = object;
    }
    public void setTitleRightBtnClickListener(TitleRightBtnClickListener listener){
        this.m_RightBtnClickListener = listener;
    }
    /**
     * Expects View.VISIBLE, INVISIBLE or GONE. m_ivRightBtn is only assigned by setTitle or
     * initViewFromApp, so one of them must run first.
     */
    public void setTitleRightBtnVisible(int a){
        m_ivRightBtn.setVisibility(a);
    }

    public void setTitleRightBtnBg(@DrawableRes int a){
        m_ivRightBtn.setBackgroundResource(a);
    }

    public void setTitleName(String str){
        m_tvTitle.setText(str);
    }
    public void setImageViewBack(int a){
        m_ivBtnBack.setVisibility(a);
    }

    public void setToolbarBgRes(int resId) {m_iToolbarBgResId = resId;}

    public void setTitle(final ViewGroup container, final String title, final OnBackClickListener onBackClickListener)
    {
        try
        {
            // Because the parent is null, the layout attributes on the toolbar root are not
            // applied.
            View toolbarview = LayoutInflater.from(getActivity()).inflate(R.layout.common_toolbar_layout,null);
            if (m_iToolbarBgResId != 0)
            {
                toolbarview.setBackgroundResource(m_iToolbarBgResId);
            }
            m_ivBtnBack = (ImageView) toolbarview.findViewById(R.id.toolbar_back);
            m_ivRightBtn = (ImageView) toolbarview.findViewById(R.id.toolbar_rightbtn);
            m_tvTitle = (TextView) toolbarview.findViewById(R.id.toolbar_context);
            m_tvTitle.setText(title);
            m_ivBtnBack.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v) {
                    // Calls the listener passed to this method, not m_OnBackClickListener.
                    onBackClickListener.callback();
                }
            });
            // Index 0 puts the toolbar before the container's existing children.
            container.addView(toolbarview,0);
        }

        catch (Exception ex)
        {
            // Failures are only printed, so the view fields may be left partly assigned.
            ex.printStackTrace();
        }
    }
    @Override
    public void callback() {
        
    }
    
    /**
     * 隐藏键盘
     */
    public void hideSoftInput()
    {
        try
        {
            Activity activity = getActivity();
            // The whole block is inside the try, so a detached fragment with no activity does not
            // crash the caller.
            InputMethodManager imm = ( InputMethodManager ) getActivity().getSystemService(
                    Context.INPUT_METHOD_SERVICE );
            // The window token comes from the focused view, so the keyboard is hidden only when
            // some view has focus.
            if (activity.getCurrentFocus() != null)
                imm.hideSoftInputFromWindow( activity.getCurrentFocus().getWindowToken(), 0 );
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    public View initViewFromApp(Activity ac)
    {
        // Inflation is outside the try, so the method either returns a view or throws.
        View toolbarview = LayoutInflater.from(ac).inflate(R.layout.common_toolbar_layout,null);
        try
        {
            if (m_iToolbarBgResId != 0)
            {
                toolbarview.setBackgroundResource(m_iToolbarBgResId);
            }
            m_ivBtnBack = (ImageView) toolbarview.findViewById(R.id.toolbar_back);
            m_ivRightBtn = (ImageView) toolbarview.findViewById(R.id.toolbar_rightbtn);
            m_tvTitle = (TextView) toolbarview.findViewById(R.id.toolbar_context);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return toolbarview;
    }

    /**
     * 初始化标题栏listener，传入的实体与点供标题栏右键回调使用
     * @param objlot
     * @param ptlot
     */
    public void initListenerFromApp(final EntityNo objlot, final Pnt ptlot)
    {
        // The back click prefers the registered listener and otherwise falls back to this
        // fragment's callback, which subclasses may override. Both are looked up at click time, so
        // a listener set later still takes effect.
        m_ivBtnBack.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (m_OnBackClickListener != null)
                {
                    m_OnBackClickListener.callback();
                }
                else
                {
                    callback();
                }
            }
        });
        // The entity and point are captured when this method is called. If no right-button
        // listener is set, the click does nothing.
        m_ivRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (m_RightBtnClickListener != null)
                {
                    m_RightBtnClickListener.onRightClick(objlot,ptlot);
                }
            }
        });
    }
}
