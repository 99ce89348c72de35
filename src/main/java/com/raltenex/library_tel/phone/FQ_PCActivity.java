package com.raltenex.library_tel.phone;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.raltenex.library_tel.R;
import com.raltenex.sdk.inteface.onTelEvent;

/**
 * The app's dial screen, opened by ACTION_DIAL and tel: links (a default dialer must have one):
 * it shows the number and, when confirmed, places the call through onTelEvent, which the app sets
 * to its own calling logic.
 */
public class FQ_PCActivity extends Activity {
    public static onTelEvent onTelEvent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fq_pc);
        final TextView call_phone_num = findViewById(R.id.call_phone_num);
        Uri data = getIntent().getData();
        if (data != null && data.getSchemeSpecificPart() != null) {
            call_phone_num.setText(data.getSchemeSpecificPart());
        }
        findViewById(R.id.call_phone_ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String num = call_phone_num.getText().toString().trim();
                if (num.isEmpty()) {
                    return;
                }
                if (onTelEvent != null) {
                    onTelEvent.make_call(FQ_PCActivity.this, num);
                }
                finish();
            }
        });
        findViewById(R.id.call_phone_no_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
