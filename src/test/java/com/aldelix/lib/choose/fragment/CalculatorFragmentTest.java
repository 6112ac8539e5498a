/*
 * Robolectric tests of the mortgage calculator fragment, each added to a bare activity. They check
 * the default provident-fund rate, the equal-installment result of a 100 万元 loan over the default
 * 240 months, the lower rate for a five-year period, and that an empty amount keeps the form
 * shown.
 */
package com.aldelix.lib.choose.fragment;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.aldelix.lib.choose.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CalculatorFragmentTest {

	/**
	 * commitNow and an idled looper make the fragment's view exist before it is returned.
	 */
	private View open() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		CalculatorFragment fragment = new CalculatorFragment();
		activity.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
		ShadowLooper.idleMainLooper();
		return fragment.getView();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void providentFundLoanGivesTheEqualInstallmentOver20Years() {
		View root = open();
		assertEquals("公积金贷款利率3.25%", text(root, R.id.txt_rate_info));
		((EditText) root.findViewById(R.id.edit_sum2)).setText("100");
		root.findViewById(R.id.btn_calc).performClick();

		// Child 1 of the switcher is the result page and child 0 the form.
		assertEquals(1, ((ViewSwitcher) root.findViewById(R.id.switcher)).getDisplayedChild());
		assertEquals("100 (万元)", text(root, R.id.txt_12));
		assertEquals("3.25%", text(root, R.id.txt_22));
		assertEquals("240月", text(root, R.id.txt_32));
		assertEquals("月均还款：", text(root, R.id.txt_81));
		// The equal-installment formula: with r = 0.0325/12 ≈ 0.002708 and pow ≈ 1.914, 1,000,000
		// yuan comes to about 5672 yuan a month, checked within one yuan.
		double r = 0.0325 / 12, pow = Math.pow(1 + r, 240);
		double expected = 1000000 * r * pow / (pow - 1);
		// The shown amount carries a unit suffix and thousands separators, which are stripped
		// before parsing.
		double shown = Double.parseDouble(text(root, R.id.txt_82).replace(" (元)", "").replace(",", ""));
		assertEquals(expected, shown, 1.0);
		assertEquals(View.GONE, root.findViewById(R.id.wg_hide1).getVisibility());
	}

	@Test
	public void aFiveYearPeriodShowsTheShortTermRate() {
		View root = open();
		((Spinner) root.findViewById(R.id.cbo_period)).setSelection(4);
		ShadowLooper.idleMainLooper();
		assertEquals("5年 (60期)", text(root, R.id.text_period));
		assertEquals("公积金贷款利率2.75%", text(root, R.id.txt_rate_info));
	}

	@Test
	public void anEmptyAmountIsRejectedAndTheFormStays() {
		View root = open();
		// With no amount entered, the switcher must stay on the form page.
		root.findViewById(R.id.btn_calc).performClick();
		assertEquals(0, ((ViewSwitcher) root.findViewById(R.id.switcher)).getDisplayedChild());
	}
}
