/*
 * Shows one sale or rental trade in detail: listing fields, customer, prices, a status-dependent
 * time and price row, and a five-node progress bar. onCreate binds every view and then calls
 * setInfo, which works from mTradeItem. When the intent carries no TradeItemEntity, setInfo calls
 * requestDate, whose success callback stores the first returned item in mTradeItem and calls
 * setInfo again. For status -1 or 7, setInfo hands the time and price row to getHouseData, which
 * queries the live listing. The integer status also chooses node colors in changeByStatus or
 * changeByStatus_r, the time label from getStatusText, and the row titles inside setInfo.
 */
package com.aldelix.lib.choose.acitivity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldelix.lib.choose.R;
import com.aldelix.lib.choose.util.VTStringUtils;
import com.lib.account.AccountManager;
import com.lib.activity.BasicActivity;
import com.lib.entity.ErrorInfo;
import com.lib.entity.HouseInfo;
import com.lib.entity.HouseListInfo;
import com.ixrelia.innercity.agency.entity.TradeItemEntity;
import com.ixrelia.innercity.agency.entity.TradeResultEntity;
import com.lib.map.LocationManager;
import com.lib.net.Network;
import com.mivenia.module.net.LC;
import com.lib.util.ToastUtil;
import com.lib.util.Util;
import com.loopj.android.http.RequestParams;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 结果详情
 *
 */
public class TradeDetailActivity extends BasicActivity {

	/**
	 * Extra key under which a caller passes the TradeItemEntity parcelable. Without it, setInfo
	 * falls back to the "city" and "tradeId" string extras and loads the trade over the network.
	 */
	public static final String KEY_INTENT = "detail";

	/**
	 * Detail fields that setInfo fills from mTradeItem. They are all bound in onCreate, so setInfo
	 * must not run before those lookups or it would write to null references.
	 */
	TextView tx_trade_detail_code, mTx_Ha, mTx_Address, mTx_Floor, mTx_Area, mTx_Price, mTx_Price_one, mTx_Price_two,
			mTx_ApplyTime, mTx_Seller, mTx_Phone, mTx_Sign, mTx_UnSign, mTX_Unsign_Reason;

	LinearLayout ll_bottom;// 底部button

	/**
	 * Sale and rental progress panels. setInfo shows at most one of them, chosen by isSale(), and
	 * also hides the rental one when the trade has no deal code.
	 */
	private LinearLayout ll_trade_sale, ll_trade_rent;

	/**
	 * Node icons of the sale bar, switched between progress_on and progress_off by changeByStatus.
	 */
	private ImageView iv_yifabu, iv_kanfangzhong, iv_yiqianyue, iv_yichengjiao, iv_fafangdaikuan;

	/**
	 * Node icons of the rental bar, painted by changeByStatus_r with the same scheme as the sale
	 * icons.
	 */
	private ImageView iv_yifabu_r, iv_kanfangzhong_r, iv_yiqianyue_r, iv_yichengjiao_r, iv_fafangdaikuan_r;

	/**
	 * Connector bars before and after each sale node. They are colored light_red_bg once the bar
	 * has reached that point and lightgray otherwise.
	 */
	private View v_yifabu, v_kanfangzhong_before, v_kanfangzhong_after, v_yiqianyue_before, v_yiqianyue_after,
			v_yichengjiao_before, v_fafangdaikuan_before, v_fafangdaikuan_after;

	/**
	 * Rental connector bars. Besides recoloring them, changeByStatus_r can also hide some of them
	 * with GONE.
	 */
	private View v_yifabu_r, v_kanfangzhong_before_r, v_kanfangzhong_after_r, v_yiqianyue_before_r,
			v_yiqianyue_after_r, v_yichengjiao_before_r, v_fafangdaikuan_before_r, v_fafangdaikuan_after_r;

	/**
	 * Sale node captions. Some statuses replace their text as well as their color, and nothing in
	 * this class sets that text back.
	 */
	private TextView tv_yifabu, tv_kanfangzhong, tv_yiqianyue, tv_yichengjiao, tv_fafangdaikuan;

	private TextView tv_yifabu_r, tv_kanfangzhong_r, tv_yiqianyue_r, tv_yichengjiao_r, tv_fafangdaikuan_r;

	/**
	 * Time and price row under each bar. setInfo writes it from the trade itself, or for status -1
	 * and 7 getHouseData writes it from the listing.
	 */
	private TextView tv_price_sale, tv_price_sale_time, tv_price_rent_time, tv_price_rent;

	private TextView tv_edit_sale;

	public static final int TYPE_SIGNED = 1;
	public static final int TYPE_UNSIGN = 2;

	/**
	 * The trade being shown. It is null until it is read from the intent in onCreate or assigned
	 * in requestDate's callback, and every view update in setInfo reads from it.
	 */
	private TradeItemEntity mTradeItem;

	/**
	 * First listing returned by the sale listing query, kept after its publish time and price are
	 * written.
	 */
	HouseInfo houseInfo_sale;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_trade_detail);
		super.onCreate(savedInstanceState);

		ll_trade_sale = (LinearLayout) findViewById(R.id.ll_trade_sale);
		ll_trade_rent = (LinearLayout) findViewById(R.id.ll_trade_rent);
		tv_price_sale_time = (TextView) findViewById(R.id.tv_price_sale_time);
		tv_price_sale = (TextView) findViewById(R.id.tv_price_sale);

		iv_yifabu = (ImageView) findViewById(R.id.iv_yifabu);
		iv_kanfangzhong = (ImageView) findViewById(R.id.iv_kanfangzhong);
		iv_yiqianyue = (ImageView) findViewById(R.id.iv_yiqianyue);
		iv_yichengjiao = (ImageView) findViewById(R.id.iv_yichengjiao);
		v_yifabu = findViewById(R.id.v_yifabu);
		v_kanfangzhong_before = findViewById(R.id.v_kanfangzhong_before);
		v_kanfangzhong_after = findViewById(R.id.v_kanfangzhong_after);
		v_yiqianyue_before = findViewById(R.id.v_yiqianyue_before);
		v_yiqianyue_after = findViewById(R.id.v_yiqianyue_after);
		v_yichengjiao_before = findViewById(R.id.v_yichengjiao_before);
		v_fafangdaikuan_before = findViewById(R.id.v_fafangdaikuan_before);
		v_fafangdaikuan_after = findViewById(R.id.v_fafangdaikuan_after);
		iv_fafangdaikuan = (ImageView) findViewById(R.id.iv_fafangdaikuan);

		tv_yifabu = (TextView) findViewById(R.id.tv_yifabu);
		tv_kanfangzhong = (TextView) findViewById(R.id.tv_kanfangzhong);
		tv_yiqianyue = (TextView) findViewById(R.id.tv_yiqianyue);
		tv_yichengjiao = (TextView) findViewById(R.id.tv_yichengjiao);
		tv_fafangdaikuan = (TextView) findViewById(R.id.tv_fafangdaikuan);

		// The header stays invisible until setInfo has a trade to show, because setInfo only makes
		// it visible on the branch where mTradeItem is non-null. With no parcelable in the intent,
		// it stays hidden until requestDate succeeds.
		findViewById(R.id.rl_center).setVisibility(View.INVISIBLE);
		// This may be null when the activity was started with only "city" and "tradeId"; setInfo
		// handles both cases.
		mTradeItem = (TradeItemEntity) getIntent().getParcelableExtra(KEY_INTENT);
		tx_trade_detail_code = (TextView) findViewById(R.id.tx_trade_detail_code);
		mTx_Ha = (TextView) findViewById(R.id.tx_trade_detail_ha);
		mTx_Address = (TextView) findViewById(R.id.tx_trade_detail_address);
		mTx_Floor = (TextView) findViewById(R.id.tx_trade_detail_floor);
		mTx_Area = (TextView) findViewById(R.id.tx_trade_detail_area);
		mTx_Price = (TextView) findViewById(R.id.tx_trade_detail_price);
		mTx_Price_one = (TextView) findViewById(R.id.tx_trade_detail_price_one);
		mTx_Price_two = (TextView) findViewById(R.id.tx_trade_detail_price_two);
		mTx_ApplyTime = (TextView) findViewById(R.id.tx_trade_detail_aplly_time);
		mTx_Seller = (TextView) findViewById(R.id.tx_trade_detail_name);
		mTx_Phone = (TextView) findViewById(R.id.tx_trade_detail_tel);
		mTx_Sign = (TextView) findViewById(R.id.tx_sign);
		mTx_UnSign = (TextView) findViewById(R.id.tx_unsign);
		mTX_Unsign_Reason = (TextView) findViewById(R.id.tx_unsign_reason);
		ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
		iv_yifabu = (ImageView) findViewById(R.id.iv_yifabu);
		iv_yifabu_r = (ImageView) findViewById(R.id.iv_yifabu_r);
		iv_kanfangzhong = (ImageView) findViewById(R.id.iv_kanfangzhong);
		iv_kanfangzhong_r = (ImageView) findViewById(R.id.iv_kanfangzhong_r);
		iv_yiqianyue = (ImageView) findViewById(R.id.iv_yiqianyue);
		iv_yiqianyue_r = (ImageView) findViewById(R.id.iv_yiqianyue_r);
		iv_yichengjiao = (ImageView) findViewById(R.id.iv_yichengjiao);
		iv_yichengjiao_r = (ImageView) findViewById(R.id.iv_yichengjiao_r);
		v_yifabu = findViewById(R.id.v_yifabu);
		v_yifabu_r = findViewById(R.id.v_yifabu_r);
		v_kanfangzhong_before = findViewById(R.id.v_kanfangzhong_before);
		v_kanfangzhong_before_r = findViewById(R.id.v_kanfangzhong_before_r);
		v_kanfangzhong_after = findViewById(R.id.v_kanfangzhong_after);
		v_kanfangzhong_after_r = findViewById(R.id.v_kanfangzhong_after_r);
		v_yiqianyue_before = findViewById(R.id.v_yiqianyue_before);
		v_yiqianyue_before_r = findViewById(R.id.v_yiqianyue_before_r);
		v_yiqianyue_after = findViewById(R.id.v_yiqianyue_after);
		v_yiqianyue_after_r = findViewById(R.id.v_yiqianyue_after_r);
		v_yichengjiao_before = findViewById(R.id.v_yichengjiao_before);
		v_yichengjiao_before_r = findViewById(R.id.v_yichengjiao_before_r);
		tv_price_rent_time = (TextView) findViewById(R.id.tv_price_rent_time);

		tv_yifabu_r = (TextView) findViewById(R.id.tv_yifabu_r);
		tv_kanfangzhong = (TextView) findViewById(R.id.tv_kanfangzhong);
		tv_kanfangzhong_r = (TextView) findViewById(R.id.tv_kanfangzhong_r);
		tv_yiqianyue = (TextView) findViewById(R.id.tv_yiqianyue);
		tv_yiqianyue_r = (TextView) findViewById(R.id.tv_yiqianyue_r);
		tv_yichengjiao = (TextView) findViewById(R.id.tv_yichengjiao);
		tv_yichengjiao_r = (TextView) findViewById(R.id.tv_yichengjiao_r);
		tv_fafangdaikuan = (TextView) findViewById(R.id.tv_fafangdaikuan);
		tv_fafangdaikuan_r = (TextView) findViewById(R.id.tv_fafangdaikuan_r);

		v_fafangdaikuan_before = findViewById(R.id.v_fafangdaikuan_before);
		v_fafangdaikuan_before_r = findViewById(R.id.v_fafangdaikuan_before_r);
		v_fafangdaikuan_after = findViewById(R.id.v_fafangdaikuan_after);
		v_fafangdaikuan_after_r = findViewById(R.id.v_fafangdaikuan_after_r);
		iv_fafangdaikuan = (ImageView) findViewById(R.id.iv_fafangdaikuan);
		iv_fafangdaikuan_r = (ImageView) findViewById(R.id.iv_fafangdaikuan_r);
		tv_price_rent = (TextView) findViewById(R.id.tv_price_rent);
		// Called after every lookup above, because setInfo writes to these views immediately.
		setInfo();
	}

	// 设置租房节点
	void changeByStatus_r(int step) {
		// Paints the rental bar for one status. Nodes up to the reached stage get progress_on and
		// light_red_bg; later ones get progress_off and lightgray. A status with no case here,
		// such as 4, 5 or 6, leaves the bar as the layout drew it. The visibility and caption
		// changes made by some cases are never undone in this class.
		switch (step) {
		// Only the first node is lit, and every node after it stays gray.
		case -1:
			iv_yifabu_r.setImageResource(R.drawable.progress_on);
			v_yifabu_r.setBackgroundColor(getResources().getColor(R.color.light_red_bg));

			v_kanfangzhong_before_r.setBackgroundColor(getResources().getColor(R.color.lightgray));
			iv_kanfangzhong_r.setImageResource(R.drawable.progress_off);
			v_kanfangzhong_after_r.setBackgroundColor(getResources().getColor(R.color.lightgray));

			v_yiqianyue_before_r.setBackgroundColor(getResources().getColor(R.color.lightgray));
			iv_yiqianyue_r.setImageResource(R.drawable.progress_off);
			v_yiqianyue_after_r.setBackgroundColor(getResources().getColor(R.color.lightgray));

			v_yichengjiao_before_r.setBackgroundColor(getResources().getColor(R.color.lightgray));
			iv_yichengjiao_r.setImageResource(R.drawable.progress_off);

			tv_yifabu_r.setTextColor(getResources().getColor(R.color.light_red_bg));
			tv_kanfangzhong_r.setTextColor(getResources().getColor(R.color.lightgray));
			tv_yiqianyue_r.setTextColor(getResources().getColor(R.color.lightgray));
			tv_yichengjiao_r.setTextColor(getResources().getColor(R.color.lightgray));

			v_fafangdaikuan_before_r.setBackgroundColor(getResources().getColor(R.color.lightgray));
			v_fafangdaikuan_after_r.setBackgroundColor(getResources().getColor(R.color.lightgray));
			iv_fafangdaikuan_r.setImageResource(R.drawable.progress_off);
			break;

		// The first two nodes are lit; the signing, deal and last nodes stay gray.
		case 0:
			iv_yifabu_r.setImageResource(R.drawable.progress_on);
			v_yifabu_r.setBackgroundColor(getResources().getColor(R.color.light_red_bg));

			v_kanfangzhong_before_r.setBackgroundColor(getResources().getColor(R.color.light_red_bg));
			iv_kanfangzhong_r.setImageResource(R.drawable.progress_on);
			v_kanfangzhong_after_r.setBackgroundColor(getResources().getColor(R.color.light_red_bg));

			v_yiqianyue_before_r.setBackgroundColor(getResources().getColor(R.color.lightgray));
			iv_yiqianyue_r.setImageResource(R.drawable.progress_off);
			v_yiqianyue_after_r.setBackgroundColor(getResources().getColor(R.color.lightgray));

			v_yichengjiao_before_r.setBackgroundColor(getResources().getColor(R.color.lightgray));
			iv_yichengjiao_r.setImageResource(R.drawable.progress_off);

			tv_yifabu_r.setTextColor(getResources().getColor(R.color.light_red_bg));
			tv_kanfangzhong_r.setTextColor(getResources().getColor(R.color.light_red_bg));
			tv_yiqianyue_r.setTextColor(getResources().getColor(R.color.lightgray));
			tv_yichengjiao_r.setTextColor(getResources().getColor(R.color.lightgray));

			v_fafangdaikuan_before_r.setBackgroundColor(getResources().getColor(R.color.lightgray));
			v_fafangdaikuan_after_r.setBackgroundColor(getResources().getColor(R.color.lightgray));
			iv_fafangdaikuan_r.setImageResource(R.drawable.progress_off);
			break;

		// 关闭
		case 1:
			// The first three nodes are lit, including the bar leading out of the third.
			iv_yifabu_r.setImageResource(R.drawable.progress_on);
			v_yifabu_r.setBackgroundColor(getResources().getColor(R.color.light_red_bg));

			v_kanfangzhong_before_r.setBackgroundColor(getResources().getColor(R.color.light_red_bg));
			iv_kanfangzhong_r.setImageResource(R.drawable.progress_on);
			v_kanfangzhong_after_r.setBackgroundColor(getResources().getColor(R.color.light_red_bg));

			v_yiqianyue_before_r.setBackgroundColor(getResources().getColor(R.color.light_red_bg));
			iv_yiqianyue_r.setImageResource(R.drawable.progress_on);
			v_yiqianyue_after_r.setBackgroundColor(getResources().getColor(R.color.light_red_bg));

			// In this case the fourth and fifth nodes, their captions and their connecting bars
			// are removed from the layout with GONE instead of being grayed.
			v_yichengjiao_before_r.setVisibility(View.GONE);
			iv_yichengjiao_r.setVisibility(View.GONE);

			tv_yifabu_r.setTextColor(getResources().getColor(R.color.light_red_bg));
			tv_kanfangzhong_r.setTextColor(getResources().getColor(R.color.light_red_bg));
			// The third caption is renamed "未签约" and right-aligned, so the shortened bar ends on
			// that node.
			tv_yiqianyue_r.setText("未签约");
			tv_yiqianyue_r.setTextColor(getResources().getColor(R.color.light_red_bg));
			tv_yichengjiao_r.setVisibility(View.GONE);

			v_fafangdaikuan_before_r.setBackgroundColor(getResources().getColor(R.color.lightgray));
			v_fafangdaikuan_after_r.setVisibility(View.GONE);
			iv_fafangdaikuan_r.setImageResource(R.drawable.progress_off);
			iv_fafangdaikuan_r.setVisibility(View.GONE);
			v_fafangdaikuan_before_r.setVisibility(View.GONE);
			v_yiqianyue_after_r.setVisibility(View.GONE);
			tv_yiqianyue_r.setGravity(Gravity.RIGHT);

			break;

		// The first three nodes are lit, while the deal node and the last node stay gray.
		case 2:
			iv_yifabu_r.setImageResource(R.drawable.progress_on);
			v_yifabu_r.setBackgroundColor(getResources().getColor(R.color.light_red_bg));

			v_kanfangzhong_before_r.setBackgroundColor(getResources().getColor(R.color.light_red_bg));
			iv_kanfangzhong_r.setImageResource(R.drawable.progress_on);
			v_kanfangzhong_after_r.setBackgroundColor(getResources().getColor(R.color.light_red_bg));

			v_yiqianyue_before_r.setBackgroundColor(getResources().getColor(R.color.light_red_bg));
			iv_yiqianyue_r.setImageResource(R.drawable.progress_on);
			v_yiqianyue_after_r.setBackgroundColor(getResources().getColor(R.color.light_red_bg));

			v_yichengjiao_before_r.setBackgroundColor(getResources().getColor(R.color.lightgray));
			iv_yichengjiao_r.setImageResource(R.drawable.progress_off);

			tv_yifabu_r.setTextColor(getResources().getColor(R.color.light_red_bg));
			tv_kanfangzhong_r.setTextColor(getResources().getColor(R.color.light_red_bg));
			tv_yiqianyue_r.setTextColor(getResources().getColor(R.color.light_red_bg));
			tv_yichengjiao_r.setTextColor(getResources().getColor(R.color.lightgray));

			v_fafangdaikuan_before_r.setBackgroundColor(getResources().getColor(R.color.lightgray));
			v_fafangdaikuan_after_r.setBackgroundColor(getResources().getColor(R.color.lightgray));
			iv_fafangdaikuan_r.setImageResource(R.drawable.progress_off);
			break;

		// 签约
		case 3:
			// All five nodes are lit, including the last caption's color.
			iv_yifabu_r.setImageResource(R.drawable.progress_on);
			v_yifabu_r.setBackgroundColor(getResources().getColor(R.color.light_red_bg));

			v_kanfangzhong_before_r.setBackgroundColor(getResources().getColor(R.color.light_red_bg));
			iv_kanfangzhong_r.setImageResource(R.drawable.progress_on);
			v_kanfangzhong_after_r.setBackgroundColor(getResources().getColor(R.color.light_red_bg));

			v_yiqianyue_before_r.setBackgroundColor(getResources().getColor(R.color.light_red_bg));
			iv_yiqianyue_r.setImageResource(R.drawable.progress_on);
			v_yiqianyue_after_r.setBackgroundColor(getResources().getColor(R.color.light_red_bg));

			v_yichengjiao_before_r.setBackgroundColor(getResources().getColor(R.color.light_red_bg));
			iv_yichengjiao_r.setImageResource(R.drawable.progress_on);

			tv_yifabu_r.setTextColor(getResources().getColor(R.color.light_red_bg));
			tv_kanfangzhong_r.setTextColor(getResources().getColor(R.color.light_red_bg));
			tv_yiqianyue_r.setTextColor(getResources().getColor(R.color.light_red_bg));
			tv_yichengjiao_r.setTextColor(getResources().getColor(R.color.light_red_bg));

			v_fafangdaikuan_before_r.setBackgroundColor(getResources().getColor(R.color.light_red_bg));
			v_fafangdaikuan_after_r.setBackgroundColor(getResources().getColor(R.color.light_red_bg));
			iv_fafangdaikuan_r.setImageResource(R.drawable.progress_on);
			tv_fafangdaikuan_r.setTextColor(getResources().getColor(R.color.light_red_bg));
			break;
		// 待交房
		case 8:
			// All five nodes are lit. The tail repeats the same color and image calls, so the
			// result looks the same as status 3.
			iv_yifabu_r.setImageResource(R.drawable.progress_on);
			v_yifabu_r.setBackgroundColor(getResources().getColor(R.color.light_red_bg));

			v_kanfangzhong_before_r.setBackgroundColor(getResources().getColor(R.color.light_red_bg));
			iv_kanfangzhong_r.setImageResource(R.drawable.progress_on);
			v_kanfangzhong_after_r.setBackgroundColor(getResources().getColor(R.color.light_red_bg));

			v_yiqianyue_before_r.setBackgroundColor(getResources().getColor(R.color.light_red_bg));
			iv_yiqianyue_r.setImageResource(R.drawable.progress_on);
			v_yiqianyue_after_r.setBackgroundColor(getResources().getColor(R.color.light_red_bg));

			v_yichengjiao_before_r.setBackgroundColor(getResources().getColor(R.color.light_red_bg));
			iv_yichengjiao_r.setImageResource(R.drawable.progress_on);

			tv_yifabu_r.setTextColor(getResources().getColor(R.color.light_red_bg));
			tv_kanfangzhong_r.setTextColor(getResources().getColor(R.color.light_red_bg));
			tv_yiqianyue_r.setTextColor(getResources().getColor(R.color.light_red_bg));
			tv_yichengjiao_r.setTextColor(getResources().getColor(R.color.light_red_bg));

			v_fafangdaikuan_before_r.setBackgroundColor(getResources().getColor(R.color.light_red_bg));
			v_fafangdaikuan_after_r.setBackgroundColor(getResources().getColor(R.color.light_red_bg));
			iv_fafangdaikuan_r.setImageResource(R.drawable.progress_on);
			tv_fafangdaikuan_r.setTextColor(getResources().getColor(R.color.light_red_bg));
			tv_yichengjiao_r.setTextColor(getResources().getColor(R.color.light_red_bg));
			v_fafangdaikuan_before_r.setBackgroundColor(getResources().getColor(R.color.light_red_bg));
			v_fafangdaikuan_after_r.setBackgroundColor(getResources().getColor(R.color.light_red_bg));
			iv_fafangdaikuan_r.setImageResource(R.drawable.progress_on);
			tv_fafangdaikuan_r.setTextColor(getResources().getColor(R.color.light_red_bg));
			break;

		// 关闭交易
		case 7:
			// All five nodes are lit as in status 8. The captions are then relabeled so the bar
			// reads as a closed trade.
			iv_yifabu_r.setImageResource(R.drawable.progress_on);
			v_yifabu_r.setBackgroundColor(getResources().getColor(R.color.light_red_bg));

			v_kanfangzhong_before_r.setBackgroundColor(getResources().getColor(R.color.light_red_bg));
			iv_kanfangzhong_r.setImageResource(R.drawable.progress_on);
			v_kanfangzhong_after_r.setBackgroundColor(getResources().getColor(R.color.light_red_bg));

			v_yiqianyue_before_r.setBackgroundColor(getResources().getColor(R.color.light_red_bg));
			iv_yiqianyue_r.setImageResource(R.drawable.progress_on);
			v_yiqianyue_after_r.setBackgroundColor(getResources().getColor(R.color.light_red_bg));

			v_yichengjiao_before_r.setBackgroundColor(getResources().getColor(R.color.light_red_bg));
			iv_yichengjiao_r.setImageResource(R.drawable.progress_on);

			tv_yifabu_r.setTextColor(getResources().getColor(R.color.light_red_bg));
			tv_kanfangzhong_r.setTextColor(getResources().getColor(R.color.light_red_bg));
			tv_yiqianyue_r.setTextColor(getResources().getColor(R.color.light_red_bg));
			tv_yichengjiao_r.setTextColor(getResources().getColor(R.color.light_red_bg));

			v_fafangdaikuan_before_r.setBackgroundColor(getResources().getColor(R.color.light_red_bg));
			v_fafangdaikuan_after_r.setBackgroundColor(getResources().getColor(R.color.light_red_bg));
			iv_fafangdaikuan_r.setImageResource(R.drawable.progress_on);
			tv_fafangdaikuan_r.setTextColor(getResources().getColor(R.color.light_red_bg));

			tv_yichengjiao_r.setTextColor(getResources().getColor(R.color.light_red_bg));
			v_fafangdaikuan_before_r.setBackgroundColor(getResources().getColor(R.color.light_red_bg));
			v_fafangdaikuan_after_r.setBackgroundColor(getResources().getColor(R.color.light_red_bg));
			iv_fafangdaikuan_r.setImageResource(R.drawable.progress_on);
			tv_fafangdaikuan_r.setTextColor(getResources().getColor(R.color.light_red_bg));
			// These two labels overwrite the layout's captions, and no other code in this class
			// restores them.
			tv_yiqianyue_r.setText("未签约");
			tv_yichengjiao_r.setText("关闭交易");
			break;

		}

	}

	// 设置卖房节点
	void changeByStatus(int step) {
		// Paints the sale bar with the same lit-and-gray scheme as the rental bar, but the sale
		// codes have their own meaning. Statuses up to 6 light more nodes or relabel the last one,
		// while 7 lights only the first node, like -1. Codes without a case, such as 8, keep the
		// layout's look.
		switch (step) {
		// Only the first node is lit; status 7 below produces exactly the same painting.
		case -1:
			iv_yifabu.setImageResource(R.drawable.progress_on);
			v_yifabu.setBackgroundColor(getResources().getColor(R.color.light_red_bg));

			v_kanfangzhong_before.setBackgroundColor(getResources().getColor(R.color.lightgray));
			iv_kanfangzhong.setImageResource(R.drawable.progress_off);
			v_kanfangzhong_after.setBackgroundColor(getResources().getColor(R.color.lightgray));

			v_yiqianyue_before.setBackgroundColor(getResources().getColor(R.color.lightgray));
			iv_yiqianyue.setImageResource(R.drawable.progress_off);
			v_yiqianyue_after.setBackgroundColor(getResources().getColor(R.color.lightgray));

			v_yichengjiao_before.setBackgroundColor(getResources().getColor(R.color.lightgray));
			iv_yichengjiao.setImageResource(R.drawable.progress_off);

			tv_yifabu.setTextColor(getResources().getColor(R.color.light_red_bg));
			tv_kanfangzhong.setTextColor(getResources().getColor(R.color.lightgray));
			tv_yiqianyue.setTextColor(getResources().getColor(R.color.lightgray));
			tv_yichengjiao.setTextColor(getResources().getColor(R.color.lightgray));

			v_fafangdaikuan_before.setBackgroundColor(getResources().getColor(R.color.lightgray));
			v_fafangdaikuan_after.setBackgroundColor(getResources().getColor(R.color.lightgray));
			iv_fafangdaikuan.setImageResource(R.drawable.progress_off);
			break;

		// The first two nodes are lit and the other three stay gray.
		case 0:
			iv_yifabu.setImageResource(R.drawable.progress_on);
			v_yifabu.setBackgroundColor(getResources().getColor(R.color.light_red_bg));

			v_kanfangzhong_before.setBackgroundColor(getResources().getColor(R.color.light_red_bg));
			iv_kanfangzhong.setImageResource(R.drawable.progress_on);
			v_kanfangzhong_after.setBackgroundColor(getResources().getColor(R.color.light_red_bg));

			v_yiqianyue_before.setBackgroundColor(getResources().getColor(R.color.lightgray));
			iv_yiqianyue.setImageResource(R.drawable.progress_off);
			v_yiqianyue_after.setBackgroundColor(getResources().getColor(R.color.lightgray));

			v_yichengjiao_before.setBackgroundColor(getResources().getColor(R.color.lightgray));
			iv_yichengjiao.setImageResource(R.drawable.progress_off);

			tv_yifabu.setTextColor(getResources().getColor(R.color.light_red_bg));
			tv_kanfangzhong.setTextColor(getResources().getColor(R.color.light_red_bg));
			tv_yiqianyue.setTextColor(getResources().getColor(R.color.lightgray));
			tv_yichengjiao.setTextColor(getResources().getColor(R.color.lightgray));

			v_fafangdaikuan_before.setBackgroundColor(getResources().getColor(R.color.lightgray));
			v_fafangdaikuan_after.setBackgroundColor(getResources().getColor(R.color.lightgray));
			iv_fafangdaikuan.setImageResource(R.drawable.progress_off);
			break;

		// 关闭
		case 1:
			// Three nodes are lit and the third caption becomes "未签约". Unlike the rental bar, the
			// later nodes stay visible in gray.
			iv_yifabu.setImageResource(R.drawable.progress_on);
			v_yifabu.setBackgroundColor(getResources().getColor(R.color.light_red_bg));

			v_kanfangzhong_before.setBackgroundColor(getResources().getColor(R.color.light_red_bg));
			iv_kanfangzhong.setImageResource(R.drawable.progress_on);
			v_kanfangzhong_after.setBackgroundColor(getResources().getColor(R.color.light_red_bg));

			v_yiqianyue_before.setBackgroundColor(getResources().getColor(R.color.light_red_bg));
			iv_yiqianyue.setImageResource(R.drawable.progress_on);
			v_yiqianyue_after.setBackgroundColor(getResources().getColor(R.color.light_red_bg));

			v_yichengjiao_before.setBackgroundColor(getResources().getColor(R.color.lightgray));
			iv_yichengjiao.setImageResource(R.drawable.progress_off);

			tv_yifabu.setTextColor(getResources().getColor(R.color.light_red_bg));
			tv_kanfangzhong.setTextColor(getResources().getColor(R.color.light_red_bg));
			tv_yiqianyue.setText("未签约");
			tv_yiqianyue.setTextColor(getResources().getColor(R.color.light_red_bg));
			tv_yichengjiao.setTextColor(getResources().getColor(R.color.lightgray));

			v_fafangdaikuan_before.setBackgroundColor(getResources().getColor(R.color.lightgray));
			v_fafangdaikuan_after.setBackgroundColor(getResources().getColor(R.color.lightgray));
			iv_fafangdaikuan.setImageResource(R.drawable.progress_off);
			break;

		// 签约
		case 2:
			// Three nodes are lit and the last two stay gray.
			iv_yifabu.setImageResource(R.drawable.progress_on);
			v_yifabu.setBackgroundColor(getResources().getColor(R.color.light_red_bg));

			v_kanfangzhong_before.setBackgroundColor(getResources().getColor(R.color.light_red_bg));
			iv_kanfangzhong.setImageResource(R.drawable.progress_on);
			v_kanfangzhong_after.setBackgroundColor(getResources().getColor(R.color.light_red_bg));

			v_yiqianyue_before.setBackgroundColor(getResources().getColor(R.color.light_red_bg));
			iv_yiqianyue.setImageResource(R.drawable.progress_on);
			v_yiqianyue_after.setBackgroundColor(getResources().getColor(R.color.light_red_bg));

			v_yichengjiao_before.setBackgroundColor(getResources().getColor(R.color.lightgray));
			iv_yichengjiao.setImageResource(R.drawable.progress_off);

			tv_yifabu.setTextColor(getResources().getColor(R.color.light_red_bg));
			tv_kanfangzhong.setTextColor(getResources().getColor(R.color.light_red_bg));
			tv_yiqianyue.setTextColor(getResources().getColor(R.color.light_red_bg));
			tv_yichengjiao.setTextColor(getResources().getColor(R.color.lightgray));

			v_fafangdaikuan_before.setBackgroundColor(getResources().getColor(R.color.lightgray));
			v_fafangdaikuan_after.setBackgroundColor(getResources().getColor(R.color.lightgray));
			iv_fafangdaikuan.setImageResource(R.drawable.progress_off);
			break;

		// 全款
		case 3:
			// All five nodes are lit and the last caption becomes "全款".
			iv_yifabu.setImageResource(R.drawable.progress_on);
			v_yifabu.setBackgroundColor(getResources().getColor(R.color.light_red_bg));

			v_kanfangzhong_before.setBackgroundColor(getResources().getColor(R.color.light_red_bg));
			iv_kanfangzhong.setImageResource(R.drawable.progress_on);
			v_kanfangzhong_after.setBackgroundColor(getResources().getColor(R.color.light_red_bg));

			v_yiqianyue_before.setBackgroundColor(getResources().getColor(R.color.light_red_bg));
			iv_yiqianyue.setImageResource(R.drawable.progress_on);
			v_yiqianyue_after.setBackgroundColor(getResources().getColor(R.color.light_red_bg));

			v_yichengjiao_before.setBackgroundColor(getResources().getColor(R.color.light_red_bg));
			iv_yichengjiao.setImageResource(R.drawable.progress_on);

			tv_yifabu.setTextColor(getResources().getColor(R.color.light_red_bg));
			tv_kanfangzhong.setTextColor(getResources().getColor(R.color.light_red_bg));
			tv_yiqianyue.setTextColor(getResources().getColor(R.color.light_red_bg));
			tv_yichengjiao.setTextColor(getResources().getColor(R.color.light_red_bg));

			v_fafangdaikuan_before.setBackgroundColor(getResources().getColor(R.color.light_red_bg));
			v_fafangdaikuan_after.setBackgroundColor(getResources().getColor(R.color.light_red_bg));
			iv_fafangdaikuan.setImageResource(R.drawable.progress_on);
			tv_fafangdaikuan.setTextColor(getResources().getColor(R.color.light_red_bg));
			tv_fafangdaikuan.setText("全款");
			break;

		// 放款
		case 4:
			// All five nodes are lit, and the last caption keeps the layout's own text.
			iv_yifabu.setImageResource(R.drawable.progress_on);
			v_yifabu.setBackgroundColor(getResources().getColor(R.color.light_red_bg));

			v_kanfangzhong_before.setBackgroundColor(getResources().getColor(R.color.light_red_bg));
			iv_kanfangzhong.setImageResource(R.drawable.progress_on);
			v_kanfangzhong_after.setBackgroundColor(getResources().getColor(R.color.light_red_bg));

			v_yiqianyue_before.setBackgroundColor(getResources().getColor(R.color.light_red_bg));
			iv_yiqianyue.setImageResource(R.drawable.progress_on);
			v_yiqianyue_after.setBackgroundColor(getResources().getColor(R.color.light_red_bg));

			v_yichengjiao_before.setBackgroundColor(getResources().getColor(R.color.light_red_bg));
			iv_yichengjiao.setImageResource(R.drawable.progress_on);

			tv_yifabu.setTextColor(getResources().getColor(R.color.light_red_bg));
			tv_kanfangzhong.setTextColor(getResources().getColor(R.color.light_red_bg));
			tv_yiqianyue.setTextColor(getResources().getColor(R.color.light_red_bg));
			tv_yichengjiao.setTextColor(getResources().getColor(R.color.light_red_bg));

			v_fafangdaikuan_before.setBackgroundColor(getResources().getColor(R.color.light_red_bg));
			v_fafangdaikuan_after.setBackgroundColor(getResources().getColor(R.color.light_red_bg));
			iv_fafangdaikuan.setImageResource(R.drawable.progress_on);
			tv_fafangdaikuan.setTextColor(getResources().getColor(R.color.light_red_bg));

			break;

		// 拒绝贷款
		case 5:
			// Nodes one to three and the last node are lit, while the fourth stays gray. The last
			// caption becomes "拒绝贷款".
			iv_yifabu.setImageResource(R.drawable.progress_on);
			v_yifabu.setBackgroundColor(getResources().getColor(R.color.light_red_bg));

			v_kanfangzhong_before.setBackgroundColor(getResources().getColor(R.color.light_red_bg));
			iv_kanfangzhong.setImageResource(R.drawable.progress_on);
			v_kanfangzhong_after.setBackgroundColor(getResources().getColor(R.color.light_red_bg));

			v_yiqianyue_before.setBackgroundColor(getResources().getColor(R.color.light_red_bg));
			iv_yiqianyue.setImageResource(R.drawable.progress_on);
			v_yiqianyue_after.setBackgroundColor(getResources().getColor(R.color.light_red_bg));

			v_yichengjiao_before.setBackgroundColor(getResources().getColor(R.color.lightgray));
			iv_yichengjiao.setImageResource(R.drawable.progress_off);

			tv_yifabu.setTextColor(getResources().getColor(R.color.light_red_bg));
			tv_kanfangzhong.setTextColor(getResources().getColor(R.color.light_red_bg));
			tv_yiqianyue.setTextColor(getResources().getColor(R.color.light_red_bg));
			tv_yichengjiao.setTextColor(getResources().getColor(R.color.lightgray));

			v_fafangdaikuan_before.setBackgroundColor(getResources().getColor(R.color.light_red_bg));
			v_fafangdaikuan_after.setBackgroundColor(getResources().getColor(R.color.light_red_bg));
			iv_fafangdaikuan.setImageResource(R.drawable.progress_on);
			tv_fafangdaikuan.setText("拒绝贷款");
			tv_fafangdaikuan.setTextColor(getResources().getColor(R.color.light_red_bg));

			break;
		// 其他银行放贷
		case 6:
			// All five nodes are lit and the last caption becomes "其它银行放款".
			iv_yifabu.setImageResource(R.drawable.progress_on);
			v_yifabu.setBackgroundColor(getResources().getColor(R.color.light_red_bg));

			v_kanfangzhong_before.setBackgroundColor(getResources().getColor(R.color.light_red_bg));
			iv_kanfangzhong.setImageResource(R.drawable.progress_on);
			v_kanfangzhong_after.setBackgroundColor(getResources().getColor(R.color.light_red_bg));

			v_yiqianyue_before.setBackgroundColor(getResources().getColor(R.color.light_red_bg));
			iv_yiqianyue.setImageResource(R.drawable.progress_on);
			v_yiqianyue_after.setBackgroundColor(getResources().getColor(R.color.light_red_bg));

			v_yichengjiao_before.setBackgroundColor(getResources().getColor(R.color.light_red_bg));
			iv_yichengjiao.setImageResource(R.drawable.progress_on);

			tv_yifabu.setTextColor(getResources().getColor(R.color.light_red_bg));
			tv_kanfangzhong.setTextColor(getResources().getColor(R.color.light_red_bg));
			tv_yiqianyue.setTextColor(getResources().getColor(R.color.light_red_bg));
			tv_yichengjiao.setTextColor(getResources().getColor(R.color.light_red_bg));

			v_fafangdaikuan_before.setBackgroundColor(getResources().getColor(R.color.light_red_bg));
			v_fafangdaikuan_after.setBackgroundColor(getResources().getColor(R.color.light_red_bg));
			iv_fafangdaikuan.setImageResource(R.drawable.progress_on);
			tv_fafangdaikuan.setText("其它银行放款");
			tv_fafangdaikuan.setTextColor(getResources().getColor(R.color.light_red_bg));
			break;

		// 关闭
		case 7:
			// Only the first node is lit, the same look as status -1.
			iv_yifabu.setImageResource(R.drawable.progress_on);
			v_yifabu.setBackgroundColor(getResources().getColor(R.color.light_red_bg));

			v_kanfangzhong_before.setBackgroundColor(getResources().getColor(R.color.lightgray));
			iv_kanfangzhong.setImageResource(R.drawable.progress_off);
			v_kanfangzhong_after.setBackgroundColor(getResources().getColor(R.color.lightgray));

			v_yiqianyue_before.setBackgroundColor(getResources().getColor(R.color.lightgray));
			iv_yiqianyue.setImageResource(R.drawable.progress_off);
			v_yiqianyue_after.setBackgroundColor(getResources().getColor(R.color.lightgray));

			v_yichengjiao_before.setBackgroundColor(getResources().getColor(R.color.lightgray));
			iv_yichengjiao.setImageResource(R.drawable.progress_off);

			tv_yifabu.setTextColor(getResources().getColor(R.color.light_red_bg));
			tv_kanfangzhong.setTextColor(getResources().getColor(R.color.lightgray));
			tv_yiqianyue.setTextColor(getResources().getColor(R.color.lightgray));
			tv_yichengjiao.setTextColor(getResources().getColor(R.color.lightgray));

			v_fafangdaikuan_before.setBackgroundColor(getResources().getColor(R.color.lightgray));
			v_fafangdaikuan_after.setBackgroundColor(getResources().getColor(R.color.lightgray));
			iv_fafangdaikuan.setImageResource(R.drawable.progress_off);
			break;
		}
	}

	/**
	 * 
	 * @param type
	 *            true 卖房
	 * @param isReplace
	 *            是否更换房源
	 * @param dealCode
	 */
	@SuppressWarnings("unused")
	private void getHouseData(boolean type, String dealCode, final boolean isReplace) {
		// Builds the house query for one deal code. Here the city comes from the intent's "city"
		// extra, while the two-argument overload reads LocationManager's selected city. When type
		// is true the query asks for "forsale", otherwise for "lease".
		RequestParams params = new RequestParams();
		params.put("apiKey", Util.getAppKey());
		params.put("cityCode", getIntent().getStringExtra("city"));
		if (type) {// 卖房
			params.put("saleOrLease", "forsale");
		} else {// 租房
			params.put("saleOrLease", "lease");
		}
		params.put("dealCode", dealCode);
		params.put("userToken", AccountManager.getInstance(this).getUserInfo().getUserToken());
		Network.getData(params, Network.RequestID.house_query, new Network.IData_Code_Listener() {

			@Override
			public void onAchieved(int RequestID, Object data) {
				// The listener's first argument carries the response code. Only codes 200 to 299
				// are handled; any other code is dropped without a message.
				if (RequestID >= 200 && RequestID <= 299) {// 成功
					HouseListInfo entity = (HouseListInfo) data;
					if (entity != null && entity.getHouseInfos() != null && entity.getHouseInfos().size() != 0) {
						if (isReplace == true) {// 更换房源
						}
					} else {// 房源已下架
						// No listing came back, so the row of the requested type shows "房源已下架" and
						// its price text is cleared.
						if (type) {
							tv_price_sale_time.setText("房源已下架");
							tv_price_sale.setText("");
						} else {
							tv_price_rent_time.setText("房源已下架");
							tv_price_rent.setText("");
						}

					}
				}
			}
		});
	}

	/**
	 * Fills the screen from mTradeItem, or starts loading the trade when it is null. With a trade,
	 * it writes the detail fields, picks the sale or rental panel, paints that panel's bar and
	 * fills its time and price row. For status -1 and 7 it leaves that row to getHouseData. It can
	 * run twice: once from onCreate and again from requestDate's callback.
	 */
	private void setInfo() {
		if (mTradeItem != null) {
			// 标题
			mTx_Ha.setText(getString(R.string.trade_detail_ha_format, mTradeItem.getHaName()));
			// 地址
			String streetNumber = mTradeItem.getStreetName();
			// A null street name becomes empty so the format string does not print "null" in the
			// address.
			if (streetNumber == null) {
				streetNumber = "";
			}

			mTx_Address.setText(getString(R.string.trade_detail_address_format, mTradeItem.getDistName(),
					streetNumber));

			// 楼层
			if (mTradeItem.getFloor() > 0 && mTradeItem.getHeight() > 0) {
				// The floor line is shown only when both floor and building height are positive;
				// for example, floor 5 with height 0 hides it.
				mTx_Floor.setText(getString(R.string.trade_detail_floor_format, mTradeItem.getFloor(),
						mTradeItem.getHeight()));
				mTx_Floor.setVisibility(View.VISIBLE);
			} else {
				mTx_Floor.setVisibility(View.GONE);
			}

			mTx_Area.setText("面积：" + Util.pareInt(mTradeItem.getBldgArea() + "") + "m²");
			// 价格
			if (mTradeItem.isSale()) {

				mTx_Price.setText("售价：" + Util.pareInt(mTradeItem.getPrice() + "") + "万元");
			} else {
				mTx_Price.setText("租金：" + Util.pareInt(mTradeItem.getPrice() + "") + "元/月");
			}

			// 签约金额
			if (Util.pareInt(mTradeItem.getContractPrice()) == 0) {
				// A contract price that Util.pareInt reads as 0 hides this line. Otherwise the
				// unit follows the trade type: 万元 for a sale and 元/月 for a rental.
				mTx_Price_one.setVisibility(View.GONE);
			} else {
				if (mTradeItem.isSale()) {
					mTx_Price_one.setText("签约金额： " + Util.pareInt(mTradeItem.getContractPrice()) + "万元");
				} else {
					mTx_Price_one.setText("签约金额： " + Util.pareInt(mTradeItem.getContractPrice()) + "元/月");
				}
				mTx_Price_one.setVisibility(View.VISIBLE);
			}

			// 贷款金额
			mTx_Price_two.setVisibility(View.GONE);
			// The loan line was hidden just above. It is shown only for status 4 with a non-zero
			// loan amount, and every other status leaves it hidden.
			if (mTradeItem.getStatus() == 4) {
				mTx_Price_two.setVisibility(View.VISIBLE);
				if (Util.pareInt(mTradeItem.getLoanAmount()) == 0) {
					mTx_Price_two.setVisibility(View.GONE);
				} else {
					if (mTradeItem.isSale()) {
						mTx_Price_two.setText("贷款金额： " + Util.pareInt(mTradeItem.getLoanAmount()) + "万元");
					} else {
						mTx_Price_two.setText("贷款金额： " + Util.pareInt(mTradeItem.getLoanAmount()) + "元/月");
					}
					mTx_Price_two.setVisibility(View.VISIBLE);
				}
			}

			tx_trade_detail_code.setText("房源编号： " + mTradeItem.getDealCode());
			// The status read here is reused below for the bar, the row titles and the reason
			// line.
			int status = mTradeItem.getStatus();
			// getStatusText maps the status to a label resource and falls back to R.string.empty
			// for codes it does not cover, such as -1. VTStringUtils.getSring combines that label
			// with the update time.
			int timeId = getStatusText(status);
			mTx_ApplyTime.setText(VTStringUtils.getSring(new String[] { getString(timeId), mTradeItem.getUpdateTime() }));
			// 姓名
			mTx_Seller.setText(getString(R.string.trade_detail_name_format, mTradeItem.getCustomerName()));
			// 电话

			mTx_Phone.setText(getString(R.string.trade_detail_tel_format, mTradeItem.getCustomerTel()));

			// Only status 1 with an agency note, or status 5 with a bank note, shows a reason. In
			// every other case the reason view keeps its layout visibility.
			if (status == 1 && !TextUtils.isEmpty(mTradeItem.getAgencyNote())) {// 未签约理由
				mTX_Unsign_Reason.setVisibility(View.VISIBLE);
				mTX_Unsign_Reason.setText(getString(R.string.trade_unsign_reason_format, mTradeItem.getAgencyNote()));
			} else if (status == 5 && !TextUtils.isEmpty(mTradeItem.getBankNote())) {// 拒绝贷款理由
				mTX_Unsign_Reason.setVisibility(View.VISIBLE);
				mTX_Unsign_Reason.setText(getString(R.string.trade_resuse_lend_reason_format, mTradeItem.getBankNote()));
			}
			// The header was hidden in onCreate and appears now that there is a trade to show.
			findViewById(R.id.rl_center).setVisibility(View.VISIBLE);

			if (mTradeItem.isSale()) {
				ll_trade_sale.setVisibility(View.VISIBLE);
				ll_trade_rent.setVisibility(View.GONE);
				changeByStatus(status);

				// Status -1 and 7 get their row from the listing query instead; every other status
				// builds its titles here.
				if (status != -1 && status != 7) {

					// The titles start at these defaults, and the checks below overwrite them in
					// order, so a later match wins. Status 8, which matches none of the checks,
					// keeps both defaults.
					String time_title = "发布时间：";
					String price_title = "签约价：";
					if (status == 5) {
						time_title = "拒绝时间：";
						price_title = "签约价：";
					}
					if (status == 0) {
						time_title = "申请时间：";
						price_title = "发布价：";
					}
					if (status == 1) {
						time_title = "关闭时间：";
						price_title = "签约价：";
					}
					if (status == 2) {
						time_title = "签约时间：";
						price_title = "签约价：";
					}
					if (status == 3 || status == 4 || status == 6) {
						time_title = "交房时间：";
						price_title = "签约价：";
					}

					// This overrides the price title set above. Status 0 goes from "发布价：" to
					// "挂牌价：", and status 1 also ends with "挂牌价：". Status -1 never gets this far.
					if (status == -1 || status == 1 || status == 0) {
						price_title = "挂牌价：";
					}

					// 卖房
					if (mTradeItem != null) {
						String saletime = mTradeItem.getUpdateTime();
						tv_price_sale_time.setText(time_title + saletime);
						// Statuses 2 to 6 show the contract price; other statuses show the listed
						// price. Both are held in 万元, so they are multiplied by 10000 to get 元.
						// For example, a contract price of "120.5" becomes 1205000 before
						// Util.form. A contract price that fails to parse is only printed, and the
						// old text stays.
						if (status == 2 || status == 3 || status == 4 || status == 5 || status == 6) {
							try {
								double p = Double.parseDouble(mTradeItem.getContractPrice());
								tv_price_sale.setText(price_title + Util.form(p * 10000) + "元");
							} catch (Exception e) {
								e.printStackTrace();
							}

						} else
							tv_price_sale.setText(price_title + Util.form(Util.pareDouble(mTradeItem.getPrice()) * 10000.0) + "元");
					}
				} else {
					// For a sale trade at status -1 or 7, the time and price come from the current
					// listing for this deal code.
					getHouseData(true, mTradeItem.getDealCode());
				}

			} else {// 租房
				ll_trade_sale.setVisibility(View.GONE);
				ll_trade_rent.setVisibility(View.VISIBLE);
				// A rental trade without a deal code hides the whole rental panel and skips
				// painting the bar.
				if (Util.notEmpty(mTradeItem.getDealCode())) {
					status = mTradeItem.getStatus();
					changeByStatus_r(status);

					// As in the sale branch, status -1 and 7 skip the titles and use the listing
					// query.
					if (status != -1 && status != 7) {

						String time_title = "发布时间：";
						String price_title = "签约价：";
						if (status == 5) {
							time_title = "拒绝时间：";
							price_title = "签约价：";
						}
						if (status == 0) {
							time_title = "申请时间：";
							price_title = "挂牌价：";
						}
						// Status 3 matches this check and the next one, so it ends with "交房时间：";
						// statuses 1 and 2 keep "签约时间：".
						if (status == 1 || status == 2 || status == 3) {
							time_title = "签约时间：";
							price_title = "签约价：";
						}
						if (status == 3 || status == 4 || status == 6) {
							time_title = "交房时间：";
							price_title = "签约价：";
						}
						if (status == 8) {
							time_title = "交房时间：";
							price_title = "签约价：";
						}

						if (mTradeItem != null) {
							String saletime = mTradeItem.getUpdateTime();
							tv_price_rent_time.setText(time_title + saletime);
							// These statuses show the contract price as a monthly rent, with no
							// scaling. When the contract price is empty, the listed price is
							// parsed instead. A value that still fails to parse is only printed
							// and leaves the view's text as it was.
							if (status == 2 || status == 3 || status == 4 || status == 5 || status == 6
									|| status == 8) {
								try {
									String price = mTradeItem.getContractPrice();
									if (Util.isEmpty(price)) {
										price = mTradeItem.getPrice() + "";
									}
									double p = Double.parseDouble(price);

									tv_price_rent.setText(price_title + Util.form(p) + "元/月");

								} catch (Exception e) {
									e.printStackTrace();
								}
							} else {
								// Statuses 0 and 1 show the listed price, formatted by Util.form
								// without the ×10000 used for sales.
								tv_price_rent.setText(price_title + Util.form(mTradeItem.getPrice()) + "元/月");
							}

						}
					} else {
						// For a rental trade at status -1 or 7, the row is left to the listing
						// query.
						getHouseData(false, mTradeItem.getDealCode());
					}

				} else {
					// With no deal code, the rental panel is hidden again right after being shown,
					// so neither panel is visible.
					ll_trade_rent.setVisibility(View.GONE);
				}
			}

		} else {
			// With no parcelable trade, the trade is looked up by the "city" and "tradeId" extras.
			// They are read a second time through getExtras() when either one is empty.
			String city = getIntent().getStringExtra("city");
			String tradeId = getIntent().getStringExtra("tradeId");
			if (Util.isEmpty(city) || Util.isEmpty(tradeId)) {
				city = getIntent().getExtras().getString("city");
				tradeId = getIntent().getExtras().getString("tradeId");
			}
			// On success, requestDate stores the first item and calls setInfo again, which then
			// takes the branch above.
			requestDate(city, tradeId);
		}
	}

	/**
	 * Queries the listing behind a deal code; setInfo uses it for status -1 and 7. The city code
	 * comes from LocationManager.mLocationInfo rather than from the intent.
	 */
	private void getHouseData(boolean type, String dealCode) {
		AccountManager.getInstance(this).getUserInfo();
		RequestParams params = new RequestParams();
		params.put("apiKey", Util.getAppKey());
		// Both overloads send the same keys; only the source of cityCode differs.
		params.put("cityCode", LocationManager.mLocationInfo.getSelectCityCode_choose());
		if (type) {// 卖房
			params.put("saleOrLease", "forsale");
		} else {// 租房
			params.put("saleOrLease", "lease");
		}
		params.put("dealCode", dealCode);
		params.put("userToken", AccountManager.getInstance(this).getUserInfo().getUserToken());
		Network.getData(params, Network.RequestID.house_query, new Network.IData_Code_Listener() {

			@Override
			public void onAchieved(int RequestID, Object data) {
				// Only 2xx responses are handled; other codes are ignored here without any toast.
				if (RequestID >= 200 && RequestID <= 299) {// 成功
					HouseListInfo entity = (HouseListInfo) data;
					if (entity != null && entity.getHouseInfos() != null && entity.getHouseInfos().size() != 0) {
						ArrayList<HouseInfo> houseInfos = entity.getHouseInfos();
						// The publish time arrives as "yyyy-MM-dd HH:mm:ss" and is shown as
						// "yyyy-MM-dd", dropping the time of day.
						SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						SimpleDateFormat sfFormat = new SimpleDateFormat("yyyy-MM-dd");
						String time_title = "发布时间：";
						String price_title = "挂牌价：";

						// Only a sale request writes the listing's data. For a rental request, a
						// non-empty result changes no view.
						if (type) {// 卖房

							{
								// Only the first listing is used, and it is also kept in
								// houseInfo_sale.
								houseInfo_sale = houseInfos.get(0);

								String saletime = houseInfo_sale.getPublishTime();
								try {
									// An empty publish time leaves the time view unchanged, and a
									// time that does not match the pattern is only printed.
									if (Util.notEmpty(saletime)) {
										Date date = sf.parse(saletime);
										tv_price_sale_time.setText(time_title + sfFormat.format(date));
									}
								} catch (ParseException e) {
									e.printStackTrace();
								}

								// The price is narrowed to float before Util.form and followed by
								// the listing's own unit, not the 元 suffix used when the trade's
								// own price is shown.
								tv_price_sale.setText(price_title + Util.form((float) houseInfo_sale.getDoublePrice())
										+ houseInfo_sale.getPriceUnit());

							}

						}
					}
					// 无房源数据
					else {

						// With no listing returned, only status 7 writes anything: the trade's
						// update time as a closing time. It goes into the time view of the
						// type that was asked for.
						if (mTradeItem.getStatus() == 7) {
							String saletime = mTradeItem.getUpdateTime();
							if (type) {
								tv_price_sale_time.setText("关闭时间：" + saletime);
							} else {
								tv_price_rent_time.setText("关闭时间：" + saletime);
							}
						}

					}
				}
			}
		});
	}

	/**
	 * Counts 401 responses to requestDate over this activity's life; it is never reset.
	 */
	private int count = 0;

	/***
	 * 请求交易数据信息
	 */
	void requestDate(String city, String tradeId) {
		// Loads the trade by city and tradeId, sending the current user's token.
		RequestParams params = new RequestParams();
		params.put("apiKey", Util.getAppKey());
		params.put("city", city);
		params.put("userToken", AccountManager.getInstance(TradeDetailActivity.this).getUserInfo().getUserToken());
		params.put("tradeId", tradeId);

		Network.getData(params, Network.RequestID.TRADE, new Network.IData_Code_Listener() {

			@Override
			public void onAchieved(int RequestID, Object data) {
				// As in the other listeners, the first argument is the response code, and 200 to
				// 299 count as success.
				if (RequestID >= 200 && RequestID <= 299) {
					// 成功
					TradeResultEntity resultEntity = (TradeResultEntity) data;
					if (resultEntity != null) {
						List<TradeItemEntity> items = resultEntity.getItems();
						// Only the first item is used. An empty or null list, or a null first
						// item, leaves the screen unchanged with the header still hidden.
						if (items != null && items.size() > 0 && items.get(0) != null) {
							// Replacing mTradeItem and then calling setInfo fills every view from
							// the fetched trade, including the header that setInfo makes visible.
							mTradeItem = items.get(0);
							if (mTradeItem != null) {
								setInfo();
							}
						}
					}
				} else {
					// The first two 401 responses return without a message; from the third one on,
					// the error falls through to the toast. Tracing it: count goes 0→1 and then
					// 1→2, both below 3, so those calls return; at 2→3 the check fails.
					if (RequestID == 401) {// 认证失败
						count++;
						if (count < 3) {
							return;
						}
					}
					// Any non-2xx response, and any 401 after the second, is read as an ErrorInfo
					// and its message is shown in a toast.
					ErrorInfo errorInfo = (ErrorInfo) data;
					ToastUtil.show(TradeDetailActivity.this, errorInfo.getMessage());
				}

			}
		});
	}

	@Override
	public void onClick(View v) {
		try {
			// The superclass handler runs first, and only the ll_back id closes the screen here.
			// Any exception is printed and also logged through LC.e.
			super.onClick(v);
			int id = v.getId();
			if (id == R.id.ll_back) {
				finish();
			}

		} catch (Exception e) {
			e.printStackTrace();
			LC.e(e);
		}

	}

	@Override
	public void onBackPressed() {
		// Finishes directly instead of calling super.onBackPressed().
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 202 triggers a response. If the screen was opened with a "city" extra,
		// it opens TradeListActivity through NextActivity and finishes. Otherwise it returns 201
		// to its caller and finishes.
		if (resultCode == 202) {
			if (Util.notEmpty(getIntent().getStringExtra("city"))) {
				NextActivity(TradeListActivity.class);
				finish();
			} else {
				setResult(201);
				finish();
			}

		}
	}

	/**
	 * Maps a status to the string resource that names its time. Statuses 1 and 7 share close_time,
	 * and 2 and 3 share sign_time.
	 */
	public int getStatusText(int status) {
		// This default is returned for any code without a case, including -1.
		int timeStr_id = R.string.empty;
		switch (status) {
		case 0:
			timeStr_id = R.string.apply_time;
			break;
		case 1:
			timeStr_id = R.string.close_time;
			break;
		case 2:
			timeStr_id = R.string.sign_time;
			break;
		case 3:
			timeStr_id = R.string.sign_time;
			break;
		case 4:
			timeStr_id = R.string.lend_time;
			break;
		case 5:
			timeStr_id = R.string.refuse_time;
			break;
		case 6:
			timeStr_id = R.string.submit_time;
			break;
		case 7:
			timeStr_id = R.string.close_time;
			break;
		case 8:
			timeStr_id = R.string.jiaofang_time;
			break;
		}
		return timeStr_id;
	}

}
