/*
 * Screen for confirming that an event has been repaired: it shows the current user, department and
 * time, collects photos, and submits a confirmation tied to the event passed in as the fragment's
 * object. Photos come in through onActivityResult, are compressed by the presenter, and return via
 * showOtherSucceedData into m_listMedia, the list the grid adapter shows. Submitting runs a chain
 * of replies through doAsyncTask: the Add reply's new id is parked in the grid's tag, and the
 * UpdateAtt reply starts media creation with that id. The submit button stays disabled during the
 * chain and is re-enabled on failure.
 */
package com.jalnorex.zpubuievent.accident.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.jalnorex.zcommon.media.DocUpDown;
import com.jalnorex.zcommon.pub.ApplicationBase;
import com.jalnorex.zcommon.util.ValueUtil;
import com.jalnorex.zpubbas.util.ArrayUtil;
import com.jalnorex.zpubbas.util.FastJsonUtil;
import com.jalnorex.zpubbas.util.TimeUtil;
import com.jalnorex.zpubdb.bean.base.BaseModel;
import com.jalnorex.zpubdb.engine.DataSourceEngine;
import com.jalnorex.zpubdb.method.DBUserMethod;
import com.jalnorex.zpubuibas.adapter.ListViewBaseAdapter;
import com.jalnorex.zpubuibas.fragment.base.BaseFragment;
import com.jalnorex.zpubuibas.fragment.base.FunctionFragment;
import com.jalnorex.zpubuibas.util.AdapterViewUtil;
import com.jalnorex.zpubuibas.util.DialogUtil;
import com.jalnorex.zpubuibas.viewmanager.FragmentStack;
import com.jalnorex.zpubuicontainer.photobrowse.adapter.PhotoPictureSelectAdapter;
import com.jalnorex.zpubuicontainer.photobrowse.fragment.PhotoBrowseFragment;
import com.jalnorex.zpubuievent.R;
import com.jalnorex.zpubuievent.accident.bean.PatEvent;
import com.jalnorex.zpubuievent.accident.bean.PateventConfirm;
import com.jalnorex.zpubuievent.accident.constant.AccidentEntityConstant;
import com.jalnorex.zpubuievent.accident.def.PatEventDef;
import com.jalnorex.zpubuievent.accident.presenter.AccidentConfirmConstant;
import com.jalnorex.zpubuievent.accident.presenter.AccidentConfirmPresenter;
import com.jalnorex.zpubuievent.accident.util.AccidentUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.jalnorex.zpubuibas.util.WindowsUtil;
import com.jalnorex.zcommon.pub.CxServiceNoDef;

/**
 * 修复核实
 */
public class AccidentConfirmFragment extends FunctionFragment implements AccidentConfirmConstant.IViewDelegate
{
	/**
	 * Shared instance returned by getInstance; it lives until callback clears it, so reopening the
	 * screen in between reuses the same fragment and its fields.
	 */
	protected static BaseFragment m_Instance = null;
	/**视频下载*/
	private DocUpDown m_docUpDown;
	public static BaseFragment getInstance()
	{
		if (m_Instance == null)
			m_Instance = new AccidentConfirmFragment();
		return m_Instance;
	}
	private GridView m_gridView;
	private DataSourceEngine m_dataSourceEngine;
	protected AccidentUtil m_utils = AccidentUtil.getInstance();
	protected AccidentConfirmConstant.ServiceDelegate m_serviceDelegate;
	/**
	 * Photo paths shown in the grid; the adapter is built over this same list, so entries added
	 * here appear after a refresh. The first refresh appends a null placeholder, and since the
	 * list is normally still empty then, that null sits at index 0 ahead of every photo path.
	 */
	private List<String> m_listMedia;
	/**
	 * 回调
	 */
	@Override
	public void callback()
	{
		super.callback();
		// Clearing the shared instance makes the next getInstance build a fresh fragment with an
		// empty photo list.
		m_Instance = null;
	}
	/**
	 * 加载布局文件
	 *
	 * @return
	 */
	@Override
	protected int getLayoutId()
	{
		return R.layout.accident_fragment_confirm;
	}
	/**
	 * 初始化
	 **/
	@Override
	protected void initView()
	{
		try
		{
			String title = "修复确认";
			setTitle((ViewGroup) m_ContentView.findViewById(R.id.content), title, this);
			// The presenter gets this fragment as its view delegate; later calls through
			// m_serviceDelegate also pass this fragment back to it.
			m_serviceDelegate = new AccidentConfirmPresenter(getActivity(), this);

			m_gridView = (GridView) findView(R.id.picGridView);
			m_dataSourceEngine = new DataSourceEngine((ApplicationBase) getActivity().getApplication());
			//视频
			ApplicationBase applicationBase= (ApplicationBase) getActivity().getApplication();
			/**视频下载*/
			m_docUpDown = new DocUpDown(getActivity(), this, applicationBase.getServiceCfg());
			// The list must exist before setViewData, whose grid refresh appends the placeholder
			// to it.
			m_listMedia = new ArrayList<>();

			setViewData();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * 服务返回值处理
	 *
	 * @param service
	 * @param message
	 */
	@Override
	public void showOtherSucceedData(String service, Object message)
	{
		try
		{
			// Only compression results are handled; the map's FilePath entry is the compressed
			// photo, appended after the placeholder and any earlier photos.
			if (service.equals("compressFiles"))
			{
				HashMap<String, Object> map=(HashMap<String, Object>) message;
				String filePath=(String) map.get("FilePath");
				m_listMedia.add(filePath);
				notifyDataSetChangedGridView();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * 服务发送数据处理
	 *
	 * @param serviceNo
	 * @param content
	 * @param message
	 */
	@Override
	public void doAsyncTask(String serviceNo, Object content, String message)
	{
		try
		{
			switch (serviceNo)
			{
				// Reply to the create request, the first step of the submit chain.
				case CxServiceNoDef.Add:
					dealCreatePatEvent(content);
					break;
				// Reply to the update request, the second step of the chain.
				case CxServiceNoDef.UpdateAtt:
					dealUpdatePatEvent(content);
					break;
				case CxServiceNoDef.Doc_UpLoad:
					// When the upload reply content is the string "0", the message text is
					// forwarded instead of the content.
					m_serviceDelegate.dealCreateMedia("0".equals(content) ? message : content, m_docUpDown);
					break;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// Any failure, including an empty reply list, shows the raw reply. A failed create or
			// update re-enables the submit button so the user can retry.
			if (CxServiceNoDef.Add.equals(serviceNo) || CxServiceNoDef.UpdateAtt.equals(serviceNo))
			{
				findView(R.id.btn_submit).setClickable(true);
			}
			showToast(String.valueOf(content));
		}
	}
	/**
	 * Parses the create reply as a BaseModel list and reads only its first entry. On success the
	 * new record id goes into the grid's tag, where dealUpdatePatEvent reads it after the next
	 * reply, and the event object is then updated. On failure the button is re-enabled and the
	 * server message is shown.
	 */
	private void dealCreatePatEvent(Object content)
	{
		List<BaseModel> list=FastJsonUtil.toList(content.toString(), BaseModel.class);
		BaseModel baseModel =list.get(0);
		if(baseModel.isSucess()){
			// setTag boxes the int into an Integer, matching the cast in dealUpdatePatEvent; the
			// tag is the only place the id is kept between the two replies.
			m_gridView.setTag(baseModel.getId().intValue());
			m_serviceDelegate.updatePatEvent((PatEvent)getObject(),this);
		}else{
			findView(R.id.btn_submit).setClickable(true);
			showToast("创建失败"+baseModel.getMsg());
		}
	}
	private void dealUpdatePatEvent(Object content)
	{
		List<BaseModel> list=FastJsonUtil.toList(content.toString(), BaseModel.class);
		BaseModel baseModel =list.get(0);
		if(baseModel.isSucess()){
			// createMedia gets the new id and the photo list and reports whether uploads follow;
			// when it returns false nothing remains to send, so the success path runs at once.
			boolean isNext= m_serviceDelegate.createMedia((Integer) m_gridView.getTag(),m_docUpDown,m_listMedia);
			if(!isNext){
				createAccidentSucess();
			}
		}else{
			findView(R.id.btn_submit).setClickable(true);
			showToast("创建失败"+baseModel.getMsg());
		}
	}
	/**
	 * 点击事件
	 *
	 * @param v
	 **/
	@Override
	public void onClick(View v)
	{
		// Submit, grid item and delete icon clicks are told apart only by view id.
		int id = v.getId();
		if (id == R.id.btn_submit)
		{
			doClickFltSubmitac(v);
		}
		else if (id == R.id.grid_item)
		{
			doClickGridItemView(v);
		}
		else if (id == R.id.iv_delete)
		{
			doClickDeletePhotoView(v);
		}
	}
	/**
	 * The date field is filled once, when the screen opens, and getPateventConfirm later reads it
	 * back as the confirmation date. The recorded time is therefore when the screen was shown, not
	 * when it was submitted.
	 */
	protected void setViewData()
	{
		try
		{
			((TextView) findView(R.id.et_name)).setText(DBUserMethod.getUser().getName());
			((TextView) findView(R.id.et_department)).setText(DBUserMethod.getUser().getOrgan());
			((TextView) findView(R.id.et_data)).setText(TimeUtil.getNowYMDHMSTime());
			notifyDataSetChangedGridView();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * 刷新数据
	 */
	protected void notifyDataSetChangedGridView()
	{
		try
		{
			// On the first call the grid has no adapter yet, so the null placeholder is appended
			// and the adapter is built over m_listMedia itself; later calls only notify it.
			BaseAdapter albumAdapter = (BaseAdapter) m_gridView.getAdapter();
			if (albumAdapter == null)
			{
				m_listMedia.add(null);
				PhotoPictureSelectAdapter photoPictureSelectAdapter = new PhotoPictureSelectAdapter(getActivity(),
						m_listMedia);
				m_gridView.setAdapter(photoPictureSelectAdapter);
			}
			else
			{
				albumAdapter.notifyDataSetChanged();
			}
			// The height is recomputed on both paths because the item count may have changed.
			AdapterViewUtil.setGridViewHeight(m_gridView);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * 提交按钮点击事件
	 *
	 * @return
	 */
	private void doClickFltSubmitac(final View v)
	{
		try
		{
			// Submission starts only after the user confirms this dialog.
			DialogUtil.showDialog(this, "温馨提示", "请检查后确保信息无误，确定要提交？", R.mipmap.accident_manage_ic_about, new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int i)
				{
					// -1 is DialogInterface.BUTTON_POSITIVE, so only the confirming button
					// submits; any other button just closes the dialog.
					if (i == -1)
					{
						// Disabling the button first stops a second tap from creating a second
						// record. It is re-enabled only on the failure paths in doAsyncTask,
						// dealCreatePatEvent and dealUpdatePatEvent.
						v.setClickable(false);
						m_serviceDelegate.createPatEvent(AccidentConfirmFragment.this);
					}
				}
			});
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * 点击图片
	 */
	private void doClickGridItemView(View view)
	{
		try
		{
//			画廊
			int item = m_gridView.getPositionForView(view);
//		    弹出相机
			String path = (String) m_gridView.getAdapter().getItem(item);
			// An empty path means the placeholder slot, which opens the camera dialog instead of
			// the photo browser.
			if (ValueUtil.isEmpty(path))
			{
				DialogUtil.showCameraDialog(getActivity());
			}
			else
			{
				Map<String,Object> map=new HashMap<>();
				ArrayList<String> arrayList=new ArrayList<>();
				// A copy is filtered so the browser sees only real paths, while m_listMedia keeps
				// its placeholder for the grid.
				arrayList.addAll(m_listMedia);
				ArrayUtil.removeNullElements(arrayList);//注意不要动m_listMedia
				map.put("list",arrayList);
				// The placeholder at index 0 shifts every photo by one, so the position is
				// decremented. With m_listMedia [null, a, b], tapping position 2 opens the browser
				// at index 1 of [a, b], which is b.
				item--;
				map.put("position",item);
				FragmentStack.getInstance().showFragment(R.id.container_main, getFragmentManager(), PhotoBrowseFragment.getInstance(),  map);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * 删除图片
	 */
	private void doClickDeletePhotoView(View view)
	{
		try
		{
			// The position is taken from the row holding the tapped delete icon.
			int position = m_gridView.getPositionForView(view);
			ListViewBaseAdapter photoPictureSelectAdapter = (ListViewBaseAdapter) m_gridView.getAdapter();
			photoPictureSelectAdapter.removeItem(position);
			// The height is recomputed because the grid now holds one item fewer.
			AdapterViewUtil.setGridViewHeight(m_gridView);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * 压缩图片，相机、相册 回调
	 *
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		try
		{
			// Request 1003 needs an OK result and an intent. The path m_utils derives from that
			// intent is sent for compression, and the compressed path returns through
			// showOtherSucceedData; an empty path only shows a toast.
			if (requestCode == 1003 && resultCode == Activity.RESULT_OK && data != null)
			{//相机
				String path = m_utils.isCompressImageNext(getActivity(), data);
				if ((!ValueUtil.isEmpty(path)))
				{
					//该服务参数为：压缩的文件名、压缩后的用户ID、上传的网络路径
					m_serviceDelegate.compressFiles(path, "compress", "compress");
				}
				else
				{
					showToast("图片路径无效");
				}
			}
			else if (requestCode == WindowsUtil.REQUEST_CAMERA)
			{//地图截屏
				if (resultCode == Activity.RESULT_OK)
				{
					// The screenshot path is read from the window's decor view tag, so it must be
					// stored there before this result arrives; if no tag is set, null is passed to
					// compressFiles.
					String filePath = (String) getActivity().getWindow().getDecorView().getTag();
					//该服务参数为：压缩的文件名、压缩后的用户ID、上传的网络路径
					m_serviceDelegate.compressFiles(filePath, "compress", "compress");
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * 事件创建成功
	 */
	@Override
	public void createAccidentSucess()
	{
		// Shows the toast, then runs callback, which also clears the shared instance.
		showToast("创建成功");
		callback();
	}
	@Override
	public PateventConfirm getPateventConfirm()
	{
		// Builds the confirmation record from the form and the event under confirmation. Any
		// exception is logged, and the partly filled record is still returned.
		PateventConfirm pateventConfirm = new PateventConfirm();
		try
		{
			//录入的编辑信息-事件详情
			String econtent = ((TextView) findView(R.id.et_sjxq)).getText().toString();
			// Empty details leave econtent unset rather than storing an empty string.
			if (!ValueUtil.isEmpty(econtent))
			{
				pateventConfirm.setEcontent(econtent);
			}
			// The record is linked to the event by major code 61, minor code 1 and the event's id,
			// so getObject must return a PatEvent.
			pateventConfirm.setGlmajor(PatEventDef.MAJOR_PAT61);
			pateventConfirm.setGlminor(AccidentEntityConstant.MINOR_PAT61_EVENT);
			pateventConfirm.setGlid(((PatEvent) getObject()).getId());
			pateventConfirm.setUserid(DBUserMethod.getUserID());

			String username = DBUserMethod.getUser().getName();
			try
			{
				// The name is URL-encoded as UTF-8. Every Java platform supports UTF-8, so the
				// fallback that keeps the raw name should not be reached.
				username = URLEncoder.encode(username, "UTF-8");
			}
			catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}
			pateventConfirm.setUsername(username);
			pateventConfirm.setQrrq(((TextView) findView(R.id.et_data)).getText().toString());
			pateventConfirm.setDepartment(DBUserMethod.getUser().getOrgan());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return pateventConfirm;
	}
}
