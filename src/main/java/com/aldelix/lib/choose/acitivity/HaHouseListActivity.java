/*
 * Shows a house list for a search Condition passed in the launching Intent. The content is a
 * single HouseListFragment hosted in frag_content, and a back control finishes the activity.
 */
package com.aldelix.lib.choose.acitivity;

import android.os.Bundle;
import android.view.View;

import com.aldelix.lib.choose.R;
import com.aldelix.lib.choose.fragment.HouseListFragment;
import com.lib.activity.BasicActivity;
import com.lib.entity.Condition;

public class HaHouseListActivity extends BasicActivity {

    private Condition mCondition;
    private HouseListFragment listFragment;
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

        // Without a "condition" extra, mCondition stays null and null is passed to the fragment.
        Condition condition = (Condition) getIntent().getSerializableExtra("condition");
        if (condition != null) {
            mCondition = condition;
        }


        // Only a fresh start creates the fragment; after recreation the FragmentManager has
        // already restored it, so adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            listFragment = HouseListFragment.newInstatnce(mCondition);
            getSupportFragmentManager().beginTransaction().add(R.id.frag_content, listFragment).commit();
        } else {
            listFragment = (HouseListFragment) getSupportFragmentManager().findFragmentById(R.id.frag_content);
        }

        setStatusBarColor_KitKat();

    }
}
