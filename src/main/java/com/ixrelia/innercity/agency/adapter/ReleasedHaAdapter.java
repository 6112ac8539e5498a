/*
 * Lists HouseInfo rows in a RecyclerView, each with a checkbox that adds or removes the row's deal
 * code in mList_Selected, which callers read through getSelectedIds. Each bind fills in the name,
 * the room layout with area, the time since the last flush, the location, and a price whose unit
 * depends on mIsSell. It then sets the checkbox from the selection list, so the tick follows the
 * data and not the recycled view. Row taps reach OnItemClickListener with the position stored in
 * the row view's tag.
 */
package com.ixrelia.innercity.agency.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixrelia.innercity.agency.R;
import com.aldelix.lib.choose.util.ResourceUtils;
import com.aldelix.lib.choose.util.VTStringUtils;
import com.ixrelia.innercity.aldelix.entity.HouseInfo;
import com.aldelix.fytperson.classes.Mylayout;
import com.lib.toolkit.GeneralToolkit;
import com.lib.toolkit.StringToolkit;
import com.ixrelia.innercity.aldelix.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class ReleasedHaAdapter extends RecyclerView.Adapter<ReleasedHaAdapter.ViewHolder> implements View.OnClickListener {

    /**
     * Used as given; getItemCount treats null as empty.
     */
    private List<HouseInfo> mCustomerList;
    private OnItemClickListener mOnItemClickListener = null;
    /**
     * true shows the truncated price with the wan_yuan unit; false formats it and uses yuan_yue.
     */
    private final boolean mIsSell;
    /**
     * Holds the deal codes of checked rows. It lives in the adapter, not the views, so selections
     * survive scrolling and holder reuse.
     */
    private ArrayList<String> mList_Selected = new ArrayList<>();

    public static class ViewHolder extends RecyclerView.ViewHolder {


        @BindView(R.id.tx_item_released_ha_name)
        public TextView tx_HaName;
        @BindView(R.id.tx_item_released_ha_time)
        public TextView tx_Time;
        @BindView(R.id.tx_item_released_ha_price)
        public TextView tx_Price;
        @BindView(R.id.tx_item_released_ha_unit)
        public TextView tx_Unit;
        @BindView(R.id.tx_item_released_ha_area)
        public TextView tx_Area;
        @BindView(R.id.ckb_item_released_ha)
        public CheckBox ckb;
        @BindView(R.id.tx_item_released_ha_location)
        public TextView tx_Location;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public ReleasedHaAdapter(List<HouseInfo> tradeList, boolean isSell) {
        this.mCustomerList = tradeList;
        this.mIsSell = isSell;
    }

    /**
     * Returns the live list, not a copy, so it reflects later checks and anything a caller changes
     * alters the adapter's selection.
     */
    public List<String> getSelectedIds(){
        return mList_Selected;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_released_house, parent, false);
        view.setOnClickListener(this);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // onClick reads this tag back; it is reset on every bind because holders are recycled.
        holder.itemView.setTag(position);

        final HouseInfo entity = mCustomerList.get(position);
        holder.tx_HaName.setText(entity.getHa());
        // For example, getBuildType(2, 1, 0, 1) gives "2室 1厅 1卫 " with a trailing space, and an
        // area of 89.6 is truncated to 89 by the int cast.
        String area = VTStringUtils.getSring(getBuildType(entity.getBr(),entity.getLr(),
                entity.getCr(),
                entity.getBa()),"|",(int) entity.getBldgArea(),"m²");
        holder.tx_Area.setText(area);
        String flushTime = entity.getFlushTime();
        // An empty flush time clears the text, so a recycled row does not keep another house's
        // time.
        if(Util.notEmpty(flushTime)) {
            String timeFromNow = StringToolkit.getDateDistanceStr(GeneralToolkit.getCalendarFromDateTimeStr(flushTime, null), "-");
            holder.tx_Time.setText(timeFromNow);
        } else {
            holder.tx_Time.setText("");
        }

        holder.tx_Location.setText(entity.getDist() + entity.getStreet());

        // The listener must be set before the setChecked calls below. In the other order, the
        // previous entity's listener would fire and add or remove the wrong deal code.
        holder.ckb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    // setChecked during rebinding also lands here; avoid duplicate entries
                    if (!mList_Selected.contains(entity.getDealCode())) {
                        mList_Selected.add(entity.getDealCode());
                    }
                }else {
                    // Removing a code that is not in the list does nothing.
                    mList_Selected.remove(entity.getDealCode());
                }
            }
        });

        if (!mIsSell){
            holder.tx_Unit.setText(ResourceUtils.getString(R.string.yuan_yue));
            // The price is truncated to an int before it is formatted.
            String totPriceString = Mylayout.stringFormat(StringToolkit.spliteText(String.valueOf((int) entity.getPrice()), ".")[0]);
            holder.tx_Price.setText(totPriceString);
        }else {
            // For example, a price of 350.8 shows as "350" next to the wan_yuan unit.
            holder.tx_Price.setText(String.valueOf((int) entity.getPrice()));
            holder.tx_Unit.setText(ResourceUtils.getString(R.string.wan_yuan));
        }

        // setChecked calls the listener only when the state actually changes, and that listener
        // belongs to this entity.
        if (mList_Selected.contains(entity.getDealCode())){
            holder.ckb.setChecked(true);
        }else {
            holder.ckb.setChecked(false);
        }
    }

    /**
     * Appends each count above 0 with its suffix and a space. All zeros give an empty string.
     */
    public String getBuildType(int br,int lr,int cr,int ba) {
        StringBuilder sb = new StringBuilder();
        if (br > 0) {
            sb.append(br).append("室 ");
        }

        if (lr > 0) {
            sb.append(lr).append("厅 ");
        }
        if (cr > 0) {
            sb.append(cr).append("橱 ");
        }
        if (ba > 0) {
            sb.append(ba).append("卫 ");
        }
        return sb.toString();
    }

    @Override
    public int getItemCount() {
        return mCustomerList == null ? 0 : mCustomerList.size();
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            // The tag is the Integer set in onBindViewHolder, so it is the position from the last
            // bind of this row.
            mOnItemClickListener.onItemClick(v, (Integer) v.getTag());
        }
    }

    public static interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Replaces any earlier listener; null turns row-click callbacks off.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
}
