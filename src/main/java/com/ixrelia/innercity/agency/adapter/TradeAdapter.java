/*
 * Renders TradeItemEntity rows in a RecyclerView with item_trade, in sale or rent mode chosen at
 * construction. getStatusText maps a numeric status to four resources: a label, a time prefix, a
 * text style and a background shape. onBindViewHolder applies these along with the listed price,
 * signed price, area and floor. The red unread dot comes from comparing each trade id with an
 * array of pushed trade ids, which refreshPushTradeIds reads from SharedPreferencesUtil. Row taps
 * report the tag-stored position to the OnItemClickListener.
 */
package com.ixrelia.innercity.agency.adapter;

import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixrelia.innercity.agency.R;
import com.ixrelia.innercity.agency.app.CityApplication;
import com.ixrelia.innercity.agency.controller.MapController;
import com.ixrelia.innercity.agency.entity.TradeItemEntity;
import com.aldelix.lib.choose.util.ResourceUtils;
import com.ixrelia.innercity.aldelix.utils.SharedPreferencesUtil;
import com.ixrelia.innercity.aldelix.utils.Util;

import java.util.List;

public class TradeAdapter extends RecyclerView.Adapter<TradeAdapter.ViewHolder> implements View.OnClickListener{

    /**
     * 自定义的Adapter中的内部类ViewHolder，用于缓存control
     * 创建自定义的ViewHolder，继承RecyclerView.ViewHolder
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.tx_status)
        public TextView tx_Status;
        @BindView(R.id.tx_fullpay)
        public TextView tx_FullPay;
        @BindView(R.id.tx_haname)
        public TextView tx_HaName;
        @BindView(R.id.tx_region)
        public TextView tx_Region;
        @BindView(R.id.tx_area)
        public TextView tx_Area;
        @BindView(R.id.tx_floor)
        public TextView tx_FLoor;
        @BindView(R.id.tx_hangprice)
        public TextView tx_HangPrice;
        @BindView(R.id.tx_signedprice)
        public TextView tx_SignedPrice;
        @BindView(R.id.tx_time)
        public TextView tx_Time;
        @BindView(R.id.img_red_point)
        public ImageView img_red_point;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this,view);
        }
    }

    /**
     * Kept by reference. A null list yields zero rows.
     */
    private List<TradeItemEntity> mTradeList;
    /**
     * Stays null until a logged-in refresh reads it. Null or empty means no row shows the unread
     * dot.
     */
    private String[] mUnReadTrade = null;
    /**
     * True selects the sale price strings and false selects the rent ones, for both the listed and
     * the signed price.
     */
    private boolean mIsSale = false;

    public TradeAdapter(List<TradeItemEntity> tradeList,boolean isSale){
        this.mTradeList = tradeList;
        this.mIsSale = isSale;
        // The unread ids are read once here. Call refreshPushTradeIds again and rebind to pick up
        // newer pushes.
        refreshPushTradeIds();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_trade, parent, false);
        view.setOnClickListener(this);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // onClick casts this tag back to the row position.
        holder.itemView.setTag(position);
        TradeItemEntity entity = mTradeList.get(position);

        int status = entity.getStatus();
        // The array indices are: 0 is the status label, 1 is the time prefix, 2 is the text style
        // and 3 is the background shape.
        int[] statusText = getStatusText(status);
        holder.tx_Status.setText(ResourceUtils.getString(statusText[0]));

        holder.tx_Status.setBackgroundResource(statusText[3]);

        //处理已签约价格显示
        if(status == 0 || status == 1){
            // Statuses 0 and 1 hide the signed price with INVISIBLE, which keeps its layout space.
            holder.tx_SignedPrice.setVisibility(View.INVISIBLE);
        }else{
            holder.tx_SignedPrice.setVisibility(View.VISIBLE);
            String str_price = entity.getContractPrice();
            // The contract price passes through Util.quzheng before the emptiness check.
            str_price = Util.quzheng(str_price);
            if(Util.notEmpty(str_price)) {
                // Sale mode formats the value directly, while rent mode first passes it through
                // com.lib.util.Util.form.
                if (mIsSale) {
                    str_price = String.format(ResourceUtils.getString(R.string.trade_signed_price), str_price);
                } else {
                    // The fully qualified name is needed because the imported Util is a different
                    // class, com.ixrelia.innercity.aldelix.utils.Util.
                    str_price = String.format(ResourceUtils.getString(R.string.trade_signed_price_rent), com.lib.util.Util.form(str_price));
                }

                holder.tx_SignedPrice.setText(str_price);
            }else{
                // The text is cleared so that a recycled holder does not keep the previous row's
                // price.
                holder.tx_SignedPrice.setText("");
            }
        }

        // setTextAppearance(int) exists only from API 23. Older releases need the overload that
        // takes a Context.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            holder.tx_Status.setTextAppearance(statusText[2]);
        } else {
            holder.tx_Status.setTextAppearance(holder.tx_Status.getContext(), statusText[2]);
        }

        // Only status 3 shows the full pay marker. Apart from this, statuses 2 and 3 map to the
        // same resources in getStatusText.
        if(3 == status){
            holder.tx_FullPay.setVisibility(View.VISIBLE);
        }else{
            holder.tx_FullPay.setVisibility(View.GONE);
        }

        // The time prefix string and the update time are joined with no separator.
        holder.tx_Time.setText(ResourceUtils.getString(statusText[1]) + entity.getUpdateTime());
        holder.tx_HaName.setText(entity.getHaName());
        holder.tx_Region.setText(entity.getDistName());
        // The value returned by Util.quzheng is parsed with Float.valueOf, so the building area
        // must be a numeric string for this line to succeed.
        String areaStr = String.format(ResourceUtils.getString(R.string.area) , Float.valueOf(Util.quzheng(entity.getBldgArea())));
        holder.tx_Area.setText(areaStr);

        // The floor is shown only when both floor and height are non-zero. For example, floor 5
        // and height 18 fill R.string.floor, while a floor of 0 hides the view.
        if(entity.getFloor() != 0 && entity.getHeight() != 0) {
            holder.tx_FLoor.setVisibility(View.VISIBLE);
            String floorStr = String.format(ResourceUtils.getString(R.string.floor), entity.getFloor(), entity.getHeight());
            holder.tx_FLoor.setText(floorStr);
        }else{
            holder.tx_FLoor.setVisibility(View.INVISIBLE);
        }

        if(mIsSale){
            holder.tx_HangPrice.setText(String.format(ResourceUtils.getString(R.string.trade_price), Util.quzheng(entity.getPrice())));
        }else{
            holder.tx_HangPrice.setText(String.format(ResourceUtils.getString(R.string.trade_price_rent), Util.quzheng(entity.getPrice())));
        }

        // The numeric trade id is turned into a string to compare with the stored pushed ids.
        if(isUnRead(entity.getTradeId() + "")){
            holder.img_red_point.setVisibility(View.VISIBLE);
        }else{
            holder.img_red_point.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Any status outside 0 to 8 keeps the defaults: empty label and time strings, the watching
     * style and the yellow shape. Statuses 0 and 4 change only the strings. For example, status 5
     * yields refuse_lend, refuse_time, the unsigned style and the grey shape.
     */
    public int[] getStatusText(int status){
        int str_id = R.string.empty;
        int timeStr_id = R.string.empty;
        int txStyle_id = R.style.trade_item_status_text_watching;
        int txShape_id = R.drawable.shape_trade_status_yellow;
        switch (status) {
            case 0:
                str_id = R.string.watching;
                timeStr_id = R.string.apply_time;
                break;
            case 1:
                txStyle_id = R.style.trade_item_status_text_unsigned;
                txShape_id = R.drawable.shape_trade_status_grey;
                str_id = R.string.unsigned;
                timeStr_id = R.string.close_time;
                break;
            case 2:
                txStyle_id = R.style.trade_item_status_text_signed;
                txShape_id = R.drawable.shape_trade_status_yellow;
                str_id = R.string.signed_unpay;
                timeStr_id = R.string.sign_time;
                break;
            case 3:
                txStyle_id = R.style.trade_item_status_text_signed;
                txShape_id = R.drawable.shape_trade_status_yellow;
                str_id = R.string.signed_unpay;
                timeStr_id = R.string.sign_time;
                break;
            case 4:
                str_id = R.string.to_lend;
                timeStr_id = R.string.lend_time;
                break;
            case 5:
                str_id = R.string.refuse_lend;
                timeStr_id = R.string.refuse_time;
                txStyle_id = R.style.trade_item_status_text_unsigned;
                txShape_id = R.drawable.shape_trade_status_grey;
                break;
            case 6:
                txStyle_id = R.style.trade_item_status_text_lend;
                txShape_id = R.drawable.shape_trade_status_yellow;
                str_id = R.string.other_bank_lend;
                timeStr_id = R.string.submit_time;
                break;
            case 7:
                txStyle_id = R.style.trade_item_status_text_lend;
                txShape_id = R.drawable.shape_trade_status_yellow;
                str_id = R.string.close_trade;
                timeStr_id = R.string.close_time;
                break;
            case 8:
                txStyle_id = R.style.trade_item_status_text_signed;
                txShape_id = R.drawable.shape_trade_status_yellow;
                str_id = R.string.get_house;
                timeStr_id = R.string.get_house_time;
                break;
        }
        // The order of elements is relied on by the index lookups in onBindViewHolder.
        return new int[]{str_id,timeStr_id,txStyle_id,txShape_id};
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mTradeList == null ? 0 : mTradeList.size();
    }


    @Override
    public void onClick(View v) {
        //注意这里使用getTag方法获取数据
        if (mOnItemClickListener != null) {
            // The tag is the Integer position written in onBindViewHolder.
            mOnItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    public interface OnItemClickListener{
        void onItemClick(View view, int postion);
    }

    /**
     * Stays null until set, and row taps are ignored until then.
     */
    private OnItemClickListener mOnItemClickListener = null;

    public void setOnItemClickListener(OnItemClickListener listener){
        this.mOnItemClickListener = listener;
    }


    /**
     * The ids are keyed by the user's uid and the configured city code. When the user is not
     * logged in, the previous array is kept unchanged.
     */
    public  void  refreshPushTradeIds(){
        if(CityApplication.getInstance().isLogin()) {
            mUnReadTrade = SharedPreferencesUtil.getPushTradId(CityApplication.getInstance(), CityApplication.getInstance().getUserEntity().getUid(), MapController.getInstance().getUserConfigCityCode());
        }
    }


    /**
     * This is a linear scan using equals. For example, with stored ids {"12","40"}, the id "40" is
     * unread and "4" is not.
     */
    public  boolean isUnRead(String tradeId){
        if(null != mUnReadTrade && mUnReadTrade.length > 0){
            for(String item:mUnReadTrade){
                if(item.equals(tradeId)){
                    return true;
                }
            }
            return false;
        }
        return false;
    }

}
