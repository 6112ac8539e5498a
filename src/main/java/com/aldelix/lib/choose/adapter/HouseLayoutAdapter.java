/*
 * Shows HouseLayoutEntity records in a RecyclerView, one item_house_type row each, with an image,
 * a room-count text, the area and a computed total. The type, list and unit price are fixed at
 * construction. onBindViewHolder builds the room text with getHouseType and multiplies each
 * entry's area by the unit price. The price row shows only when that product is positive.
 */
package com.aldelix.lib.choose.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aldelix.lib.choose.R;
import com.lib.entity.HouseLayoutEntity;
import com.lib.util.Constants;
import com.lib.util.Util;
import com.vincent.module.image.ImageController;

import java.util.List;

public class HouseLayoutAdapter extends RecyclerView.Adapter<HouseLayoutAdapter.ViewHolder>
{
    private String mType = "11";
    /**
     * Unit price applied to each entry's area. The default of 0 means no price is shown.
     */
    private double mPrice = 0.0d;
    private List<HouseLayoutEntity> list = null;

    /**
     * Keeps the caller's list by reference; a null list fails in getItemCount and
     * onBindViewHolder.
     */
    public HouseLayoutAdapter(String type, List<HouseLayoutEntity> list, double price)
    {
        this.list = list;
        this.mType = type;
        this.mPrice = price;
    }

    @Override
    public HouseLayoutAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_house_type, parent, false);
        HouseLayoutAdapter.ViewHolder vh = new HouseLayoutAdapter.ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(HouseLayoutAdapter.ViewHolder viewHolder, int position)
    {
        HouseLayoutEntity entity = list.get(position);
        // Unlike the HaInfo rows, the URL is passed without an empty check, so handling of an
        // empty or null URL is left to ImageController.
        ImageController.getInstance().load(entity.getImageUrlSmall(), viewHolder.img);
        viewHolder.tx_type.setText(getHouseType(mType, entity));
        viewHolder.tx_area.setText(Util.form(entity.getBldgarea()) + Constants.AREA_UNIT);
        // For an area of 90 and a unit price of 12000, price is 1080000 and the row shows that
        // value formatted, followed by "元". A unit price or area of 0 gives 0, and the else branch
        // runs.
        double price = entity.getBldgarea() * mPrice;
        if (price > 0)
        {
            viewHolder.tx_price.setText(Util.form(price) + "元");
            viewHolder.tx_house_type_qi.setVisibility(View.VISIBLE);
        }
        else
        {
            // The text is cleared explicitly so a recycled row never keeps a previous entry's
            // price.
            viewHolder.tx_price.setText("");
            viewHolder.tx_house_type_qi.setVisibility(View.GONE);
        }
    }

    /**
     * Appends each positive count with its suffix in a fixed order and skips zeros. Counts of 3,
     * 2, 0 and 1 give "3室2厅1卫", and all zeros give an empty string.
     */
    private String getHouseType(String type, HouseLayoutEntity item)
    {
        StringBuffer sb = new StringBuffer();
        if (item.getBr() > 0)
        {
            sb.append(item.getBr()).append("室");
        }
        if (item.getLr() > 0)
        {
            sb.append(item.getLr()).append("厅");
        }
        if (item.getCr() > 0)
        {
            sb.append(item.getCr()).append("厨");
        }
        if (item.getBa() > 0)
        {
            sb.append(item.getBa()).append("卫");
        }

        return sb.toString();
    }

    /**
     * The position doubles as the id, so ids shift when entries before it are added or removed.
     */
    @Override
    public long getItemId(int i)
    {
        return i;
    }

    @Override
    public int getItemCount()
    {
        return list.size();
    }

    /**
     * ButterKnife fills these five fields through HouseLayoutAdapter$ViewHolder_ViewBinding when
     * the constructor calls bind. The row layout must contain every id named here.
     */
    static class ViewHolder extends RecyclerView.ViewHolder
    {
        /** contentview */
        @BindView(R.id.img_house_type) ImageView img;
        @BindView(R.id.tx_house_type_type) TextView tx_type;
        @BindView(R.id.tx_house_type_area) TextView tx_area;
        @BindView(R.id.tx_house_type_price) TextView tx_price;
        @BindView(R.id.tx_house_type_qi) TextView tx_house_type_qi;

        public ViewHolder(View itemView)
        {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
