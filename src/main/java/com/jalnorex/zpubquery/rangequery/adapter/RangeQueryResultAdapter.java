/*
 * Supplies the rows of a range query result list, one row per RangeQueryBean, showing its name,
 * its count and a colored bar. getView inflates the range_query_item layout only when it is given
 * no recycled view. A ViewHolder, stored as the view's tag, caches the three child views for
 * reuse. The bar color cycles through a fixed table by row position.
 */
package com.jalnorex.zpubquery.rangequery.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalnorex.zpub_query.R;
import com.jalnorex.zpubquery.rangequery.bean.RangeQueryBean;

import java.util.List;

/**
 * 范围查询adapter
 *
 */
public class RangeQueryResultAdapter extends BaseAdapter {
    private Context m_context;
    private List<RangeQueryBean> m_listBean;
    /**
     * Eight color resources; getView picks one by position modulo 8, so row 9 gets entry 1 and row
     * 8 wraps back to entry 0.
     */
    private int[]  m_colorList={R.color.green,R.color.red,R.color.yellow_hot,R.color.blue,R.color.orange,R.color.colorPrimary,R.color.assit_purple,R.color.barblue};
    public RangeQueryResultAdapter(List <RangeQueryBean> listBean1, Context context) {
        this.m_listBean = listBean1;
        this.m_context = context;
    }

    @Override
    public int getCount() {
        // A null list shows as an empty list instead of failing.
        return m_listBean == null ? 0 : m_listBean.size();
    }

    @Override
    public Object getItem(int position) {
        return m_listBean.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            ViewHolder mHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(m_context).inflate(R.layout.range_query_item, null);
                mHolder = new ViewHolder(convertView);
            } else {
                mHolder = (ViewHolder) convertView.getTag();
            }
            RangeQueryBean queryBean=m_listBean.get(position);
            mHolder.barView.setBackgroundColor(m_context.getResources().getColor(m_colorList[position%8]));
            mHolder.nameTv.setText(queryBean.getName());
            mHolder.numberTv.setText(queryBean.getCount());
        } catch (Exception e) {
            // Any failure while binding is only logged, and the view is still returned, possibly
            // unbound or null.
            e.printStackTrace();
        }
        return convertView;
    }

    class ViewHolder {
        View barView;
        TextView nameTv;
        TextView numberTv;

        public ViewHolder(View v) {
            // Sets itself as the tag so that a recycled row reaches this holder through getTag in
            // getView.
            v.setTag(this);
            barView  =v.findViewById(R.id.title_view);
            nameTv =  (TextView) v.findViewById(R.id.tv_query_typeName);
            numberTv =  (TextView) v.findViewById(R.id.tv_query_number);
        }
    }
}
