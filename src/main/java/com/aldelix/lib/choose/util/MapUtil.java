/*
 * Maps a listing type to the marker drawable and the info-window layout shown on a map. New, any
 * other type and null all fall back to the blue variants.
 */
package com.aldelix.lib.choose.util;

import com.aldelix.lib.choose.R;
import com.aldelix.lib.choose.entity.EntranceItemView;

public class MapUtil {

    /**
     * zoom is never read; the marker depends only on type.
     */
    public static int getdescriptor(EntranceItemView.Type type, float zoom) {
        if (type == EntranceItemView.Type.Second_Hand) {
            return R.drawable.mark_yellow;
        } else if (type == EntranceItemView.Type.Rent) {
            return R.drawable.mark_green;
        } else if (type == EntranceItemView.Type.New) {
            return R.drawable.mark_blue;
        } else {
            return R.drawable.mark_blue;
        }
    }


    public static double ZOOM_DIVIDE = 16;


    public static int getInfoWindow(EntranceItemView.Type type) {
        if (type == EntranceItemView.Type.Second_Hand) {
            // Second_Hand pairs a red info window with the yellow marker.
            return R.layout.item_ol_ha_red;
        } else if (type == EntranceItemView.Type.Rent) {
            return R.layout.item_ol_ha_green;
        } else if (type == EntranceItemView.Type.New) {
            return R.layout.item_ol_ha_blue;
        } else {
            return R.layout.item_ol_ha_blue;
        }
    }
}
