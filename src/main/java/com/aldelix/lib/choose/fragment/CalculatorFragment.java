/*
 * Mortgage calculator screen: the user picks a loan kind (housing provident fund, commercial, or a
 * combined loan), enters amounts in units of ten thousand yuan, and chooses term, repayment method
 * and rate type, then sees totals on a second page of a ViewSwitcher. onCreateView inflates the
 * layout and wires the buttons. onActivityCreated fills the three spinners, restores indexes from
 * SharedPreferences and calls typeChanged. doCalc turns the inputs into result rows. The spinner
 * and label fields are assigned only in onActivityCreated, so every handler that reads them
 * depends on it having run. creditType and flag are the state shared across handlers.
 */
package com.aldelix.lib.choose.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.aldelix.lib.choose.R;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.Vector;

/**
 * Implements OnClickListener itself so the three amount-limit tiles can share one handler; other
 * buttons use anonymous listeners.
 */
public class CalculatorFragment extends Fragment implements OnClickListener {
	/**
	 * Loan kind: 0 provident fund, 1 commercial, 2 combined. Written by the radio listener, the
	 * tile handler and onActivityCreated; read by doCalc and typeChanged to pick inputs, rates and
	 * layout.
	 */
	private int creditType = 0;
	private TextView tv_500;
	private RadioButton rb_commer;
	private RadioButton rb_group;
	private TextView tv_1000;
	private TextView tv_2000;
	private View view;
	private Button editBtn;
	private RadioButton rb_allowance;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_calculator, null);
		rb_allowance = (RadioButton) view.findViewById(R.id.rb_allowance);
		rb_commer = (RadioButton) view.findViewById(R.id.rb_commerMoney);
		rb_group = (RadioButton) view.findViewById(R.id.rb_groupMoney);
		tv_500 = (TextView) view.findViewById(R.id.tv_500);
		tv_1000 = (TextView) view.findViewById(R.id.tv_1000);
		tv_2000 = (TextView) view.findViewById(R.id.tv_2000);
		editBtn = (Button) view.findViewById(R.id.btnEdit);
		// Runs doCalc before switching pages in either direction, so even leaving the results page
		// needs valid amounts; flag records which page is showing and picks the next button label.
		editBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (doCalc()) {
					ViewSwitcher ws = (ViewSwitcher) view.findViewById(com.aldelix.lib.choose.R.id.switcher);
					ws.showNext();
					if (flag) {
						flag = false;
						editBtn.setText("开始计算");
					} else {
						flag = true;
						editBtn.setText("确定");
					}
				}
			}
		});
		tv_500.setOnClickListener(this);
		tv_1000.setOnClickListener(this);
		tv_2000.setOnClickListener(this);
		Activity ac = getActivity();
		// The title-bar back button closes the whole host activity, not just this fragment.
		View lefttitle = view.findViewById(R.id.leftTitleBtn);
		lefttitle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				getActivity().finish();
			}
		});

		setonListenner();
		return view;
	}

	/**
	 * 给公积金贷款、商业贷款、组合贷款三个选项按钮设置监听
	 */
	private void setonListenner() {
		CalTypeListenner calTypeListenner = new CalTypeListenner();
		rb_allowance.setOnCheckedChangeListener(calTypeListenner);
		rb_commer.setOnCheckedChangeListener(calTypeListenner);
		rb_group.setOnCheckedChangeListener(calTypeListenner);
	}

	/**
	 * Reacts only when a button becomes checked; the unchecked event fired for the previously
	 * selected button is ignored, so one switch causes one typeChanged call.
	 */
	class CalTypeListenner implements OnCheckedChangeListener{
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (isChecked) {
				int viewId = buttonView.getId();
				if (viewId == R.id.rb_allowance) {
					// 公积金贷款
					creditType = 0;
				} else if (viewId == R.id.rb_commerMoney) {
					// 商业贷款
					creditType = 1;
				} else if (viewId == R.id.rb_groupMoney) {
					// 组合贷款
					creditType = 2;
				}
				typeChanged(creditType);
			}
		}
	}
	
	/**
	 * Highlights the clicked tile and resets the other two. The middle tile uses a plain colour
	 * background while the outer tiles use left and right drawables. Each tile maps to creditType
	 * 0, 1 or 2, the same values the radio buttons set, and the layout is refreshed afterwards.
	 */
	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == R.id.tv_500) {
			// 点击500限制额度
			tv_500.setBackgroundResource(R.drawable.selector_condition_bg_left_red);
			tv_500.setTextColor(getResources().getColor(R.color.white));
			tv_1000.setBackgroundResource(0);
			tv_1000.setTextColor(getResources().getColor(R.color.red_bg));
			tv_2000.setBackgroundResource(0);
			tv_2000.setTextColor(getResources().getColor(R.color.red_bg));
			creditType = 0;

		} else if (viewId == R.id.tv_1000) {
			//点击1000限制额度
			tv_500.setBackgroundResource(0);
			tv_500.setTextColor(getResources().getColor(R.color.red_bg));
			tv_1000.setBackgroundColor(getResources().getColor(R.color.red_bg));
			tv_1000.setTextColor(getResources().getColor(R.color.white));
			tv_2000.setBackgroundResource(0);
			tv_2000.setTextColor(getResources().getColor(R.color.red_bg));
			creditType = 1;
		} else if (viewId == R.id.tv_2000) {
			// 点击2000限制额度
			tv_500.setBackgroundResource(0);
			tv_500.setTextColor(getResources().getColor(R.color.red_bg));
			tv_1000.setBackgroundResource(0);
			tv_1000.setTextColor(getResources().getColor(R.color.red_bg));
			tv_2000.setBackgroundResource(R.drawable.selector_condition_bg_right_red);
			tv_2000.setTextColor(getResources().getColor(R.color.white));
			creditType = 2;
		}
		typeChanged(creditType);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Only spinner indexes are stored, under the "calculator" file; each is passed to
		// setSelection, so a stored value must lie inside that spinner's range.
		SharedPreferences preference = getActivity().getSharedPreferences("calculator", Activity.MODE_PRIVATE);
		creditType = preference.getInt("CreditType", 0);
		creditType = 0;
		int RepaymentType = preference.getInt("RepaymentType", 0);
		int RateType = preference.getInt("RateType", 1);
		// The default period index is 30 - 11 = 19, which selects "20年 (240期)" because position p
		// stands for p + 1 years.
		int Period = preference.getInt("Period", 30 - 11);

		// 填充还款类型下拉条件
		spinner_repay = (Spinner) view.findViewById(R.id.cbo_repaymenttype);
		text_repay = (TextView) view.findViewById(R.id.text_repaymenttype);
		strings_repay = new String[] { "等额本息", "等额本金" };
		Vector<String> vt = new Vector<String>(Arrays.asList(strings_repay));
		ArrayAdapter<String> ada = new ArrayAdapter<String>(getActivity(), com.aldelix.lib.choose.R.layout.condition_spinner_textview, vt);
		spinner_repay.setAdapter(ada);
		ada.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner_repay.setSelection(RepaymentType);

		// 填充贷款年数下拉条件
		spinner_period = (Spinner) view.findViewById(R.id.cbo_period);
		text_period = (TextView) view.findViewById(R.id.text_period);
		int count = 30;
		strings_period = new String[count];
		Vector<String> vt1 = new Vector<String>();
		// Builds 30 labels, one per year, each showing the month count (i * 12). doCalc relies on
		// this order when it derives months as (position + 1) * 12.
		for (int i = 1; i <= count; i++) {
			strings_period[i - 1] = i + "年 (" + i * 12 + "期)";
			vt1.add(strings_period[i - 1]);
		}
		ArrayAdapter<String> ada1 = new ArrayAdapter<String>(getActivity(), com.aldelix.lib.choose.R.layout.condition_spinner_textview, vt1);
		spinner_period.setAdapter(ada1);
		ada1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner_period.setSelection(Period);
		spinner_period.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				typeChanged(creditType);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		// 填充利率类型下拉条件
		spinner_rate = (Spinner) view.findViewById(R.id.cbo_rate);
		text_rate = (TextView) view.findViewById(R.id.text_rate);
		// The order matters: getRate multiplies the commercial rate by 0.85 for index 0 and by 1.1
		// for index 2, and leaves index 1 as the base rate.
		strings_rate = new String[] { "首套房优惠(15%)利率", "基准利率", "第二套房上浮(10%)利率" };
		Vector<String> vt2 = new Vector<String>(Arrays.asList(strings_rate));// 利率还款类型
		ArrayAdapter<String> ada2 = new ArrayAdapter<String>(getActivity(), com.aldelix.lib.choose.R.layout.condition_spinner_textview, vt2);
		spinner_rate.setAdapter(ada2);
		ada2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner_rate.setSelection(RateType);
		// Called only after spinner_period and text_rate are assigned, because typeChanged reads
		// both.
		typeChanged(creditType);
		Button btn = (Button) view.findViewById(R.id.btn_calc);
		// Calculate goes to the results page only when doCalc accepts the input, and always sets
		// the state to "results shown".
		btn.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				if (doCalc()) {
					ViewSwitcher ws = (ViewSwitcher) view.findViewById(com.aldelix.lib.choose.R.id.switcher);
					ws.showNext();
					flag = true;
					editBtn.setText("确定");
				}

			}
		});
		Button btn1 = (Button) view.findViewById(R.id.btn_ok);
		// Returns to the input page without recalculating; the edit button label is reset to
		// match.
		btn1.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				ViewSwitcher ws = (ViewSwitcher) view.findViewById(com.aldelix.lib.choose.R.id.switcher);
				ws.showPrevious();
				flag = false;
				editBtn.setText("开始计算");
			}
		});

		// Must run after all three spinners, labels and string arrays are assigned. Its selection
		// listener replaces the period listener set above, and it still calls typeChanged for
		// period changes.
		bindSpinner();
	}

	private Spinner spinner_repay = null;
	private TextView text_repay = null;
	private String[] strings_repay = null;

	private Spinner spinner_period = null;
	private TextView text_period = null;
	private String[] strings_period = null;

	private Spinner spinner_rate = null;
	private TextView text_rate = null;
	private String[] strings_rate = null;

	/**
	 * Each tappable label opens its spinner with performClick. The shared selection listener
	 * copies the chosen string into the matching label, indexing strings_period, strings_repay or
	 * strings_rate by position, so each array must hold exactly what that spinner's adapter holds.
	 */
	private void bindSpinner() {
		OnClickListener click = new OnClickListener() {

			@Override
			public void onClick(View v) {
				int viewid = v.getId();
				if (viewid == R.id.text_period) {
					spinner_period.performClick();
				} else if (viewid == R.id.text_rate) {
					spinner_rate.performClick();
				} else if (viewid == R.id.text_repaymenttype) {
					spinner_repay.performClick();
				}
			}
		};

		text_period.setOnClickListener(click);
		text_rate.setOnClickListener(click);
		text_repay.setOnClickListener(click);

		OnItemSelectedListener selected = new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> spinner, View view, int position, long arg3) {
				int id = spinner.getId();
				if (id == R.id.cbo_period) {
					text_period.setText(strings_period[position]);
					typeChanged(creditType);
				} else if (id == R.id.cbo_repaymenttype) {
					text_repay.setText(strings_repay[position]);
				} else if (id == R.id.cbo_rate) {
					text_rate.setText(strings_rate[position]);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> spinner) {
				int id = spinner.getId();
				if (id == R.id.cbo_period) {
					text_period.setText("");
				} else if (id == R.id.cbo_repaymenttype) {
					text_repay.setText("");
				} else if (id == R.id.cbo_rate) {
					text_rate.setText("");
				}
			}
		};

		spinner_period.setOnItemSelectedListener(selected);
		spinner_repay.setOnItemSelectedListener(selected);
		spinner_rate.setOnItemSelectedListener(selected);
	}

	/**
	 * 计算贷款
	 */
	boolean doCalc() {
		int repaymentType = spinner_repay.getSelectedItemPosition();
		float money1 = 0;
		float money2 = 0;
		try {
			EditText grouptxt1 = ((EditText) view.findViewById(R.id.allowancetxt));//公积金贷款
			EditText grouptxt2 = ((EditText) view.findViewById(R.id.commertxt));//商业贷款
			EditText sum2 = ((EditText) view.findViewById(R.id.edit_sum2));
			String s1 = grouptxt1.getText().toString().trim();
			String ss1 = grouptxt2.getText().toString().trim();
			String s2 = sum2.getText().toString().trim();
			// A combined loan reads both the provident and commercial fields; the other kinds read
			// only edit_sum2. A parse failure is caught and leaves the amount at 0, which the
			// checks below reject.
			if (creditType == 2) {
				money1 = Float.parseFloat(s1);
				money2 = Float.parseFloat(ss1);
			} else {
				money2 = Float.parseFloat(s2);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		if (creditType != 2 && money2 <= 0.001F) {
			return false;
		} else if (creditType == 2 && (money1 <= 0 || money2 <= 0)) {
			return false;
		}

		Spinner sp_period = (Spinner) view.findViewById(R.id.cbo_period);
		int period = sp_period.getSelectedItemPosition();

		Spinner sp_rate = (Spinner) view.findViewById(R.id.cbo_rate);
		int rate_type = sp_rate.getSelectedItemPosition();

		// Both rates are computed on every call; the single-loan branch picks one and the combined
		// branch uses both.
		float rate_gjj = getRate(0, period, rate_type);
		float rate_sy = getRate(1, period, rate_type);

		Vector<String> vtCaption = new Vector<String>();
		Vector<String> vtValue = new Vector<String>();
		if (creditType == 0 || creditType == 1) {
			float total_money = money2;
			// Spinner position 0 gives 12 months and position 29 gives 360.
			int period_month = (period + 1) * 12;
			float rate_t = 0;

			rate_t = (creditType == 0) ? rate_gjj : rate_sy;

			vtCaption.add("贷款总额：");
			vtValue.add(formatString(total_money, false) + " (万元)");
			vtCaption.add((creditType == 0) ? "公积金贷款利率：" : "商业贷款利率：");
			vtValue.add(formatString(rate_t * 100, true) + "%");

			// The annual rate is shown first, then divided by 12 to get the monthly rate used in
			// the formulas.
			rate_t /= 12;
			vtCaption.add("贷款月数：");
			vtValue.add(period_month + "月");

			// Equal-installment payment is P * r * (1 + r)^n / ((1 + r)^n - 1). For example, 10
			// (万元) at 4.35% over 12 months gives r = 0.003625 and a payment of about 8,530.99
			// yuan.
			if (repaymentType == 0) {
				// 等额本息
				float payment = (float) (total_money * 10000 * rate_t * Math.pow(1 + rate_t, period_month) / (Math.pow(1 + rate_t, period_month) - 1));
				float total_pay = payment * period_month;

				vtCaption.add("还款总额：");
				vtValue.add(formatString(total_pay, false) + " (元)");

				vtCaption.add("支付利息：");
				vtValue.add(formatString(total_pay - total_money * 10000, false) + " (元)");

				vtCaption.add("月均还款：");
				vtValue.add(formatString(payment, false) + " (元)");

			} else {

				// 等额本金
				float payment_per = total_money * 10000 / period_month;
				float payment_first = 0;
				float payment_last = 0;
				float total_pay = 0;

				for (int i = 1; i <= period_month; i++) {
					// The remaining principal before month i is the total minus (i - 1)
					// instalments of principal.
					float payment = payment_per + (total_money * 10000 - (i - 1) * payment_per) * rate_t;
					total_pay += payment;

					if (i == 1)
						payment_first = payment;
					else if (i == period_month)
						payment_last = payment;
				}

				vtCaption.add("还款总额：");
				vtValue.add(formatString(total_pay, false) + " (元)");

				vtCaption.add("支付利息：");
				vtValue.add(formatString(total_pay - total_money * 10000, false) + " (元)");

				vtCaption.add("首期还款：");
				vtValue.add(formatString(payment_first, false) + " (元)");

				vtCaption.add("末期还款：");
				vtValue.add(formatString(payment_last, false) + " (元)");
			}
		} else {
			// Combined loan: each part is amortized on its own with its own rate, and the results
			// are summed.
			int period_month = (period + 1) * 12;

			vtCaption.add("贷款总额：");
			vtValue.add(formatString(money1 + money2, false) + " (万元)");

			vtCaption.add("公积金贷款利率：");
			vtValue.add(formatString(rate_gjj * 100, true) + "%");

			vtCaption.add("商业贷款利率：");
			vtValue.add(formatString(rate_sy * 100, true) + "%");

			rate_gjj /= 12;
			rate_sy /= 12;

			vtCaption.add("贷款月数：");
			vtValue.add(period_month + "月");

			if (repaymentType == 0) {

				// 等额本息
				float payment = (float) (money1 * 10000 * rate_gjj * Math.pow(1 + rate_gjj, period_month) / (Math.pow(1 + rate_gjj, period_month) - 1));
				float total_pay = payment * period_month;

				float payment2 = (float) (money2 * 10000 * rate_sy * Math.pow(1 + rate_sy, period_month) / (Math.pow(1 + rate_sy, period_month) - 1));
				total_pay += payment2 * period_month;

				vtCaption.add("还款总额：");
				vtValue.add(formatString(total_pay, false) + " (元)");

				vtCaption.add("支付利息：");
				vtValue.add(formatString(total_pay - money1 * 10000 - money2 * 10000, false) + " (元)");

				vtCaption.add("月均还款：");
				vtValue.add(formatString(payment + payment2, false) + " (元)");

			} else {

				// 等额本金

				// 公积金贷款部分
				float payment_per = money1 * 10000 / period_month;
				float payment_first = 0;
				float payment_last = 0;

				float total_pay1 = 0;
				for (int i = 1; i <= period_month; i++) {
					float payment = payment_per + (money1 * 10000 - (i - 1) * payment_per) * rate_gjj;

					total_pay1 += payment;

					if (i == 1)
						payment_first += payment;
					else if (i == period_month)
						payment_last += payment;
				}

				// 商业贷款部分
				payment_per = money2 * 10000 / period_month;
				float total_pay2 = 0;
				for (int i = 1; i <= period_month; i++) {
					float payment = payment_per + (money2 * 10000 - (i - 1) * payment_per) * rate_sy;

					total_pay2 += payment;

					if (i == 1)
						payment_first += payment;
					else if (i == period_month)
						payment_last += payment;
				}

				vtCaption.add("还款总额：");
				vtValue.add(formatString(total_pay1 + total_pay2, false) + " (元)");

				vtCaption.add("支付利息：");
				vtValue.add(formatString(total_pay1 + total_pay2 - money1 * 10000 - money2 * 10000, false) + " (元)");

				vtCaption.add("首期还款：");
				vtValue.add(formatString(payment_first, false) + " (元)");

				vtCaption.add("末期还款：");
				vtValue.add(formatString(payment_last, false) + " (元)");
			}
		}

		// Row counts: a single loan yields 6 captions (equal installment) or 7 (equal principal);
		// a combined loan yields 7 or 8. The optional row groups are shown only when that many
		// captions exist.
		view.findViewById(R.id.wg_hide1).setVisibility(vtCaption.size() >= 7 ? View.VISIBLE : View.GONE);
		view.findViewById(R.id.wg_hide2).setVisibility(vtCaption.size() >= 8 ? View.VISIBLE : View.GONE);

		int[] captionid = { R.id.txt_11, R.id.txt_21, R.id.txt_31, R.id.txt_41, R.id.txt_51, R.id.txt_61,
				R.id.txt_71, R.id.txt_81 };

		int[] valueid = { R.id.txt_12, R.id.txt_22, R.id.txt_32, R.id.txt_42, R.id.txt_52, R.id.txt_62,
				R.id.txt_72, R.id.txt_82 };

		// 最后一项总是显示在最后一行
		for (int i = 0; i < vtCaption.size(); i++) {
			if (i == vtCaption.size() - 1) {
				TextView tv = (TextView) view.findViewById(captionid[7]);
				TextView tv2 = (TextView) view.findViewById(valueid[7]);
				tv.setText(vtCaption.elementAt(i));
				tv2.setText(vtValue.elementAt(i));
			} else {
				TextView tv = (TextView) view.findViewById(captionid[i]);
				TextView tv2 = (TextView) view.findViewById(valueid[i]);
				tv.setText(vtCaption.elementAt(i));
				tv2.setText(vtValue.elementAt(i));
			}
		}

		return true;
	}

	/**
	 * 贷款类型改变
	 */
	void typeChanged(int idx) {
		String rate = "";
		int sel = spinner_period.getSelectedItemPosition();
		switch (idx) {
		// 公积金贷款
		case 0:
			view.findViewById(R.id.groupLayout).setVisibility(View.GONE);
			view.findViewById(R.id.ungroup_layout).setVisibility(View.VISIBLE);
			// A period index below 6 (1 to 6 years) uses the lower provident rate; longer terms
			// use the higher one.
			rate = "公积金贷款利率" + formatString(((sel < 6 ? RATE_GJJ_1 : RATE_GJJ_2) * 100), true) + "%";
			view.findViewById(R.id.cbo_rate).setClickable(false);
			view.findViewById(R.id.cbo_rate).setVisibility(View.GONE);
			view.findViewById(R.id.txt_rate_mask).setVisibility(View.VISIBLE);
			view.findViewById(R.id.image_rate_right).setVisibility(View.INVISIBLE);
			text_rate.setVisibility(View.GONE);
			break;
		// 商业贷款
		case 1:
			text_rate.setVisibility(View.VISIBLE);
			view.findViewById(R.id.groupLayout).setVisibility(View.GONE);
			view.findViewById(R.id.ungroup_layout).setVisibility(View.VISIBLE);
			// The summary shows the base commercial rate only; the rate-type factor is applied
			// later in getRate during doCalc.
			rate = "商业贷款利率" + formatString(getSYRate(sel) * 100, true) + "%";
			view.findViewById(R.id.cbo_rate).setClickable(true);
			view.findViewById(R.id.cbo_rate).setVisibility(View.VISIBLE);
			view.findViewById(R.id.txt_rate_mask).setVisibility(View.INVISIBLE);
			view.findViewById(R.id.image_rate_right).setVisibility(View.VISIBLE);
			break;
		// 组合贷款
		case 2:
			text_rate.setVisibility(View.VISIBLE);
			view.findViewById(R.id.ungroup_layout).setVisibility(View.GONE);
			view.findViewById(R.id.groupLayout).setVisibility(View.VISIBLE);
			rate = "公积金利率" + formatString(((sel < 6 ? RATE_GJJ_1 : RATE_GJJ_2) * 100), true) + "%";
			rate += ",";
			rate += "商业贷款利率" + formatString(getSYRate(sel) * 100, true) + "%";
			view.findViewById(R.id.cbo_rate).setVisibility(View.VISIBLE);
			view.findViewById(R.id.cbo_rate).setClickable(true);
			view.findViewById(R.id.txt_rate_mask).setVisibility(View.INVISIBLE);
			view.findViewById(R.id.image_rate_right).setVisibility(View.VISIBLE);
			break;
		}
		TextView txt = (TextView) view.findViewById(R.id.txt_rate_info);

		txt.setText(rate);
	}

	/**
	 * Commercial base rate by period index: below 2 (1 to 2 years) 4.35%, below 6 4.75%, otherwise
	 * 4.9%.
	 */
	float getSYRate(int period) {
		float rate;
		if (period < 2)
			rate = RATE_SY_1;
		else if (period < 6)
			rate = RATE_SY_2;
		else
			rate = RATE_SY_3;
		return rate;
	}

	/**
	 * Returns the annual rate as a fraction. Provident rates ignore ratetype. Commercial rates are
	 * scaled, for example index 4 with ratetype 0 gives 0.0475 * 0.85 = 0.040375, and with
	 * ratetype 2 gives 0.05225.
	 */
	float getRate(int credittype, int period, int ratetype) {
		float rate;
		switch (credittype) {
		case 0:
			// 公积金
			rate = (period < 6) ? RATE_GJJ_1 : RATE_GJJ_2;
			break;
		default:
			if (period < 2)
				rate = RATE_SY_1;
			else if (period < 6)
				rate = RATE_SY_2;
			else
				rate = RATE_SY_3;

			if (ratetype == 0)
				rate *= 0.85F;
			else if (ratetype == 2)
				rate *= 1.1F;
			break;
		}
		return rate;
	}

	/**
	 * Formats with the default locale's symbols. The percent pattern always keeps two decimals, so
	 * 2.75 prints as "2.75" and 5 as "5.00". The money pattern drops trailing zeros, so 1234567.5
	 * prints as "1,234,567.5".
	 */
	String formatString(float val, boolean percent) {
		NumberFormat f = NumberFormat.getInstance();
		DecimalFormat df;
		if (f instanceof DecimalFormat) {
			df = (DecimalFormat) f;
		} else {
			df = new DecimalFormat();
		}

		if (percent)
			df.applyPattern("###,###.00");
		else
			df.applyPattern("###,###.##");
		return df.format(val);
	}

	/**
	 * Annual rates stored as fractions; callers multiply by 100 for display and divide by 12 for
	 * monthly use.
	 */
	static final float RATE_GJJ_1 = 0.0275f;// 公积金贷款利率2.75%
	static final float RATE_GJJ_2  = 0.0325f;// 公积金贷款利率3.25%
	static final float RATE_SY_1  = 0.0435f;// 商业贷款利率4.35%
	static final float RATE_SY_2   = 0.0475f;// 商业贷款利率4.75%
	static final float RATE_SY_3 = 0.049f;// 商业贷款利率4.9%


	/**
	 * True while the results page is showing; it decides which label the edit button shows next.
	 */
	private boolean flag = false;
}
