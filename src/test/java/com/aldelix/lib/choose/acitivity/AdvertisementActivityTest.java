/*
 * Tests the two screens the detail pages lead to. The offer page loads the URL from its "url"
 * extra, shows a waiting dialog until the page finishes, and closes on the back button; without a
 * URL it finishes at once. The calculator screen only has to host a CalculatorFragment.
 */
package com.aldelix.lib.choose.acitivity;

import static com.aldelix.lib.choose.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.aldelix.lib.choose.R;
import com.aldelix.lib.choose.Screens;
import com.aldelix.lib.choose.fragment.CalculatorFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Where the detail screens lead: an offer's web page (AdvertisementActivity) and the mortgage calculator (CalculateActivity). */
@RunWith(RobolectricTestRunner.class)
public class AdvertisementActivityTest {

	@Before
	public void setUp() {
		Screens.beijing();
	}

	@Test
	public void offerPageIsLoadedAndBackCloses() {
		String url = "http://m.househub.example/beijing/bankapp.html";
		// as the house detail's "社区银行招商" starts it
		AdvertisementActivity activity = open(AdvertisementActivity.class,
				intent(AdvertisementActivity.class).putExtra("url", url));
		WebView page = activity.findViewById(R.id.wv_advertise);
		assertEquals(url, shadowOf(page).getLastLoadedUrl());
		// The dialog shows while the page loads; calling onPageFinished on the page's
		// WebViewClient plays the page finishing, which must dismiss it.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		shadowOf(page).getWebViewClient().onPageFinished(page, url);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		click(activity.findViewById(R.id.btn_back));
		assertTrue(activity.isFinishing());

		// Started with no url extra, the screen is already finishing after create(), so no later
		// lifecycle step is run.
		assertTrue(Robolectric.buildActivity(AdvertisementActivity.class).create().get().isFinishing());
	}

	@Test
	public void calculatorScreenHoldsTheCalculator() {
		CalculateActivity activity = open(CalculateActivity.class, intent(CalculateActivity.class));
		assertTrue(activity.getFragmentManager().findFragmentById(R.id.fragment_calculator) instanceof CalculatorFragment);
	}
}
