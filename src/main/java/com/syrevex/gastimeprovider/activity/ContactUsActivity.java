package com.syrevex.gastimeprovider.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrevex.gastimeprovider.BaseActivity;
import com.syrevex.gastimeprovider.R;

/**
 * Shows the fixed contact details from resources under the contact-us title. Nothing is fetched.
 */
public class ContactUsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);

        TextView toolbarTitle = findViewById(R.id.toolbar_title);
        ImageView backBtn = findViewById(R.id.back_btn);
        TextView contactUsText = findViewById(R.id.contact_us_text);

        setToolbarTitle(toolbarTitle, getString(R.string.contact_us), backBtn, true);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        contactUsText.setText(getString(R.string.contact_us_text));
    }
}
