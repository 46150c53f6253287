package com.it.naijadating;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

/**
 * Shows a web page: extra "HDR" is the header text, extra "URL" the page loaded in the WebView.
 */
public class WebViewClass extends MyPreferences implements View.OnClickListener {

	TextView tvheader;
	WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);

		tvheader = (TextView) findViewById(R.id.webviewhdr);
		findViewById(R.id.webviewback).setOnClickListener(this);
		webView = (WebView) findViewById(R.id.webView1);
		// Links open inside this WebView rather than in a browser.
		webView.setWebViewClient(new WebViewClient());

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			tvheader.setText(extras.getString("HDR"));
			String url = extras.getString("URL");
			if (url != null) {
				webView.loadUrl(url);
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.webviewback) {
			finish();
		}
	}
}
