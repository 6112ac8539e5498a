/*
 * Lays out DetailHaItemEntity name/value pairs two per row. getCount halves the item count,
 * rounding up. getView fills row index with items 2*index and 2*index+1, and hides the second cell
 * when no second item exists. As names are shown, a trailing colon is added to them in place on
 * the entities.
 */
package com.aldelix.lib.choose.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldelix.lib.choose.R;
import com.lib.entity.DetailHaItemEntity;

import java.util.ArrayList;
import java.util.List;

public class InfoGridAdapter extends BaseAdapter {

    private List<DetailHaItemEntity> mItems = new ArrayList<DetailHaItemEntity>();

    public InfoGridAdapter(List<DetailHaItemEntity> items) {
        mItems = items;
    }

    @Override
    public int getCount() {
        int count = mItems == null ? 0 : mItems.size();
        // Rounds up: 5 items give 5/2+1 = 3 rows, 4 items give 2 rows, and a null list gives 0.
        return (count % 2 == 0) ? (count / 2) : (count / 2 + 1);
    }

    @Override
    public Object getItem(int i) {
        // Returns the entity at raw list index i, while each row covers two entities.
        return mItems.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int index, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(viewGroup.getContext()).inflate(
                    R.layout.item_info_gride, null);
            viewHolder.tx_title_1 = (TextView) convertView.findViewById(R.id.tx_title_1);
            viewHolder.tx_value_1 = (TextView) convertView.findViewById(R.id.tx_value_1);
            viewHolder.ll_1 = (LinearLayout) convertView.findViewById(R.id.ll_1);
            viewHolder.tx_title_2 = (TextView) convertView.findViewById(R.id.tx_title_2);
            viewHolder.tx_value_2 = (TextView) convertView.findViewById(R.id.tx_value_2);
            viewHolder.ll_2 = (LinearLayout) convertView.findViewById(R.id.ll_2);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Row 2 reads items 4 and 5. With 5 items, only item 4 exists, so the second branch hides
        // ll_2.
        if (index * 2 < mItems.size()) {
            DetailHaItemEntity itemEntity_1 = mItems.get(index * 2);
            // The colon is written back into the entity, so this check stops repeated binds from
            // adding it twice. A name that already contains a colon anywhere is left as it is.
            if (!itemEntity_1.getmName().contains(":")) {
                itemEntity_1.setmName(itemEntity_1.getmName() + ":");
            }
            viewHolder.tx_title_1.setText(itemEntity_1.getmName());
            viewHolder.tx_value_1.setText(itemEntity_1.getmValue());
        }

        if (index * 2 + 1 < mItems.size()) {
            DetailHaItemEntity itemEntity_2 = mItems.get(index * 2 + 1);
            if (!itemEntity_2.getmName().contains(":")) {
                itemEntity_2.setmName(itemEntity_2.getmName() + ":");
            }
            viewHolder.tx_title_2.setText(itemEntity_2.getmName());
            viewHolder.tx_value_2.setText(itemEntity_2.getmValue());
            viewHolder.ll_2.setVisibility(View.VISIBLE);
        } else {
            // The second cell is hidden rather than cleared, so a recycled row's old second values
            // stay out of sight.
            viewHolder.ll_2.setVisibility(View.GONE);
        }

        return convertView;
    }

    static class ViewHolder {
        private LinearLayout ll_1;
        private LinearLayout ll_2;
        private TextView tx_title_1;
        private TextView tx_value_1;

        private TextView tx_title_2;
        private TextView tx_value_2;
    }
}
