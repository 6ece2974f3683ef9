package com.jalnorex.jianyangtowngas.fragment.personalcenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jalnorex.jianyangtowngas.R;
import com.jalnorex.jianyangtowngas.model.Fruit;

import java.util.List;

/**
 * 常见问题列表适配器：每行显示一个问题
 */
public class FruitAdapter extends ArrayAdapter<Fruit> {

    private int resourceId;

    public FruitAdapter(Context context, int textViewResourceId, List<Fruit> objects) {
        super(context, textViewResourceId, objects);
        resourceId = textViewResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(resourceId, parent, false);
        TextView fruitName = (TextView) view.findViewById(R.id.fruit_name);
        fruitName.setText(getItem(position).getName());
        return view;
    }
}
