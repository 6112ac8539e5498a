/*
 * Shows HouseInfo entries as RecyclerView rows in one of three display styles. onCreateViewHolder
 * picks the layout from the DisplayType and registers the adapter itself as the click listener on
 * both the row and its container. onBindViewHolder fills each row and stores its position as the
 * view tag, which onClick reads and passes to the item listener. Missing image URLs are fetched
 * through HouseItemOpCallback only while the list is not scrolling. In the collection style, the
 * delete button's visibility follows isDelete, which showDelete and hideDelete toggle.
 */
package com.aldelix.lib.choose.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aldelix.lib.choose.R;
import com.aldelix.lib.choose.util.VTStringUtils;
import com.lib.entity.HouseInfo;
import com.lib.toolkit.GeneralToolkit;
import com.lib.toolkit.StringToolkit;
import com.lib.util.Util;
import com.vincent.module.image.ImageController;

import java.util.ArrayList;
import java.util.List;

/**
 * 房源列表
 *
 */
public class HouseListAdapter extends RecyclerView.Adapter<HouseListAdapter.ViewHolder> implements View.OnClickListener {
    private static final String SPLIT_FLAG = " | ";
    private int mSlidePosition = -1;
    // 删除按钮的状态  true 为展示
    private boolean isDelete = false;
    /**
     * Set by the owner of the list. While it is true, onBindViewHolder does not ask the callback
     * for a missing image URL and leaves the placeholder showing.
     */
    private boolean mIsScrolling;
    /**
     * Supplies image URLs on demand and handles delete taps. It is used without a null check, so
     * it must be non-null whenever a row without an image is bound outside scrolling, or whenever
     * a delete button is tapped.
     */
    private HouseItemOpCallback mOpCallback;

    public boolean isScrolling() {
        return mIsScrolling;
    }

    public void setScrolling(boolean isScrolling) {
        mIsScrolling = isScrolling;
    }

    /**
     * 自定义的每Item的点击监听
     */
    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    public interface HouseItemOpCallback {

        // 取消收藏的点击
        void uncollecClick(int position);

        String getHouseImageUrl(int position);

    }

    // 不同的页面展示
    public enum DisplayType {
        COLLECTION, // 收藏列表的展示
        SECOND_HAND_HOUSE, // 本地二手房的展示
        RENT_HOUSE // 本地租房的展示
    }

    private OnItemClickListener mOnItemClickListener = null;
    private DisplayType mType = null;
    /**
     * The constructor replaces this with the caller's list object as-is. Changes the caller makes
     * to that list show up after a notify call.
     */
    private List<HouseInfo> houseInfo = new ArrayList<>();

    public HouseListAdapter(DisplayType type, HouseItemOpCallback callback, List<HouseInfo> items) {
        mType = type;
        houseInfo = items;
        mOpCallback = callback;
    }

    /**
     * Both toggles rebind every row, because the delete button state is applied only in
     * onBindViewHolder.
     */
    public void showDelete() {
        isDelete = true;
        notifyDataSetChanged();
    }

    public void hideDelete() {
        isDelete = false;
        notifyDataSetChanged();
    }

    /**
     * 向外公布自己的点击监听
     *
     * @param listener
     */
    public void setOnItemClickListener(OnItemClickListener
                                               listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * 创建ViewHolder
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        // COLLECTION uses item_house_collect_list; the other two types share item_house_list.
        if (mType == DisplayType.COLLECTION) {
            view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_house_collect_list, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_house_list, parent, false);
        }
        view.setOnClickListener(this);
        ViewHolder vh = new ViewHolder(view);
        // The container also forwards clicks to onClick, so it gets the same position tag as the
        // row in onBindViewHolder.
        vh.item_collect_list_container.setOnClickListener(this);
        return vh;
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an id does not stay with its item if the list is reordered.
        return position;
    }

    @Override
    public int getItemCount() {
        return houseInfo.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        // 设置item的事件tag
        viewHolder.itemView.setTag(position);
        // Tags are reset on every bind, because a recycled view would otherwise report its
        // previous item's position.
        viewHolder.item_collect_list_container.setTag(position);
        HouseInfo house = houseInfo.get(position);
        // Falls back to the estate name when the headline is null or empty.
        viewHolder.tx_house_title.setText((TextUtils.isEmpty(house.getHeadline()) ? house.getHaName() : house.getHeadline()));
        viewHolder.tx_house_haname.setText(house.getHaName());
        // The placeholder is set first, so a recycled view never shows the previous row's picture
        // while loading or when no URL is found.
        viewHolder.img_house.setImageResource(R.drawable.empty_photo_ha);
        if (TextUtils.isEmpty(house.getImageUrl())) {
            if (!mIsScrolling) {
                String url = mOpCallback.getHouseImageUrl(position);
                if (!TextUtils.isEmpty(url)) {
                    // The fetched URL is cached on the HouseInfo, so later binds of this item take
                    // the else branch and load directly.
                    house.setImageUrl(url);
                    ImageController.getInstance().load(house.getImageUrl(), viewHolder.img_house);
                }
            }
        } else {
            ImageController.getInstance().load(house.getImageUrl(), viewHolder.img_house);
        }
        String room = Util.getHouseType(house);
        StringBuffer sb = new StringBuffer();
        // equals is called on the getSaleOrLease value, so a null value throws here. Any value
        // other than forsale is shown in the rental format.
        if (house.getSaleOrLease().equals("forsale")) {
            // In the sale format, district and street are separated by a space; the rental branch
            // below joins them with none.
            viewHolder.tx_house_address.setText(VTStringUtils.getSring(new String[]{house.getDistName(), " ", house.getStreetName()}));
            if (!TextUtils.isEmpty(house.getPropTyp())) {
                sb.append(house.getPropTyp());
            }

            // Each part is preceded by SPLIT_FLAG only when the buffer already holds text, so
            // empty parts leave no stray separators. For example, an empty property type, a room
            // string R and a positive area give "R | " followed by the formatted area and m².
            if (!TextUtils.isEmpty(room)) {
                if (!TextUtils.isEmpty(sb.toString())) {
                    sb.append(SPLIT_FLAG);
                }
                sb.append(room);
            }

            // A zero or negative area is treated as unknown and left out.
            if (house.getBldgArea() > 0) {
                if (!TextUtils.isEmpty(sb.toString())) {
                    sb.append(SPLIT_FLAG);
                }
                sb.append(Util.form(house.getBldgArea())).append("m²");
            }

            if (!TextUtils.isEmpty(house.getFac())) {
                if (!TextUtils.isEmpty(sb.toString())) {
                    sb.append(SPLIT_FLAG);
                }
                sb.append(house.getFac());
            }

        } else {
            // The rental text is room, area and the getChummag value, without the property type
            // used for sales.
            viewHolder.tx_house_address.setText(VTStringUtils.getSring(new String[]{house.getDistName(), house.getStreetName()}));
            if (!TextUtils.isEmpty(room)) {
                sb.append(room);
            }

            if (house.getBldgArea() > 0) {
                if (!TextUtils.isEmpty(sb.toString())) {
                    sb.append(SPLIT_FLAG);
                }
                sb.append(Util.form(house.getBldgArea())).append("m²");
            }

            if (!TextUtils.isEmpty(house.getChummag())) {
                if (!TextUtils.isEmpty(sb.toString())) {
                    sb.append(SPLIT_FLAG);
                }
                sb.append(house.getChummag());
            }
        }
        viewHolder.tx_house_main_info.setText(sb.toString());
        viewHolder.tx_house_price.setText(Util.form(house.getTotalPrice()));
        viewHolder.tx_house_price_unit.setText(house.getTotalPriceUnit());

        String flushTime = house.getFlushTime();
        if (Util.notEmpty(flushTime)) {
            // The refresh time is parsed from its string form and shown as a distance from now. An
            // empty value clears the text, so a recycled row keeps no old time.
            String timeFromNow = StringToolkit.getDateDistanceStr(GeneralToolkit.getCalendarFromDateTimeStr(flushTime, null), "-");
            viewHolder.tx_house_refresh_time.setText(timeFromNow);
        } else {
            viewHolder.tx_house_refresh_time.setText("");
        }

        // Outside the collection style, tx_del keeps whatever visibility and listener the layout
        // and previous binds gave it.
        if (mType == DisplayType.COLLECTION) {
            if (isDelete) {
                viewHolder.tx_del.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tx_del.setVisibility(View.GONE);

            }

            // The listener captures the position at bind time. It is replaced on every bind, so a
            // recycled row reports its current item.
            viewHolder.tx_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mOpCallback.uncollecClick(position);
                }
            });
        }
    }

    /**
     * 重写的每个item的点击监听
     */
    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            // The tag set in onBindViewHolder is unboxed to the row position. A clicked view
            // without an Integer tag would throw here.
            mOnItemClickListener.onItemClick(v, (Integer) v.getTag());
        }
    }

    /**
     * 自定义的ViewHolder，持有每个Item的的所有界面元素
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * These fields are filled by ButterKnife in the constructor. Both item layouts must supply
         * every id, including the collection-only tx_del and container, because each binding is
         * required.
         */
        @BindView(R.id.tx_house_title)
        TextView tx_house_title;
        @BindView(R.id.tx_house_main_info)
        TextView tx_house_main_info;
        @BindView(R.id.tx_house_haname)
        TextView tx_house_haname;
        @BindView(R.id.tx_house_price)
        TextView tx_house_price;
        @BindView(R.id.tx_house_price_unit)
        TextView tx_house_price_unit;
        @BindView(R.id.img_house)
        ImageView img_house;
        @BindView(R.id.tx_house_address)
        TextView tx_house_address;
        @BindView(R.id.tx_house_refresh_time)
        TextView tx_house_refresh_time;

        // 收藏列表的控件holder
        @BindView(R.id.tx_del)
        TextView tx_del;
        @BindView(R.id.item_collect_list_container)
        LinearLayout item_collect_list_container;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
