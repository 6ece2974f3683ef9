/*
 * Bottom-sheet dialog that starts navigation to a point in one of three external map apps. The
 * constructor stores the point and its EPSG code, inflates the layout and hides the button of each
 * app that is not installed. It then converts the point to EPSG4326 once and binds each button to
 * the matching ThirdMapOpen method. A notice is shown only when none of the three apps is
 * installed. Each setup step catches and prints its own exceptions, so a failure leaves the dialog
 * partly built rather than throwing to the caller.
 */
package com.jalnorex.zpubmap.navigation;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.jalnorex.zcommon.struct.Pnt;
import com.jalnorex.zmap.mapapi.map.constants.EpsgConstants;
import com.jalnorex.zmap.mapapi.struct.GeoPoint;
import com.jalnorex.zmap.proj4j.ZCoordinateTransform;
import com.jalnorex.zpub_map.R;

/**
 * 地图应用导航选择的弹窗，实现点击导航，然后分别跳转到三个地图运用中去
 */
public class MapAppSelectDialog extends BottomSheetDialog {
    private Context m_Context;
    private View m_DialogView;
    private Button m_GaoDeMapBtn;
    private Button m_BaiDuMapBtn;
    private Button m_TenXunMapBtn;
    private String m_sEpsgSrc;
    private Pnt m_Pnt;

    public MapAppSelectDialog(Context context, Pnt pnt, String epsg) {
        super(context, R.style.dialog_translucent);
        initMembers(context, pnt, epsg);
    }

    /**
     * Order matters: the views must be inflated before listeners are bound to them and before the
     * view becomes the content.
     */
    private void initMembers(Context context, Pnt pnt, String epsg) {
        try {
            this.m_Context = context;
            this.m_Pnt = pnt;
            this.m_sEpsgSrc = epsg;
            initView();
            initListener();
            setContentView(m_DialogView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        try {
            m_DialogView = LayoutInflater.from(m_Context).inflate(R.layout.dialog_map_app_select, null);
            m_GaoDeMapBtn = m_DialogView.findViewById(R.id.gao_de_map_btn);
            m_BaiDuMapBtn = m_DialogView.findViewById(R.id.bai_du_map_btn);
            m_TenXunMapBtn = m_DialogView.findViewById(R.id.ten_xun_map_btn);
            TextView no_app_tv = m_DialogView.findViewById(R.id.no_app_tv);

            //是否安装了高德地图
            boolean instGaoDe = isInstallPackage(ThirdMapOpen.PKG_GAODE_MAP);
            //是否安装了百度地图
            boolean instBaiDu = isInstallPackage(ThirdMapOpen.PKG_BAIDU_MAP);
            //是否安装了腾讯地图
            boolean instTenXun = isInstallPackage(ThirdMapOpen.PKG_TENXUN_MAP);

            // Each button is hidden on its own, so any mix of the three can remain visible.
            if (!instGaoDe)
                m_GaoDeMapBtn.setVisibility(View.GONE);
            if (!instBaiDu)
                m_BaiDuMapBtn.setVisibility(View.GONE);
            if (!instTenXun)
                m_TenXunMapBtn.setVisibility(View.GONE);

            // The notice is visible only when all three checks return false.
            if (!instGaoDe && !instBaiDu && !instTenXun)
                no_app_tv.setVisibility(View.VISIBLE);
            else
                no_app_tv.setVisibility(View.GONE);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initListener() {
        try {
            Double mapX = this.m_Pnt.getMapX();
            Double mapY = this.m_Pnt.getMapY();

            // The conversion happens once here, so every click uses the same coordinates, while
            // the note is read from m_Pnt at click time.
            GeoPoint wgsCoor = toWgsCoor(mapX, mapY);

            m_GaoDeMapBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Y is passed as latitude and X as longitude; for example, X=116.4 and Y=39.9
                    // become lat 39.9 and lon 116.4.
                    ThirdMapOpen.openGaoDeNavigation(getContext(), wgsCoor.getY(),
                            wgsCoor.getX(), m_Pnt.getNote());
                }
            });

            m_BaiDuMapBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    ThirdMapOpen.openBaiDuNavigation(getContext(), wgsCoor.getY(),
                            wgsCoor.getX(), m_Pnt.getNote());
                }
            });

            m_TenXunMapBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    ThirdMapOpen.openTenXunNavigation(getContext(), wgsCoor.getY(),
                            wgsCoor.getX(), m_Pnt.getNote());
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package the package manager cannot see,
     * and that maps to false; on Android 11 and later this also depends on which packages the app
     * may query.
     */
    private boolean isInstallPackage(String pkgName) {
        // 另一个应用的数据目录（/data/data/包名）自 Android 11 起不可见，由包管理器判断是否安装
        try {
            m_Context.getPackageManager().getPackageInfo(pkgName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 坐标转为wgs84
     */
    private GeoPoint toWgsCoor(double x, double y) {
        GeoPoint currWgs = new GeoPoint(x, y, 0);
        try {
            // The point is transformed only when a code is set and that code is not the EPSG4326
            // constant; with a null code the coordinates are used as they are.
            if (null != m_sEpsgSrc && m_sEpsgSrc != EpsgConstants.EPSG4326) {
                //如果设置过 Epsg
                ZCoordinateTransform coordinateTransform = ZCoordinateTransform.getInstance();
                currWgs = coordinateTransform.transform(currWgs, m_sEpsgSrc, EpsgConstants.EPSG4326);
            }
            return currWgs;
        } catch (Exception e) {
            // On failure the untransformed point is returned, and navigation then treats the
            // source coordinates as WGS84.
            e.printStackTrace();
        }
        return currWgs;
    }
}
