/*
 * A text view that turns its own text, read as HTML, into tappable colored links. linkifyHtml must
 * be called after the text is set. It parses the text, swaps each URL span for a LinkSpan plus a
 * color span, and enables link movement so the spans get taps. A tapped LinkSpan opens its URL in
 * WebViewActivity, with a title chosen from words in the URL.
 */
package com.miterix.face2gene.views;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.View;

import com.miterix.face2gene.R;
import com.miterix.face2gene.activities.WebViewActivity;

public class DisclaimerTextView extends AppCompatTextView {
    public DisclaimerTextView(Context context) {
        super(context);
    }

    public DisclaimerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DisclaimerTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The text is read back after setText because the view may hold a different CharSequence than
     * the one that was passed in. The span positions come from that stored text.
     */
    public void linkifyHtml() {
        setText(Html.fromHtml(getText().toString()));
        setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence html = getText();

        if (html instanceof Spannable) {
            int end = html.length();
            Spannable sp = (Spannable) getText();
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            SpannableStringBuilder style = new SpannableStringBuilder(html);

            // Clearing drops every span copied from the HTML, formatting included, so only the new
            // link and color spans remain. The characters are unchanged, so the old start and end
            // offsets still apply.
            style.clearSpans();
            for (URLSpan urlSpan : urls) {
                LinkSpan t = new LinkSpan(urlSpan.getURL());
                style.setSpan(t, sp.getSpanStart(urlSpan), sp.getSpanEnd(urlSpan), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                style.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.fdna_blue)), sp.getSpanStart(urlSpan), sp.getSpanEnd(urlSpan), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            setText(style);
        }
    }

    public class LinkSpan extends ClickableSpan {

        private String url;

        LinkSpan(String url) {
            this.url = url;
        }

        /**
         * The check ignores case and looks for "privacy" first, so a URL containing both words
         * gets the privacy title. A URL containing neither gets a null title.
         */
        @Override
        public void onClick(View widget) {
            String title = null;
            if (url.toLowerCase().contains("privacy")) {
                title = getContext().getString(R.string.register_privacy_title);
            } else if (url.toLowerCase().contains("terms")) {
                title = getContext().getString(R.string.register_terms_title);
            }

            getContext().startActivity(WebViewActivity.newIntent(getContext(), url, title));
        }
    }
}
