/*
 * Lets the user pick a city from the ddf_city_names resource array, showing the city passed in
 * above the list. The isWhiteBackground extra switches between a white bar with dark text and
 * arrow and a coloured bar with white text and a light arrow.
 */
package com.umeng.comm.ui.custom;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.comm.ui.R;
import com.umeng.comm.ui.utils.CustomConstants;

/**
 * 选择城市: the current city ("city") on top, the cities below. A tapped city comes back with result
 * code 1 in the "city" extra; back returns nothing.
 */
public class CityListActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_city_list_activity);
        String current = getIntent().getStringExtra("city");
        // Defaults to false, which gives the coloured bar.
        boolean isWhiteBackground = getIntent().getBooleanExtra("isWhiteBackground", false);

        ICustomTopActionBarManager topActionBar = new CustomTopActionBarManager(this);
        topActionBar.setBackgroundColor(isWhiteBackground ? "#FFFFFF" : "#FE0046");
        topActionBar.setCenterLabel("选择城市");
        topActionBar.setCenterTextSize(20);
        // The second argument means "light bar", so passing isWhiteBackground keeps the arrow
        // matched to the colour chosen above.
        topActionBar.isLeftBackArrowShow(true, isWhiteBackground);
        topActionBar.setOnLeftLabelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ((TextView) findViewById(R.id.current_city_view)).setText("当前城市：" + (current == null ? "" : current));
        // The list shows this same array, so the tapped position maps straight back to the city
        // name.
        final String[] cities = getResources().getStringArray(R.array.ddf_city_names);
        ListView cityList = (ListView) findViewById(R.id.city_list_view);
        cityList.setAdapter(new ArrayAdapter<String>(this, R.layout.custom_choose_item, cities));
        cityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                data.putExtra("city", cities[position]);
                // The caller must check for this result code; a back press leaves the default
                // RESULT_CANCELED with no data.
                setResult(CustomConstants.RESULT_CODE_SELECT_CITY, data);
                finish();
            }
        });
    }
}
