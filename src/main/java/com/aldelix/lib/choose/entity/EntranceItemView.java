/*
 * Drives one entry card on the home screen for second-hand sales, rentals or new projects. The
 * constructor finds the child TextViews once, then writes the fixed labels, units and background
 * for the card's type. The labels come from parallel three-entry arrays, picked by an index of 0,
 * 1 or 2. After that, setSurveyData fills the average price, the change on the previous period
 * and, for sale and rent only, the listing count. setSummaryData fills the "new today" row for
 * every type and, for new projects only, the project count. Each setter clears only its own fields
 * when given null.
 */
package com.aldelix.lib.choose.entity;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.aldelix.lib.choose.R;
import com.aldelix.fytperson.entity.SummaryInfo;
import com.lib.entity.SurveyInfo;
import com.lib.entity.SurveyItemInfo;
import com.lib.util.Util;

public class EntranceItemView {

	/**
	 * The three constants map, through explicit branches in initDisplay, to indexes 0, 1 and 2 of
	 * the label arrays below; a new type needs a branch there and an entry in every array.
	 */
	public static enum Type {
		Second_Hand, Rent, New
	}

	private final Type mType;
	private final Context mContext;

	/** ContentView obtained when inflating the view layout */
	private final View mContentView;
	private TextView title, averagePrice, huanbi, huanbiPre, typeText, value1, value2;
	private TextView averagePriceUnit, value1Pre, value2Pre, unit1, unit2;

	/**
	 * Parallel arrays, each with exactly three entries in Second_Hand, Rent, New order; index 2 of
	 * STR_AVG_PRICE_UNITS is empty, so new projects show no price unit until data arrives.
	 */
	private static final String[] STR_TITLES = { "近1月平均房价", "近1月平均租金", "新楼盘均价" };
	private static final String[] STR_TYPES = { "二手房", "租房", "楼盘" };
	private static final String[] STR_VALUE1_PRE = { "出售: ", "出租: ", "楼盘小区" };
	private static final String[] STR_VALUE2_PRE = { "今日新增", "今日新增", "新楼盘" };
	private static final String[] STR_UNITS = { "套", "套", "个" };
	private static final String[] STR_AVG_PRICE_UNITS = { "元/m²", "元/月/m²", "" };
	private static final int[] drawables = { R.drawable.xf_second, R.drawable.xf_rent, R.drawable.xf_newha };

	/**
	 * 
	 * @param contentView
	 *            current item view instance obtained from inflating xml
	 *            resource file
	 * @param type
	 *            current item's type, including second_hand, rent and new
	 * @param context
	 * @throws Exception
	 */
	public EntranceItemView(View contentView, Type type, Context context) throws Exception {
		// Only contentView is checked here; a null context throws a NullPointerException on the
		// next line instead.
		if (contentView == null) {
			throw new NullPointerException("EntranceItemView: contentView can't be null");
		}

		mContext = context.getApplicationContext();

		mContentView = contentView;
		mType = type;
		// initChildView must run before initDisplay, because initDisplay writes into the TextViews
		// that it finds.
		initChildView(mContentView);
		initDisplay(type);
	}

	private void initChildView(View mContentView) throws Exception {
		title = (TextView) mContentView.findViewById(R.id.tx_entrance_item_average_title);
		// Only the title lookup is checked; the layout is expected to contain every other id,
		// because later calls write to them without a null check.
		if (title == null)
			throw new Exception("EntranceItemView: can't find Child:title");

		averagePrice = (TextView) mContentView.findViewById(R.id.tx_entrance_item_average_price);
		huanbi = (TextView) mContentView.findViewById(R.id.tx_entrance_item_huanbi);
		huanbiPre = (TextView) mContentView.findViewById(R.id.tx_entrance_item_huanbi_pre);
		typeText = (TextView) mContentView.findViewById(R.id.tx_entrance_item_type);
		value1 = (TextView) mContentView.findViewById(R.id.tx_entrance_item_value1);
		value2 = (TextView) mContentView.findViewById(R.id.tx_entrance_item_value2);
		averagePriceUnit = (TextView) mContentView.findViewById(R.id.tx_entrance_item_average_price_unit);
		value1Pre = (TextView) mContentView.findViewById(R.id.tx_entrance_item_value1Pre);
		value2Pre = (TextView) mContentView.findViewById(R.id.tx_entrance_item_value2Pre);
		unit1 = (TextView) mContentView.findViewById(R.id.tx_entrance_item_value1_unit);
		unit2 = (TextView) mContentView.findViewById(R.id.tx_entrance_item_value2_unit);
	}



	/**
	 * Picks the survey item for this card's type: sale for Second_Hand, lease for Rent and
	 * new-project history for New. If that item is null, the method returns at once and leaves the
	 * previous text on screen.
	 */
	public void setSurveyData(SurveyInfo data) {
		if (data != null) {
			String price = "";
			String price_unit = "";
			String priceCount = "";
			double link = 0;
			if (mType == Type.Second_Hand) {
				SurveyItemInfo second_hand = data.getSaleLive();
				if (second_hand == null)
					return;
				price = second_hand.getPrice();
				price_unit = second_hand.getUnit();
				priceCount = second_hand.getPriceCount();
				link = second_hand.getPriceLink();
			} else if (mType == Type.Rent) {
				SurveyItemInfo rent = data.getLeaseLive();
				if (rent == null)
					return;
				price = rent.getPrice();
				price_unit = rent.getUnit();
				priceCount = rent.getPriceCount();
				link = rent.getPriceLink();
			} else if (mType == Type.New) {
				SurveyItemInfo npa = data.getNewhaHistory();
				if (npa == null)
					return;
				price = npa.getPrice();
				price_unit = npa.getUnit();
				// The count is not read for New, so priceCount stays empty and the value1 row
				// below is left to setSummaryData.
				link = npa.getPriceLink();
			}
			if (Util.isEmpty(price)) {
				averagePrice.setText("");
				averagePriceUnit.setText("");
			} else {
				averagePrice.setText(Util.form(price));
				averagePriceUnit.setText(price_unit);
			}

			// link is a signed percentage: 3.2 shows an up arrow with Util.form(3.2) and "%", -3.2
			// shows a down arrow with the magnitude, and 0 clears both the value and its "环比"
			// label.
			if (link == 0) {
				huanbi.setText("");
				huanbiPre.setText("");
			} else {
				String tmp_link;
				if (link > 0)
					tmp_link = "↑ " + Util.form(Math.abs(link)) + "%";
				else
					tmp_link = "↓ " + Util.form(Math.abs(link)) + "%";
				huanbi.setText(tmp_link);
				huanbiPre.setText("环比");
			}

			// The count is parsed as a double before formatting; the label written here has no
			// trailing ": ", unlike the one initDisplay set.
			if (Util.notEmpty(priceCount)) {
				if (mType == Type.Second_Hand) {
					value1.setText(Util.form(Util.pareDouble(priceCount)));
					unit1.setText("套");
					value1Pre.setText("出售");
				} else if (mType == Type.Rent) {
					value1.setText(Util.form(Util.pareDouble(priceCount)));
					unit1.setText("套");
					value1Pre.setText("出租");
				}
			} else {
				if (mType == Type.Second_Hand || mType == Type.Rent) {
					value1.setText("");
					unit1.setText("");
					value1Pre.setText("");
				}
			}
		} else {
			// With null data, the value1 row is cleared only for sale and rent, because for New
			// that row belongs to setSummaryData.
			if (mType == Type.Second_Hand || mType == Type.Rent) {
				value1.setText("");
				unit1.setText("");
				value1Pre.setText("");
			}

			averagePrice.setText("");
			averagePriceUnit.setText("");
			huanbi.setText("");
			huanbiPre.setText("");
		}
	}

	public void setSummaryData(SummaryInfo data) {
		if (data != null) {
			String value1Pre_tmp, value2Pre_tmp = "", count_tmp, count_today_tmp, tao_tmp = "";
			int count = 0, count_today = 0;
			if (mType == Type.Second_Hand) {
				// For sale and rent only the today count is read; count stays 0, and value1 is
				// left to setSurveyData.
				count_today = data.getForsaleToday();
				value1Pre_tmp = STR_VALUE1_PRE[0];
				value2Pre_tmp = STR_VALUE2_PRE[0];
				tao_tmp = STR_UNITS[0];
			} else if (mType == Type.Rent) {
				count_today = data.getLeaseToday();
				value1Pre_tmp = STR_VALUE1_PRE[1];
				value2Pre_tmp = STR_VALUE2_PRE[1];
				tao_tmp = STR_UNITS[1];
			} else if (mType == Type.New) {
				value1Pre_tmp = STR_VALUE1_PRE[2];
				value2Pre_tmp = STR_VALUE2_PRE[2];
				count = data.getPa();
				count_today = data.getNewHa();
				tao_tmp = STR_UNITS[2];

				if (count != 0) {
					count_tmp = Util.form(count);
					value1Pre.setText(value1Pre_tmp);
					value1.setText(count_tmp);
					unit1.setText(tao_tmp);
				} else {
					value1Pre.setText("");
					value1.setText("");
					unit1.setText("");
				}
			}

			// A today count of zero blanks the whole row, label and unit included, instead of
			// showing "0".
			if (count_today != 0) {
				count_today_tmp = Util.form(count_today);
				value2Pre.setText(value2Pre_tmp);
				value2.setText(count_today_tmp);
				unit2.setText(tao_tmp);
			} else {
				value2Pre.setText("");
				value2.setText("");
				unit2.setText("");
			}
		} else {
			if (mType == Type.New) {
				value1.setText("");
				unit1.setText("");
				value1Pre.setText("");
			}

			value2Pre.setText("");
			value2.setText("");
			unit2.setText("");
		}
	}

	/**
	 * A null type matches no branch, so index stays 0 and the sale labels are used, with the
	 * visibility of the change row left unchanged.
	 */
	private void initDisplay(Type type) {
		int index = 0;
		if (type == Type.Second_Hand) {
			index = 0;
			huanbi.setVisibility(View.VISIBLE);
			huanbiPre.setVisibility(View.VISIBLE);

		} else if (type == Type.Rent) {
			index = 1;
			huanbi.setVisibility(View.VISIBLE);
			huanbiPre.setVisibility(View.VISIBLE);

		} else if (type == Type.New) {
			index = 2;
			// INVISIBLE rather than GONE keeps the space of the change row, so the layout of the
			// new-project card lines up with the other two.
			huanbi.setVisibility(View.INVISIBLE);
			huanbiPre.setVisibility(View.INVISIBLE);
		}

		title.setText(STR_TITLES[index]);
		averagePriceUnit.setText(STR_AVG_PRICE_UNITS[index]);
		typeText.setText(STR_TYPES[index]);
		value1Pre.setText(STR_VALUE1_PRE[index]);
		value2Pre.setText(STR_VALUE2_PRE[index]);
		unit1.setText(STR_UNITS[index]);
		unit2.setText(STR_UNITS[index]);
		mContentView.setBackgroundResource(drawables[index]);
	}

	/**
	 * The listener is set on the whole card view, not on any one child.
	 */
	public void setClick(View.OnClickListener listener) {
		mContentView.setOnClickListener(listener);
	}
}
