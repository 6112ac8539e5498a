/*
 * Hosts a ConditionFragment built from the intent's "from" string (empty when absent), its
 * sale_lease number (0 when absent) and its serialized Condition.
 */
package com.aldelix.lib.choose.acitivity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.aldelix.lib.choose.R;
import com.aldelix.lib.choose.fragment.ConditionFragment;
import com.lib.activity.BasicActivity;
import com.lib.entity.Condition;

public class ConditionActivity extends BasicActivity {
	private String from;
	private Condition condition;
	private int sale_lease=0;
	private ConditionFragment mFragment = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_condition);
		super.onCreate(savedInstanceState);
		from = getIntent().getStringExtra("from");
		sale_lease=getIntent().getIntExtra("sale_lease", 0);
		if (from == null) {
            from="";
		}
		condition = (Condition) getIntent().getSerializableExtra("contion");

		FragmentManager ft = getSupportFragmentManager();
		// Only a first creation adds a new fragment; after re-creation the fragment manager has
		// restored the old one, so it is looked up in R.id.content rather than added twice.
		if (savedInstanceState == null) {
			mFragment = ConditionFragment.newInstance(from, sale_lease, condition);
			ft.beginTransaction().add(R.id.content, mFragment).commit();
		} else {
			mFragment = (ConditionFragment) ft.findFragmentById(R.id.content);
		}
	}
}
