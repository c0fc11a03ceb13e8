/*
 * Shows the privacy policy page in a WebView, and its back control closes the screen.
 */
package com.alviria.ctb.business.login;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.alviria.cmy.R;

public class PrivateActivity extends AppCompatActivity implements View.OnClickListener {

    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_private);
        // The back view id comes from com.alviria.ad.R, while the layout and WebView ids come from
        // com.alviria.cmy.R.
        findViewById(com.alviria.ad.R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mWebView = findViewById(R.id.pdfView);
        mWebView.loadUrl("https://docs.example/privacy_policy.htm");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
    }
}
