package com.alviria.ctb.business.login;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.alviria.cmy.R;

/**
 * Shows the user agreement in a WebView. The layout comes from com.alviria.cmy.R, and the back id
 * from com.alviria.ad.R.
 */
public class UserAgreementActivity extends AppCompatActivity {

    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_private);
        findViewById(com.alviria.ad.R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mWebView = findViewById(R.id.pdfView);
        // The page loads once at creation with the WebView's default settings.
        mWebView.loadUrl("https://docs.example/user_agreement.htm");
    }
}
