package com.jalnorex.zpubattributes.inter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.jalnorex.zcommon.media.DocUpDown;
import com.jalnorex.zpubattributes.model.CurrentTableInfo;
import com.jalnorex.zpubattributes.utils.PictureUtil;
import com.jalnorex.zpubdb.bean.business.Media;
import com.jalnorex.zpubdb.bean.sys.Fld;
import com.jalnorex.zpubdb.bean.sys.Fldvalue;

import java.util.List;
import java.util.Map;

/**
 * View that builds attribute forms from Fld field definitions, creating edit boxes, spinners,
 * date, photo and hand-drawing fields. It then reads the entered values back. Most builders
 * declare Exception, so callers must handle failures while building the layout.
 */
public interface IAttributeView {
    /**
     * 设置表名和模式
     * @param code 表名
     * @throws Exception
     */
    void setCode(String code) throws Exception;

    /**
     * 读取布局--表+字段
     *@param tabName  表名
     *@param detailedFlds 字段
     *@param listfldvalue 字段值
     */
    void loadFldLayout(final ViewGroup contentView, String tabName, List<Fld> detailedFlds, List<Fldvalue> listfldvalue, final List<Media> listmedia, Map<String, String> ralationship) throws Exception;

    /**
     * 读取布局
     *
     * @throws Exception
     */
    void loadSpinnerLayout(ViewGroup contentView, Fld fld,String value) throws Exception;
    /**
     * 读取输入框显示布局
     *
     * @throws Exception
     */
    void loadEditTextLayout(ViewGroup contentView, Fld fld,String value) throws Exception;
    /**
     * 读取时间日期底层选择框布局
     *
     * @throws Exception
     */
    void loadDateLayout(ViewGroup contentView, Fld fld,String value) throws Exception;
    /**
     * 读取手绘图布局
     * @param contentView
     * @param fld
     * @throws Exception
     */
    void loadHandDrawLayout(ViewGroup contentView, Fld fld,String path,List<Media> listMedia) throws Exception;
    /**
     * 加载照片
     * @param contentView  画布
     * @param fld 字段
     * @throws Exception
     */
    void loadImageLayout(ViewGroup contentView, Fld fld,List<Media> listmedia) throws Exception;

    /**
     * 按键布局
     * @param contentView
     * @param fld
     * @param command
     * @param buttonValue
     * @throws Exception
     */
    void loadButtonLayout(ViewGroup contentView, Fld fld,int command,String buttonValue) throws Exception;

    /**
     * 加分割线与副标题
     * @param contentView
     * @throws Exception
     */
    void addDividingSpan(ViewGroup contentView) throws Exception;

    /**
     * 绘制单个时间框  可选是否可编辑的模式
     * @param parent  画布
     * @param fld    Fld信息
     * @throws Exception
     */
    EditText loadSingerDateLayout(ViewGroup parent, Fld fld,boolean isReack) throws Exception;

    /**
     * 绘制 单个输入框呈现模式
     *
     * @param parent       画布
     * @param fld          Fld 字段属性描述对象
     * @param tableContent 单个输入框内容
     * @throws Exception
     */
    EditText loadSingerEditTextLayout(ViewGroup parent, Fld fld, String tableContent,boolean isReack) throws Exception;

    /**
     * 加载值选择框至App画布上(首行竖排方式)
     *
     * @param parent 画布
     * @param fld    Fld 字段属性描述对象
     * @param items  选择框内容
     * @return 值域输入框
     * @throws Exception
     */
    Spinner loadSingerPortraitSpinnerLayout(ViewGroup parent, Fld fld, List<String> items, SpinnerClickListener spinnerClickListener) throws Exception;

    /**
     * 加载者类型选择框至App画布上(首行竖排方式)
     *
     * @param parent 画布
     * @param fld    Fld 字段属性描述对象
     * @param items  选择框内容
     * @return 值域输入框
     * @throws Exception
     */
    Spinner loadSingerTypeSpinnerLayout(ViewGroup parent, Fld fld, List<String> items, SpinnerClickListener spinnerClickListener) throws Exception;

    /**
     * 加载值选择框至App画布上
     *
     * @param parent 画布
     * @param fld    Fld 字段属性描述对象
     * @param items  选择框内容
     * @return 值域输入框
     * @throws Exception
     */
    Spinner loadSingerSpinnerLayout(ViewGroup parent, Fld fld, List<String> items,SpinnerClickListener spinnerClickListener) throws Exception;


    /**
     * 获取属性键值对
     *
     * @param tableName 表名
     * @throws Exception
     */
    List<Map> getAttKeyValueMap(String tableName, Map pos) throws Exception;

    /**
     * 取Map
     * @return
     * @throws Exception
     */
    Map getAttKeyValueMap(int type,int curType,long curLayerOid)throws Exception;
    /**
     * 加载单个输入框至App画布上(首行竖排方式)
     *
     * @param parent       画布
     * @param fld          字段
     * @param tableContent 输入内容
     * @return 输入内容输入框
     * @throws Exception
     */
    EditText loadSingerPortraitEditTextLayout(ViewGroup parent, Fld fld, String tableContent,boolean isReack)
            throws Exception;

    /**
     * 加载单个时间框至App画布上(首行竖排方式)
     *
     * @param parent     画布
     * @param fld        字段
     * @param isEnable   是否可编辑，false可编辑
     * @return 日期输入框
     * @throws Exception
     */
    EditText loadSingerPortraitDateLayout(ViewGroup parent, Fld fld,
                                          boolean isEnable) throws Exception;
    /**
     * 加载单个 标签框至App画布上
     *
     * @param parent     画布
     * @param fld        字段
     * @param isEnable   是否可编辑，false可编辑
     * @return 标签框
     * @throws Exception
     */
    TextView loadSingerTextViewLayout(ViewGroup parent, Fld fld, String content,
                                      boolean isEnable) throws Exception;

    /**
     * 获取查询串
     * @return
     */
    String getQueryFrom() throws Exception;

    /**
     * 清空所有输入框内容并刷新输入框的内容，请保证输入框一次最多只含标识号、字段名及字段值
     */
    void initData();

    /**
     * 获取输入框Map形式对应字段信息
     *
     * @throws Exception
     */
    Map<Fld, EditText> getlistEditTextMapFld() throws Exception;

    /**
     * 获取下拉框Map形式对应字段信息
     *
     * @throws Exception
     */
    Map<Fld, Spinner> getListSpinnerMapFld() throws Exception;

    /**
     * 获取输入框总数
     *
     * @return
     * @throws Exception
     */
    List<EditText> getListEditText() throws Exception;

    /**
     * 获取下拉列表总数
     *
     * @return
     * @throws Exception
     */
    List<Spinner> getListSpinner() throws Exception;

    /**
     * 获取输入框数量对应的字段信息
     *
     * @return
     * @throws Exception
     */
    List<Fld> getListEditTextFld() throws Exception;

    /**
     * 获取下拉列表数量对应的字段信息
     *
     * @return
     * @throws Exception
     */
    List<Fld> getListSpinnerFld() throws Exception;

    /**
     * Builds a key/value map for obj from the given field definitions and their value lists.
     */
    public Map getKeyValue(Object obj, List<Fld> listFld, List<Fldvalue> listFldValue)throws Exception;

    /**
     * Same inputs as getKeyValue. The result is keyed by column.
     */
    public Map getColumKeyValue(Object obj, List<Fld> listFld, List<Fldvalue> listFldValue)throws Exception;

    /**
     * 隐藏输入法
     */
    void setNull();

    /*不能在fragment中使用*/
    void showInputMode(View view);

    /**
     * 获取上下文
     * @return
     */
    Context getContext();

    /**
     * 获取Fragment管理器
     * @return
     */
    FragmentManager getFragmentManager();

    /**
     * 获取图片工具
     * @return
     */
    PictureUtil getPictureUtil();

    /**
     * Submits the form for the table described by currentTableInfo. The DocUpDown instance is
     * passed in by the caller.
     */
    void commitData(CurrentTableInfo currentTableInfo, DocUpDown docUpDown);


}
