/*
 * Hosts a HouseListFragment built by newQuoteInstante from the intent's "condition" extra, adding
 * it only when there is no saved state and otherwise reusing the restored one. ll_back finishes
 * the activity.
 */
package com.aldelix.lib.choose.acitivity;

import android.os.Bundle;
import android.view.View;

import com.aldelix.lib.choose.R;
import com.aldelix.lib.choose.fragment.HouseListFragment;
import com.lib.activity.BasicActivity;
import com.lib.entity.Condition;

public class QuoteHouseListActivity extends BasicActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quote_house_list);

		findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Condition cond = (Condition) getIntent().getSerializableExtra("condition");
		// Without the extra, mCondition stays null and that null is what newQuoteInstante
		// receives.
		if (cond != null)
			mCondition = cond;
		if (savedInstanceState == null) {
			listFragment = HouseListFragment.newQuoteInstante(mCondition);
			getSupportFragmentManager().beginTransaction()
					.add(R.id.frag_content, listFragment).commit();
		} else {
			// After recreation the fragment manager has already re-added the fragment, so it is
			// only looked up here.
			listFragment = (HouseListFragment) getSupportFragmentManager().findFragmentById(R.id.frag_content);
		}
	}

	private HouseListFragment listFragment;
	private Condition mCondition;
}
