/*
 * Dialog for editing the server address held by the application's service config. Its fields and
 * the commit button are bound in initView, which must run before initData and initListener,
 * because both use those fields. initData fills the fields from the first Ip entry. On commit, the
 * IP, port and site name are saved to the "sp_common" preferences, and the first entry of the list
 * is updated.
 */
package com.jalnorex.zpubuicontrols.serverconfig;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.jalnorex.zcommon.cfg.ServiceCfg;
import com.jalnorex.zcommon.pub.ApplicationBase;
import com.jalnorex.zpubuibas.view.Dialog.base.CxBaseDialog;
import com.jalnorex.zpubuicontrols.R;

import java.util.List;

public class ServerConfigDialog extends CxBaseDialog {
    private IPEditText m_IpText;
    private EditText m_PortText;
    private EditText m_WebSiteText;
    private Button commintButton;
    /**
     * The list returned by getServiceCfg().getIpList() in initData. Only its first entry is ever
     * read or changed.
     */
    private List<ServiceCfg.Ip> mIpList;
    public ServerConfigDialog(Activity activity) {
        super(activity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.server_config_layout;
    }

    @Override
    public void initView() {
        super.initView();
        m_IpText = findViewById(R.id.ip_text);
        m_PortText = findViewById(R.id.port_text);
        m_WebSiteText = findViewById(R.id.website_text);
        commintButton = findViewById(R.id.commit_btn);
    }

    @Override
    public void initData() {
        super.initData();
        // Assumes the Application subclass is ApplicationBase, because the cast is needed to reach
        // getServiceCfg.
        mIpList = ((ApplicationBase)m_activity.getApplication()).getServiceCfg().getIpList();
        if (mIpList.size()>0) {
            m_IpText.setText(mIpList.get(0).getIp());
            m_PortText.setText(mIpList.get(0).getPort());
            m_WebSiteText.setText(mIpList.get(0).getWebSite());
        }
    }

    @Override
    public void initListener() {
        super.initListener();
        commintButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor =  m_activity.getSharedPreferences("sp_common",Context.MODE_PRIVATE).edit();
                // Only the IP is required. An empty port or site name is saved as an empty string.
                if (TextUtils.isEmpty(m_IpText.getText(getContext()).toString())) {
                    Toast.makeText(m_activity, "当前输入IP为空", Toast.LENGTH_SHORT).show();
                    return ;
                }
                editor.putString("website_ip",m_IpText.getText(getContext()).toString());
                editor.putString("website_port",m_PortText.getText().toString());
                editor.putString("website_name",m_WebSiteText.getText().toString());
                // commit() writes the preferences synchronously, before the in-memory entry is
                // updated and the dialog is dismissed.
                editor.commit();
                updateIp(m_IpText.getText(getContext()).toString(),m_PortText.getText().toString(),m_WebSiteText.getText().toString());
                Toast.makeText(m_activity, "服务修改成功!", Toast.LENGTH_SHORT).show();
                dismiss();
            }
        });
    }

    void updateIp(String ip,String port,String webSite){
        // With an empty list, nothing in memory changes, although the values were already saved to
        // preferences.
        if (mIpList.size()>0) {
            mIpList.get(0).setIp(ip);
            mIpList.get(0).setPort(port);
            mIpList.get(0).setWebSite(webSite);
        }
    }
}
