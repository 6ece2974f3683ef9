/*
 * Builds and shows an Android dialog, assembled entirely in code, for caching WMS map tiles
 * offline. The user types a minimum and a maximum zoom level, while the upper-left and lower-right
 * corner coordinates are shown read-only from the points given to the constructor. The caller
 * constructs the object with a WmsMng, which supplies the allowed zoom range, and the two corners,
 * then calls creatDialog to lay out, fill and show the dialog. Pressing the start button runs
 * cacheMap, which validates the inputs, puts the corners in order and builds a MapCacheTools for
 * the area and zoom range. It then asks for confirmation based on the count n that object exposes,
 * and hands off to DownloadClickListener only when n is within the threshold.
 */
package com.jalnorex.zmap.mapapi.map.wms.offline;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnorex.zmap.mapapi.map.wms.WmsMng;

import java.math.BigDecimal;

import unnamed.DownloadClickListener;
import unnamed.MapCacheTools;

/**
 * Serves as the click listener for both buttons; onClick dispatches on the view ID, so the IDs set
 * on the buttons in creatDialog must be the ones matched there.
 */
public class WmsMapCacheDlg implements View.OnClickListener {

	public Context m_Context=null;
	private WmsMng m_wmsMng=null;
	/**
	 * Null until the first accepted press of the start button, then replaced by a new instance on
	 * every later one.
	 */
	public MapCacheTools m_MapCacheTools=null;
	/**
	 * Assigned in creatDialog; onClick dismisses it, so the close button depends on creatDialog
	 * having run first.
	 */
	public AlertDialog mapCacheDlg=null;
	/**
	 * The corner arrays are kept by reference as passed; index 0 is read as x and index 1 as y, so
	 * each array needs at least two elements.
	 */
	private double[] m_dLeftPoint;
	private double[] m_dRightPoint;
	/**
	 * The allowed zoom range, read once from WmsMng in the constructor; it feeds the input hints
	 * and the range check in cacheMap.
	 */
	private int m_Zooms;
	private int m_Zoome;
	//组件(分为TextView和EditView)
	private LinearLayout layoutMax;
	private LinearLayout layoutMin;
	private LinearLayout linearLayoutPonitLeft;//左上角的经纬度Layout
	private LinearLayout linearLayoutPonitRight;//右下角的经纬度Layout
	private LinearLayout linearLayoutButton;
	private TextView m_TextViewMin;
	private TextView m_TextViewMax;
	private TextView m_TextViewPointLeft;
	private TextView m_TextViewPointRight;
	private EditText m_EditTextLeftX;
	private EditText m_EditTextLeftY;
	private EditText m_EditTextRightX;
	private EditText m_EditTextRightY;
	private EditText m_EditTextMin;
	private EditText m_EditTextMax;
	private Button m_ButtonOK;
	private Button m_ButtonCancel;
	//整体布局传进来的值
	private int m_screenWidth;
	private int m_screenHeight;
	//最大下载图片数
	private final int m_iThreshold = 20000;
	
	//为组件设置ID
	private static final int ED_MAP_MAX_LAYER   = 30000001;
	private static final int ED_MAP_MIN_LAYER   = 30000002;
	private static final int ED_LP_X            = 30000003;
	private static final int ED_LP_Y            = 30000004;
	private static final int ED_RP_X            = 30000005;
	private static final int ED_RP_Y            = 30000006;
	/**
	 * Only BUTTON_OK and BUTTON_CANCEL are matched in onClick; the other IDs are set on views but
	 * not looked up in this class.
	 */
	private static final int BUTTON_OK          = 30000013;
	private static final int BUTTON_CANCEL      = 30000015;
	
	/**
	 * Only stores the arguments and reads the zoom range from wmsMng, so wmsMng must be non-null;
	 * no views exist until creatDialog is called.
	 */
	public WmsMapCacheDlg(Context mContext,WmsMng wmsMng,double[] dLPLeft,double[] dLPRight,int iScreenWidth,int iScreenHeight){
		this.m_Context=mContext;
		this.m_dLeftPoint=dLPLeft;
		this.m_dRightPoint=dLPRight;
		this.m_screenWidth=iScreenWidth;
		this.m_screenHeight=iScreenHeight;
		this.m_wmsMng=wmsMng;
		this.m_Zooms=wmsMng.getZooms();
		this.m_Zoome=wmsMng.getZoome();
	}
	
	/**
	 * Creates every view and stores them in the fields, so calling it again replaces the previous
	 * views; cacheMap reads the EditText fields, so this must run before any click can reach it.
	 */
	public AlertDialog creatDialog(){
		//整体对话框
		mapCacheDlg= new AlertDialog.Builder(m_Context).create();
		
		//根布局layout和子布局layoutsub(min、max、point)
		LinearLayout.LayoutParams paramRoot    = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
		LinearLayout.LayoutParams paramsub1    = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams paramsub2    = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams paramTV      = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.FILL_PARENT);
		// 30 dp converted to pixels for this screen, e.g. 60 px at density 2.0; every row's label,
		// input and the start button reuse it as their top margin.
		int LayoutTopMargin=dip2px(m_Context,30);
		
		//根布局和子布局容器
		LinearLayout layout               = new LinearLayout(m_Context);                              //根布局	
		layout.setLayoutParams(paramRoot);
		layout.setOrientation(LinearLayout.VERTICAL);
		
		LinearLayout Sublayout                    = new LinearLayout(m_Context);                     //子布局说明
		Sublayout.setLayoutParams(paramsub1);
		Sublayout.setOrientation(LinearLayout.HORIZONTAL);
		// The header row: a title on the left and, in SubSublayout, the close button on the right,
		// both on the same blue background.
		Sublayout.setBackgroundColor(Color.rgb(4, 165, 243));
	    
		TextView mTextViewPublicMap               = new TextView(m_Context);                         //离线地图下载标识
		mTextViewPublicMap.setLayoutParams(paramTV);
		mTextViewPublicMap.setText("离线地图下载");
		mTextViewPublicMap.setTextColor(Color.WHITE);
		mTextViewPublicMap.setTextSize(20);
		mTextViewPublicMap.setGravity(Gravity.CENTER_VERTICAL);;
		
		LinearLayout SubSublayout         = new LinearLayout(m_Context);                             //子子布局说明
		// Filling the parent lets this container take the header's remaining width, and right
		// gravity then pushes the close button to the far right.
		SubSublayout.setLayoutParams(paramRoot);
		SubSublayout.setOrientation(LinearLayout.HORIZONTAL);
		SubSublayout.setGravity(Gravity.RIGHT);
		SubSublayout.setBackgroundColor(Color.rgb(4, 165, 243));
		
		// The width of 120 is in raw pixels, not passed through dip2px like the margins, so the
		// button's physical size varies with screen density.
		LinearLayout.LayoutParams paramBnCancle   = new LinearLayout.LayoutParams(120,LayoutParams.WRAP_CONTENT);
		m_ButtonCancel               = new Button(m_Context);                                                  //关闭离线地图
		m_ButtonCancel.setLayoutParams(paramBnCancle);
		m_ButtonCancel.setText("X");
		m_ButtonCancel.setTextColor(Color.BLACK);
		m_ButtonCancel.setId(BUTTON_CANCEL);
		m_ButtonCancel.setOnClickListener(this);
		//*Dialog头布局终
		
		SubSublayout.addView(m_ButtonCancel);
		Sublayout.addView(mTextViewPublicMap);
		Sublayout.addView(SubSublayout);
		//*Dialog中间布局始
		
		
		//地图级数设置条（包含最小级数、最大级数）
		layoutMin               = new LinearLayout(m_Context);
		layoutMin.setLayoutParams(paramTV);
		layoutMin.setOrientation(LinearLayout.HORIZONTAL);
		
		LinearLayout.LayoutParams paramTVMin   = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		paramTVMin.topMargin = LayoutTopMargin;//距上边高度
		paramTVMin.leftMargin  = 10;
		m_TextViewMin                 = new TextView(m_Context);        //最小级数
		m_TextViewMin.setText("输入地图最小级数：");
		m_TextViewMin.setTextSize(16);
		// The ID goes on the label; the value itself is read straight from m_EditTextMin in
		// cacheMap.
		m_TextViewMin.setId(ED_MAP_MIN_LAYER);
		m_TextViewMin.setLayoutParams(paramTVMin);
		
		LinearLayout.LayoutParams paramEDMin  = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		paramEDMin.topMargin = LayoutTopMargin;//距上边高度
		m_EditTextMin                 = new EditText(m_Context);        //最小级数
		// The hint shows the allowed range from WmsMng, e.g. 3 and 18 appear as 3-18 after the
		// prefix.
		m_EditTextMin.setHint("级数为"+this.m_Zooms+"-"+this.m_Zoome);
		// Number input without the signed flag limits typing to digits, so cacheMap's
		// Integer.parseInt gets digit-only text once the empty case is excluded.
		m_EditTextMin.setInputType(InputType.TYPE_CLASS_NUMBER);
		m_EditTextMin.setTextSize(16);
		m_EditTextMin.setLayoutParams(paramEDMin);
		
		layoutMin.addView(m_TextViewMin);
		layoutMin.addView(m_EditTextMin);
		
		layoutMax               = new LinearLayout(m_Context);
		layoutMax.setLayoutParams(paramTV);
		layoutMax.setOrientation(LinearLayout.HORIZONTAL);
		
		LinearLayout.LayoutParams paramTVMax  = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		paramTVMax.topMargin = LayoutTopMargin;
		paramTVMax.leftMargin  = 10;
		m_TextViewMax                 = new TextView(m_Context);        //最大级数
		m_TextViewMax.setText("输入地图最大级数：");
		m_TextViewMax.setTextSize(16);
		m_TextViewMax.setId(ED_MAP_MAX_LAYER);
		m_TextViewMax.setLayoutParams(paramTVMax);
		
		LinearLayout.LayoutParams paramEDMax   = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		paramEDMax.topMargin = LayoutTopMargin;
		m_EditTextMax                 = new EditText(m_Context);        //最大级数
		m_EditTextMax.setHint("级数为"+this.m_Zooms+"-"+this.m_Zoome);
		m_EditTextMax.setInputType(InputType.TYPE_CLASS_NUMBER);
		m_EditTextMax.setTextSize(16);
		m_EditTextMax.setLayoutParams(paramEDMax);
		
		layoutMax.addView(m_TextViewMax);
		layoutMax.addView(m_EditTextMax);
		
		
		//地图左上角点选容器（包含左上角点的经纬度）
		LinearLayout.LayoutParams paramLPPoint   = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
		linearLayoutPonitLeft               = new LinearLayout(m_Context);
		linearLayoutPonitLeft.setLayoutParams(paramLPPoint);
		linearLayoutPonitLeft.setOrientation(LinearLayout.HORIZONTAL);
		
		LinearLayout.LayoutParams paramTVPointLeft  = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		paramTVPointLeft.topMargin = LayoutTopMargin;
		paramTVPointLeft.leftMargin  = 10;
		m_TextViewPointLeft                 = new TextView(m_Context); //左上角点坐标
		m_TextViewPointLeft.setText("左上角点坐标：");
		m_TextViewPointLeft.setTextSize(13);
		m_TextViewPointLeft.setLayoutParams(paramTVPointLeft);
		
		LinearLayout.LayoutParams paramEDPointLeftX   = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		paramEDPointLeftX.topMargin = LayoutTopMargin;//距上边高度
		m_EditTextLeftX                 = new EditText(m_Context); //左上角X的值
		m_EditTextLeftX.setId(ED_LP_X);
		m_EditTextLeftX.setHint("输入X值");
		// Disabled so the user cannot type a corner; its text is set near the end of creatDialog
		// from the points passed to the constructor.
		m_EditTextLeftX.setEnabled(false);
		m_EditTextLeftX.setTextSize(13);
		m_EditTextLeftX.setLayoutParams(paramEDPointLeftX);
		
		LinearLayout.LayoutParams paramEDPointLeftY   = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		paramEDPointLeftY.topMargin = LayoutTopMargin;
		// An 8 dp gap separates the X and Y fields of the same corner.
		paramEDPointLeftY.leftMargin  = dip2px(m_Context, 8); 
		m_EditTextLeftY                 = new EditText(m_Context); //左上角Y的值
		m_EditTextLeftY.setId(ED_LP_Y);
		m_EditTextLeftY.setHint("输入Y值");
		m_EditTextLeftY.setEnabled(false);
		m_EditTextLeftY.setTextSize(13);
		m_EditTextLeftY.setLayoutParams(paramEDPointLeftY);
		
		linearLayoutPonitLeft.addView(m_TextViewPointLeft);
		linearLayoutPonitLeft.addView(m_EditTextLeftX);
		linearLayoutPonitLeft.addView(m_EditTextLeftY);
		
		//右下角坐标点容器
		linearLayoutPonitRight               = new LinearLayout(m_Context);
		linearLayoutPonitRight.setLayoutParams(paramsub1);
		linearLayoutPonitRight.setOrientation(LinearLayout.HORIZONTAL);
		
		LinearLayout.LayoutParams paramTVPointRight  = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		paramTVPointRight.topMargin = LayoutTopMargin;
		paramTVPointRight.leftMargin  = 10;
		m_TextViewPointRight                 = new TextView(m_Context); //右下角点坐标
		m_TextViewPointRight.setText("右下角点坐标：");
		m_TextViewPointRight.setTextSize(13);
		m_TextViewPointRight.setLayoutParams(paramTVPointRight);
		
		LinearLayout.LayoutParams paramEDPointRightX   = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		paramEDPointRightX.topMargin = LayoutTopMargin;//距上边高度
		m_EditTextRightX                 = new EditText(m_Context); //右下角X的值
		m_EditTextRightX.setId(ED_RP_X);
		m_EditTextRightX.setHint("输入X值");
		m_EditTextRightX.setEnabled(false);
		m_EditTextRightX.setTextSize(13);
		m_EditTextRightX.setLayoutParams(paramEDPointRightX);
		
		LinearLayout.LayoutParams paramEDPointRightY   = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		paramEDPointRightY.topMargin = LayoutTopMargin;
		paramEDPointRightY.leftMargin  = dip2px(m_Context, 8); 
		m_EditTextRightY                 = new EditText(m_Context); //右下角Y的值
		m_EditTextRightY.setId(ED_RP_Y);
		m_EditTextRightY.setHint("输入Y值");
		m_EditTextRightY.setEnabled(false);
		m_EditTextRightY.setTextSize(13);
		m_EditTextRightY.setLayoutParams(paramEDPointRightY);
		
		linearLayoutPonitRight.addView(m_TextViewPointRight);
		linearLayoutPonitRight.addView(m_EditTextRightX);
		linearLayoutPonitRight.addView(m_EditTextRightY);
		
		
		//确定按钮
		linearLayoutButton                   = new LinearLayout(m_Context);
		linearLayoutButton.setLayoutParams(paramsub1);
		linearLayoutButton.setOrientation(LinearLayout.HORIZONTAL);
		
		LinearLayout.LayoutParams paramBnOK   = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
		paramBnOK.topMargin    = LayoutTopMargin;
		paramBnOK.leftMargin   = 10;
		paramBnOK.rightMargin  = 10;;
		m_ButtonOK              = new Button(m_Context);           //离线地图制作OK键
		m_ButtonOK.setText("开始离线缓存");
		m_ButtonOK.setTextColor(Color.BLACK);
		m_ButtonOK.setId(BUTTON_OK);
		m_ButtonOK.setLayoutParams(paramBnOK);
		m_ButtonOK.setOnClickListener(this);
		
		linearLayoutButton.addView(m_ButtonOK);
		
		//各布局装载到主布局中
		layout.addView(Sublayout);
		layout.addView(layoutMin);
		layout.addView(layoutMax);
		layout.addView(linearLayoutPonitLeft);
		layout.addView(linearLayoutPonitRight);
		layout.addView(linearLayoutButton);
		
		
		mapCacheDlg.setView(layout);
		// Non-cancelable, so the back key and touches outside do not close the dialog; the close
		// button's dismiss in onClick is the way out offered here.
		mapCacheDlg.setCancelable(false);
		
		//到此为止，我们的dialog就算布局好了



		BigDecimal temp_X_left_point = new BigDecimal(this.m_dLeftPoint[0]);  
		BigDecimal temp_Y_left_point = new BigDecimal(this.m_dLeftPoint[1]);
		BigDecimal temp_X_right_point = new BigDecimal(this.m_dRightPoint[0]);  
		BigDecimal temp_Y_right_point = new BigDecimal(this.m_dRightPoint[1]);
		//高精度计算
		double value_x_left=temp_X_left_point.setScale(8, BigDecimal.ROUND_HALF_UP).doubleValue();
		double value_y_left=temp_Y_left_point.setScale(8, BigDecimal.ROUND_HALF_UP).doubleValue();
		double value_x_right=temp_X_right_point.setScale(8, BigDecimal.ROUND_HALF_UP).doubleValue();
		double value_y_right=temp_Y_right_point.setScale(8, BigDecimal.ROUND_HALF_UP).doubleValue();
		
		//赋值
		m_EditTextLeftX.setText(String.valueOf(value_x_left));
		m_EditTextLeftY.setText(String.valueOf(value_y_left));
		m_EditTextRightX.setText(String.valueOf(value_x_right));
		m_EditTextRightY.setText(String.valueOf(value_y_right));
		//显示创建的dialog
		mapCacheDlg.show();
		return mapCacheDlg;
		
	}

	@Override
	public void onClick(View v) {
		// Clicks on views with any other ID fall through and do nothing.
		switch (v.getId()){
		case BUTTON_OK:
			cacheMap();
			break;
		case BUTTON_CANCEL:
			mapCacheDlg.dismiss();
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * Runs its checks in a fixed order and stops at the first failure with a short toast; only
	 * when every check passes does it build MapCacheTools and show a confirmation dialog.
	 */
	private void cacheMap(){
		String iZoomMin=m_EditTextMin.getText().toString();
		String iZoomMax=m_EditTextMax.getText().toString();
		
		String LPX=m_EditTextLeftX.getText().toString();
		String LPY=m_EditTextLeftY.getText().toString();
		String RPX=m_EditTextRightX.getText().toString();
		String RPY=m_EditTextRightY.getText().toString();
		
		 //首先判断级数是否合法
	     if (iZoomMin.equals("") ||iZoomMin==null||iZoomMax.equals("") ||iZoomMax==null)
	     {
	         Toast.makeText(m_Context, "级数不能为空", Toast.LENGTH_SHORT).show();
	         return;
	     }
	     // Runs after the empty check, so parseInt never receives an empty string; e.g. with an
	     // allowed range of 3-18, a minimum of 2 or a maximum of 19 stops here.
	     if (Integer.parseInt(iZoomMin) < this.m_Zooms || Integer.parseInt(iZoomMin) > this.m_Zoome
	         || Integer.parseInt(iZoomMax) < this.m_Zooms || Integer.parseInt(iZoomMax) > this.m_Zoome)
	     {
	         Toast.makeText(m_Context, "级数仅能为"+this.m_Zooms+"-"+this.m_Zoome, Toast.LENGTH_SHORT).show();
	         return;
	     }
	     // Equal values pass, so a single level can be cached; e.g. minimum 8 with maximum 5 stops
	     // here.
	     if (Integer.parseInt(iZoomMin) > Integer.parseInt(iZoomMax)){
	    	 Toast.makeText(m_Context, "最小级数应小于最大级数", Toast.LENGTH_SHORT).show();
	         return;
		 }
	     //接着判断左上角和右下角的数据
	     if (LPX.equals("") || LPX==null || LPY.equals("") || LPY==null)
	     {
	         Toast.makeText(m_Context, "左上角点不能为空", Toast.LENGTH_SHORT).show();
	         return;
	     }
	     // Text that is exactly "0" or "0.0" counts as no point chosen on the map.
	     if (RPX.equals("0") || RPX.equals("0.0") || RPX ==null|| RPY.equals("0") || RPY.equals("0.0") || RPY==null)
	     {
	         Toast.makeText(m_Context, "请先完成地图选点", Toast.LENGTH_SHORT).show();
	         return;
	     }
	     // The same no-point rule for the upper-left corner, checked after the lower-right one, so
	     // both unset corners give the same message.
	     if (LPX.equals("0") || LPX.equals("0.0") || LPX==null|| LPY.equals("0") || LPY.equals("0.0") || LPY==null)
	     {
	         Toast.makeText(m_Context, "请先完成地图选点", Toast.LENGTH_SHORT).show();
	         return;
	     }
	     if (RPX.equals("0") || RPX==null|| RPY.equals("0") || RPY==null)
	     {
	         Toast.makeText(m_Context, "右下角点不能为空", Toast.LENGTH_SHORT).show();
	         return;
	     }
		
	     //我要传给MapCacheTools的内容是iZoomMin,iZoomMax,LPX,LPY,RPX,RPY（都是string类型，转化成double型）
	     double[] dleftPoint  = new double[2];
	     double[] drightPoint = new double[2];
	     int[] iZooms         = new int[2];
	     
	     dleftPoint[0]        = Double.parseDouble(LPX);//左上角点的x
	     dleftPoint[1]        = Double.parseDouble(LPY);
	     drightPoint[0]       = Double.parseDouble(RPX);
	     drightPoint[1]       = Double.parseDouble(RPY);
	     
	     if (dleftPoint[0] > drightPoint[0]) // 确保左上角点的x坐标小于右下角的，Y坐标大于右下角的
         {
             double x = dleftPoint[0];
             dleftPoint[0] = drightPoint[0];
             drightPoint[0] = x;
         }
         // Together with the x swap above, the left point ends up with the smaller x and the
         // larger y; e.g. left (120.5, 30.1) and right (116.2, 39.8) become left (116.2, 39.8) and
         // right (120.5, 30.1).
         if (dleftPoint[1] < drightPoint[1])
         {
             double y = dleftPoint[1];
             dleftPoint[1] = drightPoint[1];
             drightPoint[1] = y;
         }
	     
         // Index 0 holds the minimum zoom and index 1 the maximum, already checked to lie in range
         // with minimum not above maximum.
         iZooms[0]            = Integer.parseInt(iZoomMin);
         iZooms[1]            = Integer.parseInt(iZoomMax);
         
	     // A new MapCacheTools is built on every valid press, before the user confirms, from the
	     // screen size, the ordered corners and the zoom pair.
	     this.m_MapCacheTools=new MapCacheTools(m_Context, m_wmsMng, this.m_screenWidth, this.m_screenHeight,
				dleftPoint, drightPoint,iZooms);
	     
	     
	     // n is read right after construction; the messages below present it to the user as the
	     // number of images the selection covers.
	     int n=this.m_MapCacheTools.n;
	     
	     AlertDialog.Builder builder=new AlertDialog.Builder(m_Context);
	     // The comparison is strict, so exactly 20000 images still reaches the confirmation
	     // branch.
	     if(n>m_iThreshold){
	    	 	builder.setTitle("重要提示！");
				builder.setMessage("当前选择的地图范围和级数对应"+n+"张图片，大于下载工具所能接受的最大下载量("+m_iThreshold+"张),请缩小地图范围或地图级别，分批下载");
				// A null listener makes the button only close the prompt, so nothing is downloaded
				// in this branch.
				builder.setPositiveButton("好的", null);
				builder.create().show();
	     }else{
	    	 builder.setTitle("重要提示！");
			 builder.setMessage("当前选择的地图和级数对应"+n+"张图片，点击确定进行下载（下载过的图片不会再次下载）");
	    	 // DownloadClickListener receives this object, whose public fields include the
	    	 // MapCacheTools built just above; the negative button only closes the prompt.
	    	 builder.setPositiveButton("确定", new DownloadClickListener(this));  
	    	 builder.setNegativeButton("取消",null);
	    	 builder.create().show();
	     }

	}
	
	//dp转像素
    public static int dip2px(Context context, float dpValue) {
        // Multiplies by the screen density and adds 0.5 before truncating, which rounds positive
        // results to the nearest pixel, e.g. 30 dp at density 2.0 gives 60.5 and then 60.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

  //px--到-->dp
    public static int px2dip(Context context, float pxValue) {
        // Divides by the density and rounds the same way, e.g. 45 px at density 1.5 gives 30.5 and
        // then 30.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);

    }

}
