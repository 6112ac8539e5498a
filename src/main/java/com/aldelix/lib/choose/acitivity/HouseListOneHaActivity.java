/*
 * Shows the house list for one Condition taken from the intent, titling the screen with its HaName
 * when that is non-empty. The list fragment is created and added only on first creation; after
 * recreation the instance the fragment manager restored is looked up instead. Tapping the back
 * image finishes the activity.
 */
package com.aldelix.lib.choose.acitivity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldelix.lib.choose.R;
import com.aldelix.lib.choose.fragment.HouseListFragment;
import com.lib.activity.BasicActivity;
import com.lib.entity.Condition;
import com.lib.util.Util;

/**
 * 小区挂牌列表
 */

public class HouseListOneHaActivity extends BasicActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_house_list_oneha);

		top_title = (TextView) findViewById(R.id.top_title);
		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(this);

		// A missing "condition" extra is replaced by a default Condition, so the fragment always
		// receives a non-null one.
		Condition mCondition = (Condition) getIntent().getSerializableExtra(
				"condition");
		if (mCondition == null) {
			mCondition = new Condition();
		}
		if (Util.notEmpty(mCondition.getHaName())) {
			top_title.setText(mCondition.getHaName());
		}

		// A non-null savedInstanceState means the fragment manager has already restored the
		// fragment, and adding another would stack a second list in frag_content.
		if (savedInstanceState == null) {
			listFragment = HouseListFragment.newInstatnce(mCondition);
			getSupportFragmentManager().beginTransaction()
					.add(R.id.frag_content, listFragment).commit();
		} else {
			listFragment = (HouseListFragment) getSupportFragmentManager()
					.findFragmentById(R.id.frag_content);
		}
	}

	private TextView top_title;
	private ImageView img_back;

	private HouseListFragment listFragment = null;

	@Override
	public void onClick(View v) {
		// Identity check, because img_back is the only view given this activity as its click
		// listener.
		if (v == img_back) {
			finish();
		}
	}

}
