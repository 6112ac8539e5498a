/*
 * Mortgage calculator screen. The user picks a loan kind (housing-fund, commercial, or both
 * combined) with either the radio buttons or the three tabs; both routes set creditType and call
 * typeChanged, which shows the matching input area and rate line. onActivityCreated fills the
 * repayment, period and rate spinners from saved positions in the "calculator" preferences, and
 * bindSpinner mirrors each spinner into its label. The calculate buttons run doCalc, which reads
 * amounts in units of 10,000, takes annual rates from getRate, fills up to eight caption/value
 * rows and flips the ViewSwitcher to the result page. btn_ok flips it back, and the field flag
 * tracks which page is showing so editBtn can toggle its label.
 */
package com.ixrelia.innercity.agency.ui.fragment;

import android.content.Context;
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

import com.ixrelia.innercity.agency.R;
import com.ixrelia.innercity.agency.base.BaseFragment;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.Vector;

public class CalculatorFragment extends BaseFragment implements
		OnClickListener {

	private View view;
	private RadioButton rb_allowance, rb_commer, rb_group;
	private TextView tv_500, tv_1000, tv_2000;
	private Button editBtn;

	/**
	 * Loan kind shared by every handler: 0 is housing-fund only, 1 is commercial only, 2 is both
	 * combined. doCalc and typeChanged branch on this value.
	 */
	private int creditType = 0;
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
	 * True while the ViewSwitcher shows the result page. editBtn, btn_calc and btn_ok keep it in
	 * step with the switcher and with editBtn's label.
	 */
	private boolean flag = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Every later findViewById, including those in doCalc and typeChanged, searches from this
		// root, so it must be assigned before any of them runs.
		view = inflater.inflate(R.layout.fragment_calculator, null);
		rb_allowance = (RadioButton)view.findViewById(R.id.rb_allowance);
		rb_commer = (RadioButton)view.findViewById(R.id.rb_commerMoney);
		rb_group = (RadioButton)view.findViewById(R.id.rb_groupMoney);
		tv_500 = (TextView)view.findViewById(R.id.tv_500);
		tv_1000 = (TextView)view.findViewById(R.id.tv_1000);
		tv_2000 = (TextView) view.findViewById(R.id.tv_2000);
		editBtn = (Button) view.findViewById(R.id.btnEdit);
		editBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The page flips only when doCalc accepts the input. On invalid amounts nothing
				// changes: the form stays and the label keeps its text.
				if (doCalc()) {
					final ViewSwitcher ws = (ViewSwitcher)view.findViewById(R.id.switcher);
					ws.showNext();
					if (flag) {
						flag = false;
						editBtn.setText("开始计算");
					}else {
						flag = true;
						editBtn.setText("确定");
					}
				}
			}
		});
		tv_500.setOnClickListener(this);
		tv_1000.setOnClickListener(this);
		tv_2000.setOnClickListener(this);
		getActivity();
		view.findViewById(R.id.leftTitleBtn).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				getAct().finish();
			}
		});
		setonListenner();
		return view;
	}
	//设置监听器
	private void setonListenner() {
		// One instance serves all three radio buttons, and it tells them apart by view id.
		CalculatorFragment.CalTypeListenner calTypeListenner = new CalculatorFragment.CalTypeListenner();
		rb_allowance.setOnCheckedChangeListener(calTypeListenner);
		rb_commer.setOnCheckedChangeListener(calTypeListenner);
		rb_group.setOnCheckedChangeListener(calTypeListenner);
	}

	class CalTypeListenner implements OnCheckedChangeListener{

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// When the selection moves, the unchecked button also fires with isChecked false. That
			// call is ignored, so typeChanged runs once per switch.
			if(isChecked){
				switch (buttonView.getId()) {
				case R.id.rb_allowance:
					creditType = 0;
					break;
				case R.id.rb_commerMoney:
					creditType = 1;
					break;
				case R.id.rb_groupMoney:
					creditType = 2;
					break;
				default:
					break;
				}
				typeChanged(creditType);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// The tabs select the same loan kinds as the radio buttons: tv_500 gives 0, tv_1000 gives
		// 1 and tv_2000 gives 2. Each case highlights its own tab and resets the other two to a
		// red label on no background.
		switch (v.getId()) {
		case R.id.tv_500:

			tv_500.setBackgroundResource(R.drawable.selector_condition_bg_left_red);
			tv_500.setTextColor(getResources().getColor(R.color.white));
			tv_1000.setBackgroundResource(0);
			tv_1000.setTextColor(getResources().getColor(R.color.red_bg));
			tv_2000.setBackgroundResource(0);
			tv_2000.setTextColor(getResources().getColor(R.color.red_bg));
			creditType = 0;
			break;
		case R.id.tv_1000:

			tv_500.setBackgroundResource(0);
			tv_500.setTextColor(getResources().getColor(R.color.red_bg));
			tv_1000.setBackgroundColor(getResources().getColor(R.color.red_bg));
			tv_1000.setTextColor(getResources().getColor(R.color.white));
			tv_2000.setBackgroundResource(0);
			tv_2000.setTextColor(getResources().getColor(R.color.red_bg));
			creditType = 1;
			break;
		case R.id.tv_2000:
			tv_500.setBackgroundResource(0);
			tv_500.setTextColor(getResources().getColor(R.color.red_bg));
			tv_1000.setBackgroundResource(0);
			tv_1000.setTextColor(getResources().getColor(R.color.red_bg));
			tv_2000.setBackgroundResource(R.drawable.selector_condition_bg_right_red);
			tv_2000.setTextColor(getResources().getColor(R.color.white));
			creditType = 2;
			break;
		default:
			break;
		}
		// This runs after the switch, so even an unmatched id refreshes the form for the current
		// creditType.
		typeChanged(creditType);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		SharedPreferences preference = getActivity().getSharedPreferences("calculator",
                    Context.MODE_PRIVATE);

		creditType = preference.getInt("CreditType", 0);
		creditType = 0;

		// If nothing is saved, the defaults are the first repayment type, rate position 1 (the
		// base rate) and period position 19, which is 20 years.
		int RepaymentType = preference.getInt("RepaymentType", 0);
		int RateType = preference.getInt("RateType", 1);
		int Period = preference.getInt("Period", 19);

		// spinner
		spinner_repay = (Spinner) view.findViewById(R.id.cbo_repaymenttype);
		text_repay = (TextView) view.findViewById(R.id.text_repaymenttype);
		strings_repay = new String[] { "等额本息", "等额本金" };
		Vector<String> vt = new Vector<String>(Arrays.asList(strings_repay));
		ArrayAdapter<String> ada = new ArrayAdapter<String>(getActivity(),
				R.layout.condition_spinner_textview, vt);
		spinner_repay.setAdapter(ada);
		ada.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner_repay.setSelection(RepaymentType);

		spinner_period = (Spinner) view.findViewById(R.id.cbo_period);
		text_period = (TextView) view.findViewById(R.id.text_period);
		// Entry p reads p+1 years with (p+1)*12 installments, so position 19 is 20 years and 240
		// months. doCalc derives the month count from the position in the same way.
		int count = 30;
		strings_period = new String[count];
		Vector<String> vt1 = new Vector<String>();
		for (int i = 1; i <= count; i++) {
			strings_period[i - 1] = i + "年 (" + i * 12 + "期)";
			vt1.add(strings_period[i - 1]);
		}
		ArrayAdapter<String> ada1 = new ArrayAdapter<String>(getActivity(),
				R.layout.condition_spinner_textview, vt1);
		spinner_period.setAdapter(ada1);
		ada1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// The saved Period must be a position from 0 to 29 to match one of the entries built
		// above.
		spinner_period.setSelection(Period);
		spinner_period.setOnItemSelectedListener(new OnItemSelectedListener(){

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				typeChanged(creditType);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
			
		});

		spinner_rate = (Spinner) view.findViewById(R.id.cbo_rate);
		text_rate = (TextView) view.findViewById(R.id.text_rate);
		strings_rate = new String[] { "首套房优惠(15%)利率", "基准利率", "第二套房上浮(10%)利率" };
		Vector<String> vt2 = new Vector<String>(Arrays.asList(strings_rate));
		ArrayAdapter<String> ada2 = new ArrayAdapter<String>(getActivity(),
				R.layout.condition_spinner_textview, vt2);
		spinner_rate.setAdapter(ada2);
		ada2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner_rate.setSelection(RateType);
		// This is called only after all three spinners and text_rate exist, because typeChanged
		// reads spinner_period and changes text_rate.
		typeChanged(creditType);
		// 控制计算结果页面方法：
		Button btn = (Button) view.findViewById(R.id.btn_calc);
		btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Unlike editBtn, this handler always moves forward to the result page and sets
				// flag to true.
				if (doCalc()) {
					final ViewSwitcher ws = (ViewSwitcher) view.findViewById(R.id.switcher);
					ws.showNext();
					flag = true;
					editBtn.setText("确定");
				}
			}
		});
		Button btn1 = (Button) view.findViewById(R.id.btn_ok);
		btn1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Returns to the input form without recalculating, and resets flag and editBtn's
				// label to match.
				ViewSwitcher ws = (ViewSwitcher) view.findViewById(R.id.switcher);
				ws.showPrevious();
				flag = false;
				editBtn.setText("开始计算");
			}
		});
		// This runs last because it needs text_period, text_rate and text_repay, which are
		// assigned above.
		bindSpinner();
	}

	private void bindSpinner() {
		OnClickListener clickListener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping a label opens the dropdown of the spinner it stands for.
				switch (v.getId()) {
				case R.id.text_period:
					spinner_period.performClick();
					break;
				case R.id.text_rate:
					spinner_rate.performClick();
					break;
				case R.id.text_repaymenttype:
					spinner_repay.performClick();
					break;
				}
			}
		};
		text_period.setOnClickListener(clickListener);
		text_rate.setOnClickListener(clickListener);
		text_repay.setOnClickListener(clickListener);
		OnItemSelectedListener selectListener = new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> spinner, View view,
					int position, long arg3) {
				// The position indexes the same array each adapter was built from, so the label
				// shows the chosen entry. Only a period change calls typeChanged, because the rate
				// tiers depend on the term.
				switch (spinner.getId()) {
				case R.id.cbo_period:
					text_period.setText(strings_period[position]);
					typeChanged(creditType);
					break;
				case R.id.cbo_repaymenttype:
					text_repay.setText(strings_repay[position]);
					break;
				case R.id.cbo_rate:
					text_rate.setText(strings_rate[position]);
					break;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> spinner) {
				switch (spinner.getId()) {
				case R.id.cbo_period:
					text_period.setText("");
					break;
				case R.id.cbo_repaymenttype:
					text_repay.setText("");
					break;
				case R.id.cbo_rate:
					text_rate.setText("");
					break;
				}
			}
		};
		spinner_period.setOnItemSelectedListener(selectListener);
		spinner_repay.setOnItemSelectedListener(selectListener);
		spinner_rate.setOnItemSelectedListener(selectListener);
	}

	/**
	 * Returns false, without touching the result rows, when the amounts are missing or not
	 * positive. Otherwise it fills the result rows and returns true.
	 */
	boolean doCalc() {
		int period_month = 0, repaymentType = spinner_repay
				.getSelectedItemPosition();
		float money1 = 0.0f, money2 = 0.0f, total_money = 0.0f;

		// Empty or non-numeric text makes parseFloat throw. The catch leaves the amounts at 0, so
		// the check below rejects them.
		try {
			EditText grouptxt1 = (EditText) view
					.findViewById(R.id.allowancetxt);
			EditText grouptxt2 = (EditText) view.findViewById(R.id.commertxt);
			EditText sum2 = (EditText) view.findViewById(R.id.edit_sum2);

			String s1 = grouptxt1.getText().toString().trim();
			String ss1 = grouptxt2.getText().toString().trim();
			String s2 = sum2.getText().toString().trim();

			// Combined loans read the housing-fund and commercial amounts from two fields. The
			// other kinds read a single total from edit_sum2 into money2.
			if (creditType == 2) {
				money1 = Float.parseFloat(s1);
				money2 = Float.parseFloat(ss1);
			} else {
				money2 = Float.parseFloat(s2);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// This local flag becomes the return value. Combined loans need both parts above 0, and
		// single loans need more than 0.001 (in units of 10,000).
		boolean flag = true;
		if ((creditType == 2) ? (money1 <= 0.0f || money2 <= 0.0f)
				: money2 <= 0.001f)
			flag = false;
		else {
			Spinner sp_period = (Spinner) view.findViewById(R.id.cbo_period);
			int period = sp_period.getSelectedItemPosition();
			Spinner sp_rate = (Spinner) view.findViewById(R.id.cbo_rate);
			int rate_type = sp_rate.getSelectedItemPosition();

			// Both annual rates are computed every time. getRate applies the rate spinner's
			// discount or markup only to the commercial rate.
			float rate_gjj = getRate(0, period, rate_type), rate_sy = getRate(
					1, period, rate_type);

			Vector<String> vtCaption = new Vector<String>(), vtValue = new Vector<String>();
			if (creditType == 0 || creditType == 1) {
				total_money = money2;
				// Period position 19 gives (19+1)*12 = 240 months.
				period_month = (period + 1) * 12;
				float rate_t = (creditType == 0) ? rate_gjj : rate_sy;

				vtCaption.add("贷款总额：");
				vtValue.add(formatString(total_money, false) + " (万元)");
				vtCaption.add((creditType == 0) ? "公积金贷款利率：" : "商业贷款利率：");
				vtValue.add(formatString(rate_t * 100, true) + "%");
				// The annual rate becomes a monthly rate. For example, 0.049 / 12 ≈ 0.0040833.
				rate_t = rate_t / 12;

				vtCaption.add("贷款月数：");
				vtValue.add(period_month + "月");

				// Position 0 is the annuity case: P*r*(1+r)^n/((1+r)^n-1). For 100 (1,000,000
				// yuan) at r = 0.049/12 over n = 240, (1+r)^n ≈ 2.6592, so each payment ≈ 6544.4
				// and the total ≈ 1,570,666.
				if (repaymentType == 0) {
					//等额本息
					float payment = (float) (total_money * 10000 * rate_t
							* Math.pow(1 + rate_t, period_month) / (Math.pow(
							1 + rate_t, period_month) - 1));
					float total_pay = payment * period_month;

					vtCaption.add("还款总额：");
					vtValue.add(formatString(total_pay, false) + " (元)");
					vtCaption.add("支付利息：");
					vtValue.add(formatString(total_pay - total_money * 10000,
							false) + " (元)");
					vtCaption.add("月均还款：");
					vtValue.add(formatString(payment, false) + " (元)");
				} else {
					//等额本金
					float payment_per = total_money * 10000 / period_month;
					// Equal principal: each month repays P/n of principal plus interest on the
					// balance still owed. For 1,000,000 over 240 months at 0.049/12, the first
					// payment is 4166.67 + 4083.33 = 8250.00 and the last is 4166.67 + 17.01 ≈
					// 4183.68.
					float payment_first = 0, payment_last = 0, total_pay = 0;
					for (int i = 1; i <= period_month; i++) {
						float payment = payment_per
								+ (total_money * 10000 - (i - 1) * payment_per)
								* rate_t;
						total_pay += payment;

						// period_month is at least 12, so the first and last months never coincide
						// and both values get set.
						if (i == 1)
							payment_first = payment;
						else if (i == period_month)
							payment_last = payment;
					}
					vtCaption.add("还款总额：");
					vtValue.add(formatString(total_pay, false) + " (元)");
					vtCaption.add("支付利息：");
					vtValue.add(formatString(total_pay - total_money * 10000,
							false) + " (元)");
					vtCaption.add("首期还款：");
					vtValue.add(formatString(payment_first, false) + " (元)");
					vtCaption.add("末期还款：");
					vtValue.add(formatString(payment_last, false) + " (元)");
				}
			} else {
				// Each part is amortized on its own, with its own monthly rate over the same term,
				// and the results are summed into one set of rows.
				period_month = (period + 1) * 12;

				vtCaption.add("贷款总额：");
				vtValue.add(formatString(money1 + money2, false) + " (万元)");
				vtCaption.add("公积金贷款利率：");
				vtValue.add(formatString(rate_gjj * 100, true) + "%");
				vtCaption.add("商业贷款利率：");
				vtValue.add(formatString(rate_sy * 100, true) + "%");
				rate_gjj = rate_gjj / 12;
				rate_sy = rate_sy / 12;

				vtCaption.add("贷款月数：");
				vtValue.add(period_month + "月");

				if (repaymentType == 0) {
					//等额本息
					float payment = (float) (money1 * 10000 * rate_gjj
							* Math.pow(1 + rate_gjj, period_month) / (Math.pow(
							1 + rate_gjj, period_month) - 1));
					float total_pay = payment * period_month;
					float payment2 = (float) (money2 * 10000 * rate_sy
							* Math.pow(1 + rate_sy, period_month) / (Math.pow(
							1 + rate_sy, period_month) - 1));
					float total_pay2 = payment2 * period_month;

					vtCaption.add("还款总额：");
					vtValue.add(formatString(total_pay + total_pay2, false) + " (元)");
					vtCaption.add("支付利息：");
					vtValue.add(formatString(
							total_pay + total_pay2 - money1 * 10000 - money2
									* 10000, false)
							+ " (元)");
					vtCaption.add("月均还款：");
					vtValue.add(formatString(payment + payment2, false)
							+ " (元)");
				} else {
					// 计算公积金贷款金额
					float payment_per = money1 * 10000 / period_month;
					float payment_first = 0, payment_last = 0, total_pay = 0;
					for (int m = 1; m <= period_month; m++) {
						float payment = payment_per
								+ (money1 * 10000 - (m - 1) * payment_per)
								* rate_gjj;
						total_pay += payment;
						if (m == 1)
							payment_first = payment;
						else if (m == period_month)
							payment_last = payment;
					}
					// 商业贷款部分

					payment_per = money2 * 10000 / period_month;
					float payment_first2 = 0, payment_last2 = 0, total_pay2 = 0;
					for (int m = 1; m <= period_month; m++) {
						float payment = payment_per
								+ (money2 * 10000 - (m - 1) * payment_per) * rate_sy;
						total_pay2 += payment;

						if (m == 1)
							payment_first2 = payment;
						else if (m == period_month)
							payment_last2 = payment;
					}

					vtCaption.add("还款总额：");
					vtValue.add(formatString(total_pay + total_pay2, false) + " (元)");
					vtCaption.add("支付利息：");
					vtValue.add(formatString(
							total_pay + total_pay2 - money1 * 10000 - money2
									* 10000, false)
							+ " (元)");
					vtCaption.add("首期还款：");
					vtValue.add(formatString(payment_first + payment_first2, false)
							+ " (元)");
					vtCaption.add("末期还款：");
					vtValue.add(formatString(payment_last + payment_last2, false)
							+ " (元)");
				}
			}

			// Single loans produce 6 rows (annuity) or 7 (equal principal). Combined loans produce
			// 7 or 8. The seventh and eighth row groups are shown only when that many rows exist.
			view.findViewById(R.id.wg_hide1).setVisibility(
					vtCaption.size() >= 7 ? View.VISIBLE : View.GONE);
			view.findViewById(R.id.wg_hide2).setVisibility(
					vtCaption.size() >= 8 ? View.VISIBLE : View.GONE);

			int[] captionid = new int[] { R.id.txt_11, R.id.txt_21, R.id.txt_31,
					R.id.txt_41, R.id.txt_51, R.id.txt_61, R.id.txt_71,
					R.id.txt_81 }, valueid = new int[] { R.id.txt_12, R.id.txt_22, R.id.txt_32,
					R.id.txt_42, R.id.txt_52, R.id.txt_62, R.id.txt_72,
					R.id.txt_82 };

			// The last entry is always written to the eighth row pair (txt_81/txt_82). With 6
			// entries, entries 0–4 fill rows 1–5 and entry 5 goes to row 8.
			for (int i = 0; i < vtCaption.size(); i++) {
				if (i == vtCaption.size() - 1) {

					TextView tv = (TextView) view.findViewById(captionid[7]), tv2 = (TextView) view
							.findViewById(valueid[7]);
					tv.setText(vtCaption.elementAt(i));
					tv2.setText(vtValue.elementAt(i));
				} else {
					TextView tv = (TextView) view.findViewById(captionid[i]), tv2 = (TextView) view
							.findViewById(valueid[i]);
					tv.setText(vtCaption.elementAt(i));
					tv2.setText(vtValue.elementAt(i));

				}
			}
		}
		return flag;
	}

	/**
	 * Shows the input layout for loan kind idx, enables or masks the rate spinner, and writes the
	 * rate summary line into txt_rate_info.
	 */
	void typeChanged(int idx) {
		String rate = "";
		// This is a period position, so sel < 6 means a term of 1 to 6 years.
		int sel = spinner_period.getSelectedItemPosition();
		switch (idx) {
		case 0:
			view.findViewById(R.id.groupLayout).setVisibility(View.GONE);
			view.findViewById(R.id.ungroup_layout).setVisibility(View.VISIBLE);
			rate = "公积金贷款利率"
					+ formatString(((sel < 6) ? RATE_GJJ_1 : RATE_GJJ_2) * 100,
							true) + "%";

			// The housing-fund rate is fixed by term alone, so the rate spinner is hidden and
			// unclickable, and the mask view takes its place.
			view.findViewById(R.id.cbo_rate).setClickable(false);
			view.findViewById(R.id.cbo_rate).setVisibility(View.GONE);
			view.findViewById(R.id.txt_rate_mask).setVisibility(View.VISIBLE);
			view.findViewById(R.id.image_rate_right).setVisibility(
					View.INVISIBLE);
			text_rate.setVisibility(View.GONE);
			break;
		case 1:
			text_rate.setVisibility(View.VISIBLE);
			view.findViewById(R.id.groupLayout).setVisibility(View.GONE);
			view.findViewById(R.id.ungroup_layout).setVisibility(View.VISIBLE);
			// The summary shows the base commercial rate for the term, not the discounted or
			// raised value that getRate applies in doCalc.
			rate = "商业贷款利率" + formatString(getSYRate(sel) * 100, true) + "%";
			view.findViewById(R.id.cbo_rate).setClickable(true);
			view.findViewById(R.id.cbo_rate).setVisibility(View.VISIBLE);
			view.findViewById(R.id.txt_rate_mask).setVisibility(View.INVISIBLE);
			view.findViewById(R.id.image_rate_right)
					.setVisibility(View.VISIBLE);
			break;
		case 2:
			text_rate.setVisibility(View.VISIBLE);
			view.findViewById(R.id.ungroup_layout).setVisibility(View.GONE);
			view.findViewById(R.id.groupLayout).setVisibility(View.VISIBLE);
			rate = "公积金利率"
					+ formatString(((sel < 6) ? RATE_GJJ_1 : RATE_GJJ_2) * 100,
							true) + "%";
			// Combined loans show both rates, joined by a comma.
			rate += ",";
			rate += "商业贷款利率" + formatString(getSYRate(sel) * 100, true) + "%";
			view.findViewById(R.id.cbo_rate).setVisibility(View.VISIBLE);
			view.findViewById(R.id.cbo_rate).setClickable(true);
			view.findViewById(R.id.txt_rate_mask).setVisibility(View.INVISIBLE);
			view.findViewById(R.id.image_rate_right)
					.setVisibility(View.VISIBLE);
			break;
		}
		TextView txt = (TextView) view.findViewById(R.id.txt_rate_info);
		txt.setText(rate);
	}

	/**
	 * Period positions 0–1 (1–2 years) use RATE_SY_1, positions 2–5 (3–6 years) use RATE_SY_2, and
	 * longer terms use RATE_SY_3.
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
	 * credittype 0 gives the housing-fund rate, tiered only by term. Any other value gives the
	 * commercial rate, scaled by the rate spinner's position.
	 */
	float getRate(int credittype, int period, int ratetype) {
		float rate;
		switch (credittype) {
		case 0:
			rate = (period < 6) ? RATE_GJJ_1 : RATE_GJJ_2;
			break;
		default:
			rate = getSYRate(period);

			// Position 0 multiplies by 0.85, position 2 by 1.1, and position 1 leaves the rate
			// unchanged. For a 20-year term, 0.049 becomes about 0.04165 or 0.0539.
			if (ratetype == 0)
				rate *= 0.85f;
			else if (ratetype == 2)
				rate *= 1.1f;
			break;
		}
		return rate;
	}

	/**
	 * Annual rates stored as fractions, so 0.0275 is 2.75%. Callers multiply by 100 before
	 * formatting them as percentages.
	 */
	static final float RATE_GJJ_1 = 0.0275f;
	static final float RATE_GJJ_2 = 0.0325f;

	static final float RATE_SY_1 = 0.0435f;
	static final float RATE_SY_2 = 0.0475f;
	static final float RATE_SY_3 = 0.049f;

	/**
	 * Starts from the default locale's number format, falling back to a new DecimalFormat if that
	 * is not a DecimalFormat. Percentages always get two decimals, so 4.9 becomes "4.90". Other
	 * values get at most two decimals and thousands grouping, so 6544.44 becomes "6,544.44".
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

}
