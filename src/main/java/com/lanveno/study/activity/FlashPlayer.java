package com.lanveno.study.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanveno.study.R;

/**
 * Plays an emulation experiment: the experiment's main.swf (extra "path", a file URL) in a
 * WebView, with plug-ins on where the system still has them.
 */
public class FlashPlayer extends Activity {

	private WebView mWebView;

	@SuppressLint("SetJavaScriptEnabled")
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_flash_player);
		final View loading = findViewById(R.id.rl_loading);
		mWebView = (WebView) findViewById(R.id.flash_webView);
		WebSettings settings = mWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setAllowFileAccess(true);
		settings.setPluginState(WebSettings.PluginState.ON);
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				loading.setVisibility(View.GONE);
			}
		});
		String path = getIntent().getStringExtra("path");
		if (path != null) {
			mWebView.loadUrl(path);
		} else {
			finish();
		}
	}

	@Override
	protected void onPause() {
		mWebView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mWebView.onResume();
	}

	@Override
	protected void onDestroy() {
		mWebView.destroy();
		super.onDestroy();
	}
}
