/*
 * Shows a web page in a WebView under a toolbar, taking the URL and title from the extras that
 * newIntent sets. onCreate finds the views and reads the extras before setting up the toolbar and
 * the WebView. It loads the URL only after the WebView client is attached, so the end of the page
 * load fades out the progress bar. The back key and the toolbar up arrow both step back through
 * the page history before leaving the screen.
 */
package com.miterix.face2gene.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.miterix.face2gene.R;
import com.google.firebase.perf.metrics.AppStartTrace;

public class WebViewActivity extends AppCompatActivity
{
    private String url;
    private String title;
    private WebView webView;
    private ProgressBar progressBar;

    public static Intent newIntent(Context context, String url, String title) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("arg_url", url);
        intent.putExtra("arg_title", title);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        AppStartTrace.setLauncherActivityOnCreateTime("com.miterix.face2gene.activities.WebViewActivity");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        webView = (WebView) findViewById(R.id.web_view);
        progressBar = (ProgressBar) findViewById(R.id.web_view_progress);
        // The title must be read before setupToolbar and the URL before loadUrl, so this step
        // comes first.
        readIntentExtras();
        setupToolbar();
        setupWebView();
        webView.loadUrl(url);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == android.R.id.home)
        {
            // The up arrow goes through the same back logic, so it also steps back through the
            // page history first.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    private void readIntentExtras()
    {
        if (getIntent() != null)
        {
            url = getIntent().getStringExtra("arg_url");
            title = getIntent().getStringExtra("arg_title");
        }
    }

    private void setupToolbar()
    {
        Toolbar toolbar = (Toolbar) findViewById(R.id.web_view_toolbar);
        if (toolbar != null)
        {
            toolbar.setTitle(title);
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null)
            {
                getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24dp);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        }
    }

    private void setupWebView()
    {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // The cache is cleared on every setup, so the page is fetched again instead of being
        // served from earlier visits.
        webView.clearCache(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (progressBar != null)
                {
                    // Fades the bar to transparent without removing it; this runs after every page
                    // load, including pages reached from history.
                    progressBar.animate().alpha(0f);
                }
            }
        });
    }

    @Override
    public void onBackPressed()
    {

        // Only when there is no page history left does back fall through to the default behavior
        // and close the activity.
        if (webView.canGoBack())
        {
            webView.goBack();
        }
        else
        {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime("com.miterix.face2gene.activities.WebViewActivity");
        super.onResume();
    }

    @Override
    protected void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("com.miterix.face2gene.activities.WebViewActivity");
        super.onStart();
    }
}
