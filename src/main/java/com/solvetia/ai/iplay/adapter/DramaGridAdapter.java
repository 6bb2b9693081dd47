/*
 * Grid adapter over its own copy of a drama list; each cell shows a drama's name and rating, and
 * setDramas swaps the copy and asks the grid to redraw.
 */
package com.solvetia.ai.iplay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.aitak.model.DramaInfo;
import com.solvetia.ai.iplay.R;

import java.util.ArrayList;
import java.util.List;

/** 影片網格：名稱和評分 */
public class DramaGridAdapter extends BaseAdapter {
    private final Context context;
    private List<DramaInfo> dramas;

    public DramaGridAdapter(Context context, List<DramaInfo> dramas) {
        this.context = context;
        setDramas(dramas);
    }

    // 保存一份副本，網格只在刷新時看到列表的變化
    public void setDramas(List<DramaInfo> dramas) {
        // The constructor also goes through here, so a null list throws NullPointerException from
        // the ArrayList copy.
        this.dramas = new ArrayList<DramaInfo>(dramas);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dramas.size();
    }

    @Override
    public Object getItem(int position) {
        return dramas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when setDramas reorders the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates only when no recycled cell is offered; attachToRoot is false because the
            // grid attaches the returned view itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.drama_item, parent, false);
        }
        DramaInfo drama = dramas.get(position);
        ((TextView) convertView.findViewById(R.id.drama_name)).setText(drama.getName());
        ((TextView) convertView.findViewById(R.id.drama_rating)).setText(String.valueOf(drama.getRtval()));
        return convertView;
    }
}
