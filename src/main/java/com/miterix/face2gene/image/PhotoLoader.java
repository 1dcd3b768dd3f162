/*
 * Wraps Glide so callers can build loads through a small fluent Request type or use one-call
 * helpers. A loader holds one RequestManager tied to the context it was made with. load and
 * loadBitmap start a Drawable or Bitmap request on that manager, each Request option is applied
 * onto the same builder, and into starts the load.
 */
package com.miterix.face2gene.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.miterix.face2gene.R;
import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

/**
 * Loads the app's photos with Glide, through the OkHttp client that the API uses.
 */
public class PhotoLoader {
    private final RequestManager glide;

    private PhotoLoader(Context context) {
        // Glide ties this manager's requests to the given context, so loads made through it follow
        // that context's lifecycle.
        glide = Glide.with(context);
    }

    public static PhotoLoader newLoader(Context context) {
        return new PhotoLoader(context);
    }

    public PhotoLoader newRequest() {
        // Returns the same loader, not a copy, so it only lets calls read as a chain.
        return this;
    }

    public Request<Drawable> load(Object model) {
        return new Request<>(glide.load(model));
    }

    public Request<Bitmap> loadBitmap(Object model) {
        return new Request<>(glide.asBitmap().load(model));
    }

    public static void loadProfilePhoto(Context context, ImageView imageView) {
        loadThumbnailWithPlaceholder(context, imageView, ApiUrls.getUserProfileImageUrl(), R.drawable.syndrome_default_mask);
    }

    /**
     * A round thumbnail, with the placeholder while it loads or when it fails.
     */
    public static void loadThumbnailWithPlaceholder(Context context, ImageView imageView, String url, int placeholder) {
        // The same drawable serves as placeholder and as error image, and the circle crop also
        // applies to the loaded photo.
        Glide.with(context).load(url).apply(RequestOptions.circleCropTransform().placeholder(placeholder).error(placeholder)).into(imageView);
    }

    public static void loadWithPlaceholder(Context context, ImageView imageView, String url, int placeholder) {
        Glide.with(context).load(url).apply(RequestOptions.centerCropTransform().placeholder(placeholder).error(placeholder)).into(imageView);
    }

    /**
     * Cancels any earlier load into the view, so a recycled view does not show a stale photo.
     */
    public static void loadImage(Context context, ImageView imageView) {
        Glide.with(context).clear(imageView);
    }

    public static class Request<T> {
        /**
         * Every option method changes this one builder in place and returns this, so options build
         * up in call order. A later transform, such as centerCrop after fitCenter, replaces the
         * earlier one.
         */
        private final RequestBuilder<T> builder;

        Request(RequestBuilder<T> builder) {
            this.builder = builder;
        }

        /**
         * The source is cached on disk and the image fits inside the view.
         */
        public Request<T> withDefaults() {
            builder.apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL).fitCenter());
            return this;
        }

        public Request<T> placeholder(int resourceId) {
            // The same resource is shown while the image loads and when it fails.
            builder.apply(RequestOptions.placeholderOf(resourceId).error(resourceId));
            return this;
        }

        public Request<T> centerCrop() {
            builder.apply(RequestOptions.centerCropTransform());
            return this;
        }

        public Request<T> fitCenter() {
            builder.apply(RequestOptions.fitCenterTransform());
            return this;
        }

        public Request<T> crossFade() {
            // Fades the image in with the platform fade_in animation when it arrives.
            builder.transition(GenericTransitionOptions.<T>with(android.R.anim.fade_in));
            return this;
        }

        public Request<T> listener(RequestListener<T> listener) {
            builder.listener(listener);
            return this;
        }

        public void into(ImageView imageView) {
            builder.into(imageView);
        }

        /**
         * Returns the target so the caller can later clear or reuse it.
         */
        public <Y extends Target<T>> Y into(Y target) {
            return builder.into(target);
        }
    }
}
