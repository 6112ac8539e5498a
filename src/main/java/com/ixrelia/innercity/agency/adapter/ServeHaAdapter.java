/*
 * Shows ServeHaItemEntity rows in a RecyclerView, one item_serve_ha view per entry. Binding writes
 * the name, then a sale block and a rent block. Each block is shown only when its average price
 * string is non-empty, and its percent change is written as an arrow and a magnitude. Row taps and
 * camera icon taps both go to the single OnItemClickListener. A row tap reads its position from
 * the item view's tag, which onBindViewHolder sets, so a row must be bound before its click can be
 * reported.
 */
package com.ixrelia.innercity.agency.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixrelia.innercity.agency.R;
import com.ixrelia.innercity.agency.entity.ServeHaItemEntity;
import com.aldelix.lib.choose.util.ResourceUtils;
import com.aldelix.lib.choose.util.VTStringUtils;

import java.util.List;

public class ServeHaAdapter extends RecyclerView.Adapter<ServeHaAdapter.ViewHolder> implements View.OnClickListener {

    /**
     * ButterKnife.bind fills these public fields through ServeHaAdapter$ViewHolder_ViewBinding, so
     * they must stay non-private.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.tx_item_serveha_name)
        public TextView tx_HaName;

        @BindView(R.id.img_item_serveha_camera)
        public ImageView img_Camera;

        @BindView(R.id.tx_item_serveha_sell_num)
        public TextView tx_SellNum;
        @BindView(R.id.tx_item_serveha_sell_union_price)
        public TextView tx_SellUnionPrice;
        @BindView(R.id.tx_item_serveha_sell_chain)
        public TextView tx_SellChain;

        @BindView(R.id.tx_item_serveha_rent_num)
        public TextView tx_RentNum;
        @BindView(R.id.tx_item_serveha_rent_union_price)
        public TextView tx_RentUnionPrice;
        @BindView(R.id.tx_item_serveha_rent_chain)
        public TextView tx_RentChain;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this,view);
        }

    }

    /**
     * The list is kept by reference, so callers that change it must notify the adapter. A null
     * list shows zero rows.
     */
    private List<ServeHaItemEntity> mTradeList;

    public ServeHaAdapter(List<ServeHaItemEntity> tradeList){
        this.mTradeList = tradeList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_serve_ha, parent, false);
        // The adapter is the click listener for every row. onClick relies on the position tag
        // written during binding.
        view.setOnClickListener(this);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The position is stored as an Integer tag for onClick. Rebinding a recycled view
        // overwrites it with the new position.
        holder.itemView.setTag(position);
        ServeHaItemEntity entity = mTradeList.get(position);
        holder.tx_HaName.setText(entity.getHaName());

        /**
         * 先盘变化
         */
        if(!TextUtils.isEmpty(entity.getSaleAvgPrice())){
            // Visibility is set back to VISIBLE because a recycled holder may have been hidden by
            // an earlier row with no sale price.
            holder.tx_SellUnionPrice.setVisibility(View.VISIBLE);
            holder.tx_SellChain.setVisibility(View.VISIBLE);
            holder.tx_SellNum.setVisibility(View.VISIBLE);

            holder.tx_SellUnionPrice.setText(ResourceUtils.getFormatStr(R.string.union_sell_price_format,com.lib.util.Util.form(entity.getSaleAvgPrice())));
            String temp = "";
            // The sign of salePercent chooses the arrow and the magnitude is passed on. For
            // example, -3 is built from "↓", 3 and "%", while 0 gets no arrow.
            if(entity.getSalePercent() > 0){//↑上升↓下降
                temp = VTStringUtils.getSring("↑",entity.getSalePercent(),"%") ;
            }else if(entity.getSalePercent() == 0){
                temp = VTStringUtils.getSring(entity.getSalePercent(),"%");
            }else{
                temp = VTStringUtils.getSring("↓",entity.getSalePercent() * -1,"%") ;
            }
            holder.tx_SellChain.setText(ResourceUtils.getFormatStr(R.string.chain_format,temp));
        }else{
            holder.tx_SellUnionPrice.setVisibility(View.GONE);
            holder.tx_SellChain.setVisibility(View.GONE);
            holder.tx_SellNum.setVisibility(View.GONE);
        }


        /**
         * 后租变化
         */
        if(!TextUtils.isEmpty(entity.getRentAvgPrice())){
            // This block mirrors the sale block: it is shown only for a non-empty rent average
            // price, and the same arrow rule applies to rentPercent.
            holder.tx_RentChain.setVisibility(View.VISIBLE);
            holder.tx_RentNum.setVisibility(View.VISIBLE);
            holder.tx_RentUnionPrice.setVisibility(View.VISIBLE);

            holder.tx_RentUnionPrice.setText(ResourceUtils.getFormatStr(R.string.union_rent_price_format,com.lib.util.Util.form(entity.getRentAvgPrice())));

            String temp = "";
            if(entity.getRentPercent() > 0){//↑上升↓下降
                temp = VTStringUtils.getSring("↑",entity.getRentPercent(),"%") ;
            }else if(entity.getRentPercent() == 0){
                temp = VTStringUtils.getSring(entity.getRentPercent(),"%");
            }else{
                temp = VTStringUtils.getSring("↓",entity.getRentPercent() * -1,"%") ;
            }
            holder.tx_RentChain.setText(ResourceUtils.getFormatStr(R.string.chain_format,temp));
        }else{
            holder.tx_RentChain.setVisibility(View.GONE);
            holder.tx_RentNum.setVisibility(View.GONE);
            holder.tx_RentUnionPrice.setVisibility(View.GONE);
        }

        // A new listener is attached on each bind and captures this bind's position. If items move
        // without a rebind, the reported position can lag behind the data.
        holder.img_Camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemCameraClick(position);
                }
            }
        });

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
            // The tag is the Integer set in onBindViewHolder and is unboxed to the adapter
            // position.
            mOnItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    /**
     * Receives row taps with the tapped view, and camera icon taps with the position only.
     */
    public interface OnItemClickListener{
        void onItemClick(View view, int postion);
        void onItemCameraClick(int postion);
    }

    /**
     * Stays null until setOnItemClickListener is called. Both click paths check for null, so taps
     * before then are ignored.
     */
    private OnItemClickListener mOnItemClickListener = null;

    public void setOnItemClickListener(OnItemClickListener listener){
        this.mOnItemClickListener = listener;
    }
}
