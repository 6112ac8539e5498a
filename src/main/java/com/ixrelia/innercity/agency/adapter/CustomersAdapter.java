/*
 * Shows CustomerEntity rows in a RecyclerView, each inflated from item_customer. A row whose
 * getSq() equals CUSTOMER_COMMUNITY shows single values and cannot slide. Any other row shows
 * min–max ranges and can be swiped open to show a delete button; it shares mSlidePosition so the
 * open row comes back open on rebind. Row taps and delete taps both go to the one
 * OnItemClickListener, with the row's current adapter position. The price unit is "万元" unless the
 * two-argument constructor gets false, which gives "元/月".
 */
package com.ixrelia.innercity.agency.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixrelia.innercity.agency.R;
import com.ixrelia.innercity.agency.entity.CustomerEntity;
import com.aldelix.lib.choose.util.ResourceUtils;
import com.aldelix.lib.choose.util.VTStringUtils;
import com.ixrelia.innercity.agency.view.SlideLayout;
import com.ixrelia.innercity.aldelix.utils.Util;

import java.util.List;

public class CustomersAdapter extends RecyclerView.Adapter<CustomersAdapter.ViewHolder> implements View.OnClickListener {

    /**
     * The list is used as given, not copied, so changes to it must be followed by a RecyclerView
     * notify call before the next bind.
     */
    private List<CustomerEntity> mCustomerList;
    /**
     * Null until setOnItemClickListener is called; both click paths check for null and then do
     * nothing.
     */
    private OnItemClickListener mOnItemClickListener = null;
    /**
     * This is appended to every price; only the two-argument constructor with false changes it.
     */
    private String mUnit = "万元";//若为true则是买房，false是租房
    /**
     * If getSq() is anything else, including null, the row takes the range layout.
     */
    public static final String CUSTOMER_COMMUNITY = "1";
    public static final String CUSTOMER_NORMAL = "0";
    /**
     * onOpen sets it to the opened row's adapter position and onClose sets it to -1;
     * onBindViewHolder compares it with each position to choose OPEN or CLOSE.
     */
    public int mSlidePosition;

    /**
     * Holds the views of one row. The constructor binds them with ButterKnife, so each annotated
     * id must exist in the inflated layout.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        //客户名称
        @BindView(R.id.tx_customer_name)
        public TextView tx_CustomerName;
        //联系电话
        @BindView(R.id.tx_customer_tel)
        public TextView tx_CustomerTel;
        /**
         * Shown for community rows and made INVISIBLE, keeping its space, for other rows.
         */
        @BindView(R.id.tx_community)
        public TextView tx_Community;
        @BindView(R.id.tx_haname)
        public TextView tx_HaName;
        @BindView(R.id.tx_region)
        public TextView tx_Region;
        //面积
        @BindView(R.id.tx_area)
        public TextView tx_Area;
        //价格
        @BindView(R.id.tx_price)
        public TextView tx_Price;
        //楼层 这里显示的是某楼层以上/以下
        @BindView(R.id.tx_floor)
        public TextView tx_Floor;
        //删除
        @BindView(R.id.tv_del)
        public TextView tx_Delete;

        /**
         * Package-private, unlike the other views; the binding class in the same package assigns
         * it.
         */
        @BindView(R.id.slide)
        SlideLayout slide;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Keeps the default "万元" unit.
     */
    public CustomersAdapter(List<CustomerEntity> tradeList) {
        this.mCustomerList = tradeList;
    }

    public CustomersAdapter(List<CustomerEntity> tradeList, boolean IsBuy) {
        this.mCustomerList = tradeList;
        if (!IsBuy) {
            mUnit = "元/月";
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_customer, parent, false);
        // One listener serves all rows; onClick finds the row from the view's current adapter
        // position.
        view.setOnClickListener(this);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Must be reset on every bind because holders are recycled across positions.
        holder.itemView.setTag(position);

        // position is below getItemCount, so this stays in range only while the list and the
        // adapter's notifications agree.
        final CustomerEntity entity = mCustomerList.get(position);

        holder.tx_CustomerName.setText(entity.getCustomerName());
        holder.tx_CustomerTel.setText(entity.getCustomerTel());

        // Community branch: the view holds a single value. Every view whose visibility changes in
        // either branch is set again here, because a recycled holder may come from the other
        // branch.
        if (CUSTOMER_COMMUNITY.equals(entity.getSq())) {
            holder.tx_Community.setVisibility(View.VISIBLE);
            holder.tx_HaName.setText(entity.getHaName());
            holder.tx_Region.setVisibility(View.VISIBLE);
            holder.tx_Region.setText(entity.getDistName());
            String area = ResourceUtils.getFormatStr(R.string.area_fromat, VTStringUtils.trimDPoint(entity.getBldgArea()));
            holder.tx_Area.setText(area);
            // The cast truncates, so a price of 85.9 shows as "85万元".
            holder.tx_Price.setText((int) entity.getPrice() + mUnit);
            // The floor line is hidden when floor or height is empty or exactly "0"; otherwise
            // both are shown through floor_fromat.
            if (TextUtils.isEmpty(entity.getFloor()) || TextUtils.isEmpty(entity.getHeight())
                    || entity.getFloor().equals("0") || entity.getHeight().equals("0")) {
                holder.tx_Floor.setVisibility(View.GONE);
            } else {
                String floor = ResourceUtils.getFormatStr(R.string.floor_fromat, Util.quzheng(entity.getFloor()), Util.quzheng(entity.getHeight()));
                holder.tx_Floor.setText(floor);
                holder.tx_Floor.setVisibility(View.VISIBLE);
            }
            // Community rows cannot slide, so their delete button cannot be reached.
            holder.slide.setCanSlide(false);
        } else {
            // Restores the open or closed state for this position, since the SlideLayout itself
            // may have been open for another row.
            if (position == mSlidePosition) {
                holder.slide.setStatus(SlideLayout.Status.OPEN);
            } else {
                holder.slide.setStatus(SlideLayout.Status.CLOSE);
            }
            holder.slide.setCanSlide(true);
            holder.slide.setSwipeChangeListener(new SlideLayout.OnSwipeChangeListener() {
                @Override
                public void onClose(SlideLayout mSlideLayout) {
                    // -1 matches no position, so every row is bound closed after a close.
                    mSlidePosition = -1;
                }

                @Override
                public void onDraging(SlideLayout mSlideLayout) {

                }

                @Override
                public void onOpen(SlideLayout mSlideLayout) {
                    // Records the current position, so at most one row is tracked as open.
                    mSlidePosition = holder.getAdapterPosition();
                }

                @Override
                public void onStartClose(SlideLayout mSlideLayout) {

                }

                @Override
                public void onStartOpen(SlideLayout mSlideLayout) {

                }
            });
            // INVISIBLE keeps both views' space in the row; the branches below may switch
            // tx_Region to VISIBLE or GONE.
            holder.tx_Community.setVisibility(View.INVISIBLE);
            holder.tx_Region.setVisibility(View.INVISIBLE);
            // The label is chosen in this order: the "near" string when getX() is above 0, then
            // the community name, then the street name; if none applies it stays empty.
            String haName = "";
            if (entity.getX()>0){
                haName = ResourceUtils.getString(R.string.near);
            }else if (!TextUtils.isEmpty(entity.getHaName())){
                haName = entity.getHaName();
            }else if (!TextUtils.isEmpty(entity.getStreetName())){
                haName = entity.getStreetName();
            }
            // With no label, the district, or failing that the city, moves into tx_HaName and
            // tx_Region is hidden. With both missing, tx_HaName is only cleared and its visibility
            // is left as it was.
            if (TextUtils.isEmpty(haName)){
                if (!TextUtils.isEmpty(entity.getDistName())){
                    holder.tx_Region.setVisibility(View.GONE);
                    holder.tx_HaName.setVisibility(View.VISIBLE);
                    holder.tx_HaName.setText(entity.getDistName());
                }else if (!TextUtils.isEmpty(entity.getCity())){
                    holder.tx_Region.setVisibility(View.GONE);
                    holder.tx_HaName.setVisibility(View.VISIBLE);
                    holder.tx_HaName.setText(entity.getCity());
                }else {
                    holder.tx_Region.setVisibility(View.GONE);
                    holder.tx_HaName.setText("");
                }
            }else {
                // For example, haName "A" with district "B" shows "A" in tx_HaName and "B" in a
                // visible tx_Region; with no district or city, tx_Region is hidden.
                holder.tx_HaName.setText(haName);
                if (!TextUtils.isEmpty(entity.getDistName())){
                    holder.tx_Region.setVisibility(View.VISIBLE);
                    holder.tx_Region.setText(entity.getDistName());
                }else if (!TextUtils.isEmpty(entity.getCity())){
                    holder.tx_Region.setVisibility(View.VISIBLE);
                    holder.tx_Region.setText(entity.getCity());
                }else {
                    holder.tx_Region.setVisibility(View.GONE);
                }
            }

            double price1;
            double price2;
            String price = "";
            // The text uses the values after Util.quzheng and Util.form, but the branch tests
            // below use the raw getPrice1 and getPrice2.
            price1 = Util.quzheng(entity.getPrice1());
            price2 = Util.quzheng(entity.getPrice2());
            String str_price1 = com.lib.util.Util.form(price1);
            String str_price2 = com.lib.util.Util.form(price2);
            // Both bounds positive gives "min-max" plus the unit, only a minimum gives the
            // minimum, the unit and "以上", and only a maximum gives the maximum, the unit and "以下".
            // When neither is positive the text is set to "".
            if (entity.getPrice1() > 0 && entity.getPrice2() > 0) {
                price = VTStringUtils.getSring(str_price1, "-", str_price2, mUnit);
            } else if (entity.getPrice1() > 0 && entity.getPrice2() <= 0) {
                price = VTStringUtils.getSring(str_price1, mUnit, "以上");
            } else if (entity.getPrice1() <= 0 && entity.getPrice2() > 0) {
                price = VTStringUtils.getSring(str_price2, mUnit, "以下");
            }
            holder.tx_Price.setText(price);

            String floor;
            // Same three cases as price, but with neither bound positive the floor view is hidden
            // rather than left empty.
            if (entity.getFloor1() > 0 && entity.getFloor2() > 0) {
                floor = VTStringUtils.getSring(Util.quzheng(entity.getFloor1()), "-", Util.quzheng(entity.getFloor2()), "层");
                holder.tx_Floor.setVisibility(View.VISIBLE);
                holder.tx_Floor.setText(floor);
            } else if (entity.getFloor1() > 0 && entity.getFloor2() <= 0) {
                floor = VTStringUtils.getSring(Util.quzheng(entity.getFloor1()), "层以上");
                holder.tx_Floor.setVisibility(View.VISIBLE);
                holder.tx_Floor.setText(floor);
            } else if (entity.getFloor1() <= 0 && entity.getFloor2() > 0) {
                floor = VTStringUtils.getSring(Util.quzheng(entity.getFloor2()), "层以下");
                holder.tx_Floor.setVisibility(View.VISIBLE);
                holder.tx_Floor.setText(floor);
            } else {
                holder.tx_Floor.setVisibility(View.GONE);
            }

            String area = "";
            // Same pattern with "m²"; with neither bound positive the area text is cleared but
            // stays visible.
            if (entity.getBldgarea1() > 0 && entity.getBldgarea2() > 0) {
                area = VTStringUtils.getSring(Util.quzheng(entity.getBldgarea1()), "-",
                        Util.quzheng(entity.getBldgarea2()), "m²");
            } else if (entity.getBldgarea1() > 0 && entity.getBldgarea2() <= 0) {
                area = VTStringUtils.getSring(Util.quzheng(entity.getBldgarea1()), "m²以上");
            } else if (entity.getBldgarea1() <= 0 && entity.getBldgarea2() > 0) {
                area = VTStringUtils.getSring(Util.quzheng(entity.getBldgarea2()), "m²以下");
            }
            holder.tx_Area.setText(area);

            // Reports the row's position at the time of the click (rows move up after a delete
            // without being bound again).
            holder.tx_Delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemDeleteClick(v, holder.getAdapterPosition());
                    }
                }
            });

        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so nothing is bound.
        return mCustomerList == null ? 0 : mCustomerList.size();
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            // The row view's parent is the RecyclerView, which reports its current position.
            mOnItemClickListener.onItemClick(v, ((RecyclerView) v.getParent()).getChildAdapterPosition(v));
        }
    }

    /**
     * onItemClick is for a tap on a whole row and onItemDeleteClick is for the delete button of a
     * slid-open row; both get an adapter position.
     */
    public static interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemDeleteClick(View view, int position);
    }

    /**
     * Replaces any earlier listener; passing null turns both callbacks off.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
}
