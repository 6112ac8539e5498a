/*
 * A ListView adapter that shows HaInfo search results in search_item rows. Each row shows the name
 * and the district followed by the address, and optionally the ll_togo block. Rows reuse views
 * through a ViewHolder stored in the view tag. getItem returns the position rather than the
 * HaInfo, so callers index infos themselves.
 */
package com.ixrelia.innercity.agency.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrelia.innercity.agency.R;
import com.ixrelia.innercity.aldelix.entity.HaInfo;
import com.ixrelia.innercity.aldelix.utils.Util;

import java.util.ArrayList;

public class myBaseAdapter extends BaseAdapter {

    /**
     * When true, the ll_togo block is shown on every row.
     */
    boolean needdistance;
    ArrayList<HaInfo> infos;

    public myBaseAdapter(boolean nd, ArrayList<HaInfo> ifs) {
        this.needdistance = nd;
        this.infos = ifs;

    }

    @Override
    public int getCount() {
        // infos is read with no null check, so it must be non-null.
        return infos.size();
    }

    @Override
    public Object getItem(int i) {
        // This returns the boxed position, not the HaInfo at that position.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Any exception during binding is printed, and the view is returned as it stands, possibly
        // only partly filled.
        try{

            ViewHolder viewHolder = null;
            if (view == null) {
                // The view is inflated without a parent, so layout params from the root of
                // search_item are not applied.
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.search_item, null);
                viewHolder = new ViewHolder();
                viewHolder.tv_ha = (TextView) view.findViewById(R.id.tv_ha);
                viewHolder.tv_addr = (TextView) view.findViewById(R.id.tv_addr);
                viewHolder.ll_togo = (LinearLayout) view.findViewById(R.id.ll_togo);
                view.setTag(viewHolder);
            }

            // The holder is read back for both freshly inflated and recycled views.
            viewHolder = (ViewHolder) view.getTag();

            HaInfo haInfo = infos.get(i);
            viewHolder.tv_ha.setText(haInfo.getName());
            double d;

            String dis = "";
            if (needdistance) {
                d = Util.pareFloat(haInfo.getDistance());
                viewHolder.ll_togo.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the block's space, so rows keep the same layout in both modes.
                viewHolder.ll_togo.setVisibility(View.INVISIBLE);
            }

            String distric = "";
            String add = "";
            // An empty district or address contributes nothing. For example, district "A" with an
            // empty address gives "A".
            if (!Util.isEmpty(haInfo.getDistrict()))
                distric = haInfo.getDistrict();
            if (!Util.isEmpty(haInfo.getAddress()))
                add = haInfo.getAddress();
            String addstr = distric + add + dis;
            if (Util.isEmpty(addstr)) {
            }
            viewHolder.tv_addr.setText(addstr);
        }catch (Exception e){
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Caches the three child views so that recycled rows skip findViewById.
     */
    public static class ViewHolder {
        TextView tv_ha;
        TextView tv_addr;
        LinearLayout ll_togo;
    }
}
