/*
 * Registers custom layout attributes with data binding. Each static method runs when its
 * attribute's bound value is set on a view. They send image urls to the photo loader, HTML text
 * into link-aware text views, listeners and errors onto views, and scroll targets into a scroll
 * view.
 */
package com.miterix.face2gene.viewmodels;

import android.annotation.SuppressLint;
import android.databinding.BindingAdapter;
import android.os.Build;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.miterix.face2gene.R;
import com.miterix.face2gene.image.PhotoLoader;

public class BindingAdapters {
    @BindingAdapter("circularImageUrl")
    public static void setCircularImageUrl(ImageView imageView, String url) {
        // Loads a thumbnail, with the syndrome mask drawable as the placeholder.
        PhotoLoader.loadThumbnailWithPlaceholder(imageView.getContext(), imageView, url,
                R.drawable.syndrome_default_mask);
    }

    @BindingAdapter("squareImageUrl")
    public static void setSquareImageUrl(ImageView imageView, String url) {
        PhotoLoader.loadImage(imageView.getContext(), imageView);
        // Loads the url with the default case photo as the placeholder.
        PhotoLoader.loadWithPlaceholder(imageView.getContext(), imageView, url, R.drawable.case_default_photo);
    }

    @BindingAdapter("bg")
    public static void setBackground(ViewGroup viewGroup, int resId) {
        viewGroup.setBackgroundResource(resId);
    }

    @SuppressLint("ClickableViewAccessibility")
    @BindingAdapter("disableTextInputEditTextEditing")
    public static void setDisableTextInputEditing(TextInputEditText textInputEditText, boolean disable) {
        if (disable) {
            // Returning true consumes every touch, so the field cannot be tapped into for typing
            // once this is applied.
            textInputEditText.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
        }
    }

    @BindingAdapter("textViewUrl")
    public static void setTextViewUrl(TextView textView, String text) {
        // Null text clears the view.
        if (text == null) {
            textView.setText("");
        } else {
            // The fromHtml overload that takes flags exists only from API 24; older devices use
            // the single-argument form.
            if (Build.VERSION.SDK_INT >= 24) {
                textView.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY));
            } else {
                textView.setText(Html.fromHtml(text));
            }
            // Lets links in the parsed HTML respond to taps.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    @BindingAdapter("onTouchListener")
    public static void setOnTouchListener(View view, View.OnTouchListener onTouchListener) {
        view.setOnTouchListener(onTouchListener);
    }

    @BindingAdapter("onEditorActionListener")
    public static void setOnEditorActionListener(TextView view, TextView.OnEditorActionListener onEditorActionListener) {
        view.setOnEditorActionListener(onEditorActionListener);
    }

    @BindingAdapter("error")
    public static void setError(TextInputLayout view, String error) {
        view.setError(error);
    }

    @BindingAdapter("scrollTo")
    public static void scrollTo(ScrollView view, int id) {
        // Id 0 scrolls back to the top. Any other id scrolls to that descendant's top edge and
        // focuses it; an id that is not found leaves the position unchanged.
        if (id == 0) {
            view.scrollTo(0, 0);
        } else {
            View scrollToView = view.findViewById(id);
            if (scrollToView != null) {
                view.scrollTo(0, scrollToView.getTop());
                scrollToView.requestFocus();
            }
        }
    }
}
