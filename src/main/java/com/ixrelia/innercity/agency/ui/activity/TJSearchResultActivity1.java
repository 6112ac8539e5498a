/*
 * Hosts a NearFragment declared in layout_nearfragment_activity. initView sets that layout and
 * keeps the fragment found by id calculate in a field. The "xfd" GpsHouseCondition extra is read
 * in both onCreate and initView, and the remaining framework hooks do nothing.
 */
package com.ixrelia.innercity.agency.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import com.ixrelia.innercity.agency.R;
import com.ixrelia.innercity.agency.ui.fragment.NearFragment;
import com.belvetra.fytperson.Data.Condition.GpsHouseCondition;
import com.lib.activities.FragementActivityFrameWork;

public class TJSearchResultActivity1 extends FragementActivityFrameWork {

	NearFragment calculate = null;

	@Override
	protected Dialog createDialog(int id) {
		// No dialog is created for any id.
		return null;
	}

	@Override
	protected void onRestore(Bundle data) {

	}

	@Override
	protected void onSaveStatus(Bundle data) {

	}

	@Override
	protected void createByIntent(Intent data) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GpsHouseCondition xfd = (GpsHouseCondition) getIntent().getSerializableExtra("xfd");
	
		
	}

	@Override
	protected void initView() {
		
		setContentView(R.layout.layout_nearfragment_activity);
		Bundle extras = getIntent().getExtras();

		GpsHouseCondition xfd = (GpsHouseCondition) getIntent().getSerializableExtra("xfd");
		
		// The fragment comes from the layout, so it can only be found after setContentView has run
		// above.
		calculate = (NearFragment)getSupportFragmentManager().findFragmentById(R.id.calculate);

	}

	@Override
	protected void initViewAfterDataIniter(boolean isResumed, Bundle resumeData,
			Intent intent) {

	}

	@Override
	protected void onStart() {
		super.onStart();
		

	}

	@Override
	protected void onStop() {
		super.onStop();

	}
}
