package com.syrevex.gastimeprovider.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrevex.gastimeprovider.BaseActivity;
import com.syrevex.gastimeprovider.R;

/**
 * Shows the fixed about-us text from resources under the about-us title. Nothing is fetched.
 */
public class AboutUsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);

        TextView toolbarTitle = findViewById(R.id.toolbar_title);
        ImageView backBtn = findViewById(R.id.back_btn);
        TextView aboutUsText = findViewById(R.id.about_us_text);

        setToolbarTitle(toolbarTitle, getString(R.string.about_us), backBtn, true);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        aboutUsText.setText(getString(R.string.about_us_text));
    }
}
