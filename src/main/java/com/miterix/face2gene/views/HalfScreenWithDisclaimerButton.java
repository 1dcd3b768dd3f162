/*
 * Compound layout with a positive button, a negative button and a disclaimer text, all inflated
 * from a layout resource; callers set their texts, visibility and click listeners through the
 * public setters. At construction the disclaimer is read from a styled attribute, parsed as HTML,
 * and each link in it is replaced with a PolicyLinkSpan tinted with the app blue color. Tapping
 * such a link opens WebViewActivity with the link URL and a title chosen from that URL, but only
 * when the view's context is an Activity. In the layout editor only the inflation runs.
 */
package com.miterix.face2gene.views;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miterix.face2gene.R;
import com.miterix.face2gene.activities.WebViewActivity;

public class HalfScreenWithDisclaimerButton extends LinearLayout {

    private Button positiveButton;
    private Button negativeButton;
    private TextView disclaimerView;

    private String disclaimerText;

    public HalfScreenWithDisclaimerButton(Context context) {
        super(context);
        initView(context, null, 0);
    }

    public HalfScreenWithDisclaimerButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs, 0);
    }

    public HalfScreenWithDisclaimerButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        inflateViews(context);

        // Stops after inflation in the layout editor, so the preview shows the bare layout without
        // attribute reading, HTML parsing or color lookups.
        if (this.isInEditMode()) {
            return;
        }

        readAttributes(attrs, defStyleAttr);
        applyDisclaimerText();
        linkifyDisclaimer();
    }

    private void inflateViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_half_screen_with_disclaimer_button, this);
        positiveButton = (Button) findViewById(R.id.positive_btn);
        negativeButton = (Button) findViewById(R.id.negative_btn);
        disclaimerView = (TextView) findViewById(R.id.disclaimer_text_view);
    }

    private void readAttributes(AttributeSet attrs, int defStyleAttr) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.HalfScreenWithDisclaimerButton, defStyleAttr, 0);

        // Index 0 is the first attribute of the HalfScreenWithDisclaimerButton styleable. A
        // missing attribute yields null, which is replaced with an empty string so the HTML
        // parsing later never receives null.
        disclaimerText = a.getString(0);

        a.recycle();

        if (disclaimerText == null) {
            disclaimerText = "";
        }
    }

    private void applyDisclaimerText() {
        // This plain text is replaced straight away by linkifyDisclaimer, which parses
        // disclaimerText again.
        disclaimerView.setText(disclaimerText);
    }

    private void linkifyDisclaimer() {
        if (Build.VERSION.SDK_INT >= 24) {
            disclaimerView.setText(Html.fromHtml(disclaimerText, Html.FROM_HTML_MODE_LEGACY)); // for 24 api and more
        } else {
            //noinspection deprecation
            disclaimerView.setText(Html.fromHtml(disclaimerText)); // or for older api
        }
        // Without a link movement method, taps on the clickable spans would never reach
        // PolicyLinkSpan.onClick.
        disclaimerView.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence text = disclaimerView.getText();
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) disclaimerView.getText();
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            // The copy keeps the characters, but clearSpans drops every span, including any bold
            // or italic from the HTML. The result carries only the link and color spans added
            // below, placed using the start and end positions of the original spans in sp.
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            style.clearSpans();
            for (URLSpan url : urls) {
                PolicyLinkSpan myURLSpan = new PolicyLinkSpan(url.getURL());
                style.setSpan(myURLSpan, sp.getSpanStart(url), sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                style.setSpan(new ForegroundColorSpan(ContextCompat.getColor(
                        getContext(),
                        R.color.fdna_blue)), sp.getSpanStart(url), sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            disclaimerView.setText(style);
        }
    }

    public void setShowDisclaimer(boolean showDisclaimer) {
        disclaimerView.setVisibility(showDisclaimer ? View.VISIBLE : View.GONE);
    }

    public void setPositiveText(String positiveText) {
        positiveButton.setText(positiveText);
    }

    public void setNegativeText(String negativeText) {
        negativeButton.setText(negativeText);
    }

    public void setOnPositiveClickListener(OnClickListener listener) {
        positiveButton.setOnClickListener(listener);
    }

    public void setOnNegativeClickListener(OnClickListener listener) {
        negativeButton.setOnClickListener(listener);
    }

    /**
     * Inner class, so getResources and getContext here refer to the enclosing view.
     */
    public class PolicyLinkSpan extends ClickableSpan {

        private String url;

        PolicyLinkSpan(String url) {
            super();
            this.url = url;
        }

        @Override
        public void onClick(View widget) {
            String header = null;
            // "privacy" is checked first, so a URL containing both words gets the privacy title; a
            // URL containing neither word passes a null header.
            if (url.toLowerCase().contains("privacy")) {
                header = getResources().getString(R.string.register_privacy_title);
            } else if (url.toLowerCase().contains("terms")) {
                header = getResources().getString(R.string.register_terms_title);
            }
            openLink(header);
        }

        private void openLink(String header) {
            Activity activity = null;
            // Only an Activity context can start the screen here; any other context, such as a
            // plain ContextThemeWrapper, makes the tap do nothing.
            if (getContext() instanceof Activity) {
                activity = (Activity) getContext();
            }

            if (null != activity) {
                activity.startActivity(WebViewActivity.newIntent(activity, url, header));
            }
        }
    }
}
