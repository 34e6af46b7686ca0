/*
 * Screen for reading the locally stored ad log. Two spinners choose a platform and an ad type;
 * search asks LogManager for the matching log text and displays it. delete clears the stored log
 * and the text view. Selections are read only when search runs, so both spinner listeners are left
 * empty.
 */
package com.sw.waterfall.widget.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import android.support.v7.app.AppCompatActivity;

import com.sw.waterfall.R;
import com.sw.waterfall.manager.LogManager;

public class WaterLogActivity extends AppCompatActivity {

    private TextView tv_log;
    private Spinner spinner_platform, spinner_adType;
    /**
     * Array order defines the ids that search sends, so reordering or inserting labels changes
     * which log is fetched.
     */
    private final String[] platform = {"TOPON", "GDT", "PANGLE", "KS", "GM", "BAIDU"};
    private final String[] adType = {"开屏", "插全", "激励", "横幅", "信息流", "插半"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sw_activity_water_log);
        tv_log = findViewById(R.id.tv_log);
        initSpinnerPlatform();
        initSpinnerAdType();
    }

    public void search(View view) {
        // For an ArrayAdapter the item id equals the position, so ids sent are 1-based. Choosing
        // the second platform (position 1) sends 2, and choosing the third ad type sends 3.
        long platformId = spinner_platform.getSelectedItemId() + 1;
        long adTypeId = spinner_adType.getSelectedItemId() + 1;
        String log = LogManager.getInstance().getLocalLog(platformId, adTypeId);
        tv_log.setText(log);
    }

    public void delete(View view) {
        // Clears the log through LogManager; the text view is then blanked so it no longer shows
        // the removed entries.
        LogManager.getInstance().cleanLocalLog();
        tv_log.setText("");
    }

    private void initSpinnerPlatform() {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, platform);
        spinner_platform = findViewById(R.id.spinner_platform);
        spinner_platform.setPrompt("平台");
        spinner_platform.setAdapter(adapter);
        spinner_platform.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    private void initSpinnerAdType() {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, adType);
        spinner_adType = findViewById(R.id.spinner_adType);
        spinner_adType.setPrompt("类型");
        spinner_adType.setAdapter(adapter);
        spinner_adType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }
}
