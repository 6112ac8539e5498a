/*
 * Shows a list of HaInfo records in a RecyclerView, one item_halist row each, and reports row taps
 * to a single listener. onCreateViewHolder inflates a row, registers the adapter itself as the
 * row's click handler, and lets ButterKnife fill the holder's view fields. onBindViewHolder stores
 * the row position as the view's tag, then fills the name, image, address, rent, price and sale
 * views from the record at that position. onClick reads the tag back and hands the view and
 * position to the listener given to setOnItemClickListener. The list and propType are held by
 * reference and read again on every bind.
 */
package com.aldelix.lib.choose.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aldelix.lib.choose.R;
import com.aldelix.lib.choose.util.VTStringUtils;
import com.lib.entity.HaInfo;
import com.lib.util.Util;
import com.vincent.module.image.ImageController;

import java.util.ArrayList;
import java.util.List;

public class HaListAdapter extends RecyclerView.Adapter<HaListAdapter.ViewHolder> implements View.OnClickListener
{
    /**
     * The constructor replaces this with its argument, so the initial empty list is never read
     * after construction.
     */
    private List<HaInfo> haInfos = new ArrayList();
    private OnItemClickListener mOnItemClickListener = null;
    /**
     * Starts non-empty, so the rent block in onBindViewHolder is hidden only after setPropType
     * receives an empty or null value.
     */
    private String propType = "住宅";

    /**
     * Only written and read through setScrolling and isScrolling; binding does not consult it.
     */
    private boolean mIsScrolling;

    public void setPropType(String propType)
    {
        this.propType = propType;
    }

    public boolean isScrolling()
    {
        return mIsScrolling;
    }

    public void setScrolling(boolean scrolling)
    {
        mIsScrolling = scrolling;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to it show up in getItemCount
     * and onBindViewHolder. A null list makes getItemCount throw.
     */
    public HaListAdapter(List<HaInfo> ifs)
    {
        haInfos = ifs;
    }

    /**
     * The position doubles as the id, so an item's id changes whenever items before it are
     * inserted or removed.
     */
    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public HaListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // attachToRoot is false because RecyclerView attaches the row itself; parent still
        // supplies the layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_halist, parent, false);
        //将创建的View注册点击事件
        view.setOnClickListener(this);
        // The holder's constructor binds all sixteen view fields, so the inflated layout must
        // contain every id they name.
        HaListAdapter.ViewHolder vh = new HaListAdapter.ViewHolder(view);
        return vh;
    }

    @Override
    public int getItemCount()
    {
        return haInfos.size();
    }

    @Override
    public void onBindViewHolder(HaListAdapter.ViewHolder viewHolder, int position)
    {
        // This must be set on every bind, because a recycled row keeps the tag of its previous
        // position and onClick casts this tag to int.
        viewHolder.itemView.setTag(position);

        HaInfo haInfo = haInfos.get(position);
        viewHolder.tv_ha.setText(haInfo.getName());
        // An empty URL clears the image, so a recycled row does not keep the previous record's
        // picture. Load failures are only printed and leave whatever the view already showed.
        if (!TextUtils.isEmpty(haInfo.getImageurl()))
        {
            try
            {
                ImageController.getInstance().load(haInfo.getImageurl(), viewHolder.img);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            viewHolder.img.setImageDrawable(null);
        }

        String s = "";
        String district = "";
        String address = "";

        // district and address default to "", so a missing part never passes null to getSring.
        if (!Util.isEmpty(haInfo.getDistrict()))
        {
            district = haInfo.getDistrict();
        }

        if (!Util.isEmpty(haInfo.getAddress()))
        {
            address += haInfo.getAddress();
        }

        s = VTStringUtils.getSring(new String[]{district, " ", address});

        // A null result from getSring is shown as empty text.
        viewHolder.tv_addr.setText(s == null ? "" : s);

        // The block is hidden only when propType is empty and the lease price is at most zero.
        // With propType "" and a lease price of 3.5, the block and its price row both show. With a
        // non-empty propType and a price of 0, the block shows but its price row is gone.
        if (TextUtils.isEmpty(propType) && haInfo.getLeasePrice() <= 0)
        {
            viewHolder.rl_rent_price.setVisibility(View.GONE);
        }
        else
        {
            viewHolder.rl_rent_price.setVisibility(View.VISIBLE);
            viewHolder.tv_type.setText(haInfo.getHaPropType());
            if (haInfo.getLeasePrice() > 0)
            {
                viewHolder.ll_rent_price.setVisibility(View.VISIBLE);
                viewHolder.tv_rent_price.setText(Util.form(haInfo.getLeasePrice()));
            }
            else
            {
                viewHolder.ll_rent_price.setVisibility(View.GONE);
            }
        }
        // Unlike the rent block, this test uses the record's own property type, not propType. An
        // empty property type with a price of 0 hides the whole block. A price of 0 alone keeps
        // the block, with only tv_ceng filled.
        if (TextUtils.isEmpty(haInfo.getHaPropType()) && haInfo.getPrice() <= 0)
        {
            viewHolder.rl_price.setVisibility(View.GONE);
        }
        else
        {
            viewHolder.rl_price.setVisibility(View.VISIBLE);
            viewHolder.tv_ceng.setText(haInfo.getBldgType());
            if (haInfo.getPrice() > 0)
            {
                viewHolder.ll_price.setVisibility(View.VISIBLE);
                viewHolder.tv_price.setText(Util.form(haInfo.getPrice()));
            }
            else
            {
                viewHolder.ll_price.setVisibility(View.GONE);
            }
        }


        // The phase text can show only when there is a sale phase. INVISIBLE rather than GONE
        // keeps both views' space, so the row layout does not shift between rows.
        if (!TextUtils.isEmpty(haInfo.getSalePhase()))
        {
            viewHolder.tv_zaishou.setVisibility(View.VISIBLE);
            viewHolder.tv_zaishou.setText(haInfo.getSalePhase());

            if (!TextUtils.isEmpty(haInfo.getPhases()))
            {
                viewHolder.tv_jungong.setVisibility(View.VISIBLE);
                viewHolder.tv_jungong.setText(haInfo.getPhases());
            }
            else
            {
                viewHolder.tv_jungong.setVisibility(View.INVISIBLE);
            }
        }
        else
        {
            viewHolder.tv_zaishou.setVisibility(View.INVISIBLE);
            viewHolder.tv_jungong.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v)
    {
        // Taps on rows before a listener is set are ignored.
        if (mOnItemClickListener != null)
        {
            //注意这里使用getTag方法获取数据
            mOnItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    /**
     * item在item监听类
     */
    public interface OnItemClickListener
    {
        /**
         * position is the adapter position that was stored in the row's tag at bind time.
         */
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener)
    {
        this.mOnItemClickListener = listener;
    }


    /**
     * ButterKnife fills these fields through HaListAdapter$ViewHolder_ViewBinding when the
     * constructor calls bind. That class assigns them directly, so they must stay visible within
     * the package.
     */
    static class ViewHolder extends RecyclerView.ViewHolder
    {
        /** contentview */
        @BindView(R.id.tv_price_unit) TextView tv_price_unit;
        @BindView(R.id.tv_price) TextView tv_price;
        @BindView(R.id.tv_ha) TextView tv_ha;
        @BindView(R.id.tv_time) TextView tv_time;
        @BindView(R.id.tv_addr) TextView tv_addr;
        @BindView(R.id.userimage) ImageView img;
        @BindView(R.id.tv_rentprice) TextView tv_rent_price;
        @BindView(R.id.tv_rentprice_unit) TextView getTv_rent_price_unit;
        @BindView(R.id.tv_type) TextView tv_type;
        @BindView(R.id.tv_ceng) TextView tv_ceng;
        @BindView(R.id.tx_jungong) TextView tv_jungong;
        @BindView(R.id.tv_new_zaishou) TextView tv_zaishou;
        @BindView(R.id.ll_price) LinearLayout ll_price;
        @BindView(R.id.ll_rent_price) LinearLayout ll_rent_price;
        @BindView(R.id.rl_price) RelativeLayout rl_price;
        @BindView(R.id.rl_rent_price) RelativeLayout rl_rent_price;

        public ViewHolder(View itemView)
        {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


}
