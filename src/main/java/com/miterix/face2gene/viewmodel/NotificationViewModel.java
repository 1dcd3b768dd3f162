/*
 * Presents one notification whose content is HTML and lets its links open through the device.
 * getMessageSpanned turns the HTML into styled text. linkify places that text in a TextView and
 * swaps each URL span for a clickable span. That span starts an ACTION_VIEW activity and shows a
 * toast when starting it fails.
 */
package com.miterix.face2gene.viewmodel;

import android.content.Context;
import android.content.Intent;
import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.miterix.face2gene.Face2GeneApplication;
import com.miterix.face2gene.R;
import com.miterix.face2gene.models.Notification;

public class NotificationViewModel extends BaseObservable {

    private Notification notification;

    public NotificationViewModel() {

    }

    public NotificationViewModel(Notification notification) {
        this.notification = notification;
    }

    public void setNotification(Notification notification) {
        this.notification = notification;
    }

    public String getSubject() {

        return notification == null ? "" : notification.getMessageSubject();
    }

    public Spanned getMessageSpanned() {

        final String html = notification == null ? "" : notification.getMessageContent();

        // From Android N the two-argument form is used with flag 0, which is legacy mode. Older
        // versions use the deprecated one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, 0);
        } else {
            //noinspection deprecation
            return Html.fromHtml(html);
        }
    }


    public String getSummary() {
        return notification == null ? "" : notification.getMessageSummary();
    }


    public String getDate() {
        return notification == null ? "" : notification.getMessageDate();
    }

    @Bindable
    public boolean isUnread() {
        // A missing notification counts as read.
        return notification != null ? notification.isUnRead() : false;
    }

    public void markRead() {

        if (notification == null)
            return;
        notification.setRead();

    }

    public void linkify(TextView textView) {

        // LinkMovementMethod is what lets taps on the text reach the clickable spans.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        // The spanned text is copied into a mutable builder so its spans can be replaced.
        final SpannableStringBuilder spanBuilder = new SpannableStringBuilder(getMessageSpanned());
        final URLSpan[] spans = spanBuilder.getSpans(0, spanBuilder.length(), URLSpan.class);
        for (URLSpan span : spans) {

            attachLinkSpan(spanBuilder, span);

        }

        textView.setText(spanBuilder);

    }

    private void attachLinkSpan(SpannableStringBuilder spanBuilder, URLSpan span) {

        final int start = spanBuilder.getSpanStart(span);
        final int end = spanBuilder.getSpanEnd(span);
        // Start, end and flags are copied so the new span covers exactly the old link's text and
        // behaves like it.
        final int flags = spanBuilder.getSpanFlags(span);
        spanBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                try {
                    // The URL is trimmed before parsing, and the activity is started from the
                    // tapped view's context. Any exception, for example when no app can handle the
                    // URI, shows a long toast instead.
                    Uri uri = Uri.parse(span.getURL().trim());
                    Context context = view.getContext();
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    context.startActivity(intent);
                } catch (Exception ex) {
                    Toast.makeText(Face2GeneApplication.getAppContext(), R.string.unable_to_open_notification, Toast.LENGTH_LONG).show();
                }
            }
        }, start, end, flags);
        // The original URLSpan is removed so only the new span handles the tap.
        spanBuilder.removeSpan(span);


    }

}
