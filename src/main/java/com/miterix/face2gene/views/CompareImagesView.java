/*
 * A square view that stacks two images so a case's frontal photo can be compared with a syndrome
 * mask, and later with heat-map images. The right image's width is dragged to reveal the left one.
 * loadImages must run first: it creates pendingLoads, sets the default URLs from the current case
 * in CaseRepository, and preloads up to four bitmaps through PhotoLoader. Those preload callbacks
 * load the views. Failed loads may collapse one side. Two shared counters drive the outcome: a
 * pair of finished view loads hides the progress bar, and two preloaded heat-map bitmaps tell
 * HeatMapListener that both are loaded.
 */
package com.miterix.face2gene.views;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.miterix.face2gene.R;
import com.miterix.face2gene.image.ApiUrls;
import com.miterix.face2gene.image.PhotoLoader;
import com.miterix.face2gene.manager.CaseRepository;
import com.miterix.face2gene.models.Case;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class CompareImagesView extends FrameLayout {

    /**
     * Static, so every instance shares it. The first laid-out height is kept and used as the
     * default width basis for all later instances.
     */
    private static int viewHeight;
    /**
     * Raw screen X of the previous touch event. It is static, so all instances share it.
     */
    private static float lastTouchX;
    /**
     * Set by hideSlider and cleared by showSlider. While it is true, swapImages does nothing.
     */
    private boolean rightImageHidden = false;
    /**
     * Syndrome key from the last loadImages call, used by notifyIfReady to rebuild the expected
     * URLs.
     */
    private String imageKey;
    private HeatMapListener heatMapListener;


    /**
     * Becomes true once the syndrome aligned mask bitmap has preloaded, and is read through
     * isHeatMapReady.
     */
    private boolean heatMapReady = false;
    private boolean imagesLoading;

    /**
     * Counts heat-map bitmap preloads. A value of exactly 2 means both heat-map images are cached.
     */
    private AtomicInteger bitmapLoadCount= new AtomicInteger(0);
    /**
     * Counts finished view loads, successes and failures alike. It resets to 0 after every second
     * one.
     */
    private AtomicInteger imageLoadCount= new AtomicInteger(0);

    /**
     * Created by loadImages, so loadImage cannot run before it. Each loadImage call raises it, and
     * finishLoading lowers it. The ready flags are acted on only when it is 0.
     */
    private AtomicInteger pendingLoads;

    /**
     * Set when loading a heat-map URL into the left view fails. rightReady below does the same for
     * the right view.
     */
    private AtomicBoolean leftReady = new AtomicBoolean(false);

    private AtomicBoolean rightReady=new AtomicBoolean(false);

    /**
     * Heat-map frontal image URL, while heatMapAltUrl holds the heat-map mask URL. Both are set by
     * setDefaultUrls only when a current case exists.
     */
    private String heatMapUrl;

    private String heatMapAltUrl;

    /**
     * URLs saved by setAsHeatMap for restoreImages. swapImages exchanges them together with the
     * current URLs, so a restore keeps the swapped sides.
     */
    private String originalLeftUrl;

    private String originalRightUrl;

    /**
     * Set by expandLeftImage. Once it is true, hideRightImage no longer shrinks the right view to
     * zero width.
     */
    private boolean rightImageCollapsed = false;

    private ImageView leftImageView;
    private ImageView rightImageView;
    private View progressBar;
    private View slider;

    private View swipeHeaderText;

    private String leftImageUrl;
    private String rightImageUrl;
    private DisplayMetrics displayMetrics;
    /**
     * Side length chosen in the last onMeasure.
     */
    int squareSize;

    /**
     * Every constructor reads the display metrics and then inflates and wires the child views.
     */
    public CompareImagesView(Context context) {
        super(context);

        initDisplayMetrics();
        initViews(context);
    }

    public CompareImagesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDisplayMetrics();
        initViews(context);
    }

    public CompareImagesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDisplayMetrics();
        initViews(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CompareImagesView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initDisplayMetrics();
        initViews(context);
    }

    /**
     * Measures once to learn the offered height, caps it at the screen width, then measures again
     * with both sides exact so the children get a square. For example, a height of 1200 on a
     * 1080-pixel-wide screen gives 1080x1080, and a height of 800 gives 800x800.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int squareSize = getMeasuredHeight();
        if (squareSize > displayMetrics.widthPixels) {
            squareSize = displayMetrics.widthPixels;
        }

        this.squareSize = squareSize;

        super.onMeasure(MeasureSpec.makeMeasureSpec(squareSize, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(squareSize, MeasureSpec.EXACTLY));
    }

    /**
     * Metrics of the default display. widthPixels caps the square, and density sets the drag
     * margin in canDragSlider.
     */
    private void initDisplayMetrics() {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        this.displayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displayMetrics);
    }

    /**
     * The order matters: the preload callbacks compare their URL with leftImageUrl and heatMapUrl,
     * and loadImage reads the current URLs, so these must be set before loading starts.
     */
    public void loadImages(String key) {
        pendingLoads= new AtomicInteger(0);
        this.imageKey = key;
        //must SET THE DEFAULT URLS BEFORE ANYTHING IS CALLED to load.
        setDefaultUrls(key);
        showProgress();
        loadCaseImages(key);

        // new Handler() binds to the calling thread's Looper, so this method must be called from a
        // thread that has one. The progress bar fades after 7000 ms even if fewer than two view
        // loads have finished.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hideProgress();
            }
        }, 7000);
    }

    public void setHeatMapFailedListener(HeatMapListener listener) {
        this.heatMapListener = listener;
    }

    /**
     * Returns false and changes nothing when the right image is hidden. Otherwise both the current
     * URLs and the saved URLs trade sides, and both views reload.
     */
    public boolean swapImages() {
        if (!rightImageHidden) {
            String temp = leftImageUrl;
            leftImageUrl = rightImageUrl;
            rightImageUrl = temp;

            temp = originalLeftUrl;
            originalLeftUrl = originalRightUrl;
            originalRightUrl = temp;

            loadImage(rightImageView, rightImageUrl);
            loadImage(leftImageView, leftImageUrl);
        }
        return !rightImageHidden;
    }

    /**
     * The mask preload always runs. The three case-specific images need the current case, and
     * without one the listener is told the load failed. What each finished preload triggers is
     * decided in preloadBitmap.
     */
    private void loadCaseImages(String key) {
        Case caze = CaseRepository.getInstance().getCurrentCase();

        preloadBitmap(ApiUrls.getSyndromeAlignedMaskUrl(key), key);

        if (caze != null) {
            preloadBitmap(ApiUrls.getCompareFrontalImageUrl(caze.getCaseId(),
                    caze.getFrontalImageId()),key);

            preloadBitmap(ApiUrls.getHeatMapMaskImageUrl(caze.getCaseId(),
                    caze.getFrontalImageId(), key),key);

            preloadBitmap(ApiUrls.getHeatMapFrontalImageUrl(caze.getCaseId(),
                    caze.getFrontalImageId(), key),key);
        } else if (heatMapListener != null) {
            heatMapListener.onFailed();
        }
    }

    /**
     * Saves the current URLs, then shows the frontal heat map on the left and the mask heat map on
     * the right. Differential mode reverses the sides. Each setter reloads both views, so this
     * makes four loadImage calls and raises pendingLoads by four.
     */
    public void setAsHeatMap(boolean differentialMode) {
        originalRightUrl = rightImageUrl;
        originalLeftUrl = leftImageUrl;

        if (!differentialMode) {
            setRightImageUrl(heatMapAltUrl);
            setLeftImageUrl(heatMapUrl);
        } else {
            setRightImageUrl(heatMapUrl);
            setLeftImageUrl(heatMapAltUrl);
        }
    }

    /**
     * After the saved URLs are put back, notifyIfReady checks whether the pair shown is one it
     * recognizes.
     */
    public void restoreImages() {
        setRightImageUrl(originalRightUrl);
        setLeftImageUrl(originalLeftUrl);
        notifyIfReady();
    }

    /**
     * An empty or fully transparent right view first gets the slider back and half the width.
     */
    public void setRightImageUrl(String rightImageUrl) {
        if (rightImageView.getAlpha() == 0 || rightImageView.getDrawable() == null) {
            showRightImage();
        }
        this.rightImageUrl = rightImageUrl;
        loadImage(rightImageView, this.rightImageUrl);
        loadImage(leftImageView, this.leftImageUrl);

    }

    public void setLeftImageUrl(String leftImageUrl) {
        if (leftImageView.getAlpha() == 0 || leftImageView.getDrawable() == null) {
            showRightImage();
        }
        this.leftImageUrl = leftImageUrl;
        loadImage(leftImageView, this.leftImageUrl);
        loadImage(rightImageView, this.rightImageUrl);
    }

    /**
     * Needs a current case and both URLs to be set. Any mix of mask and compare-frontal URLs on
     * the two sides, or any mix of the two heat-map URLs, counts as a match. For example, compare
     * frontal on the left and mask on the right matches. Even then, notifyHeatMapReady only
     * reports when both heat-map bitmaps have loaded.
     */
    public void notifyIfReady() {
        Case caze = CaseRepository.getInstance().getCurrentCase();
        String syndromeAlignedMaskUrl = ApiUrls.getSyndromeAlignedMaskUrl(imageKey);
        String compareFrontalUrl =
                ApiUrls.getCompareFrontalImageUrl(caze.getCaseId(), caze.getFrontalImageId());
        String heatMapMask =
                ApiUrls.getHeatMapMaskImageUrl(caze.getCaseId(), caze.getFrontalImageId(), imageKey);
        String heatMapImage =
                ApiUrls.getHeatMapFrontalImageUrl(caze.getCaseId(), caze.getFrontalImageId(), imageKey);

        if (((rightImageUrl.equals(syndromeAlignedMaskUrl)
                || rightImageUrl.equals(compareFrontalUrl))
                && (leftImageUrl.equals(syndromeAlignedMaskUrl)
                || leftImageUrl.equals(compareFrontalUrl)))
                ||
                ((rightImageUrl.equals(heatMapMask) || rightImageUrl.equals(heatMapImage))
                && (leftImageUrl.equals(heatMapMask) || leftImageUrl.equals(heatMapImage)))) {
            notifyHeatMapReady();
        } else if (heatMapListener != null) {
            heatMapListener.onFailed();
        }
    }

    /**
     * imagesLoading stays true until finishLoading sees no pending loads.
     */
    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_compare_images, this);
        imagesLoading = true;

        leftImageView = (ImageView) findViewById(R.id.compare_screen_full_image_view);
        rightImageView = (ImageView) findViewById(R.id.compare_screen_right_image_view);
        progressBar = findViewById(R.id.compare_screen_progress_bar);
        slider = findViewById(R.id.slider);
        swipeHeaderText = findViewById(R.id.swipe_header_text);
        setupDefaultWidth();
        setupSlider();
    }

    /**
     * The listener sits on the whole view. It returns true for every event so that the MOVE events
     * keep arriving after DOWN. For example, a touch down at 500 followed by a move to 470 gives a
     * deltaX of -30.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setupSlider() {
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastTouchX = event.getRawX();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float newX = event.getRawX();
                        int deltaX = (int) (newX - lastTouchX);
                        lastTouchX = newX;
                        setRightImageWidthByX(deltaX);
                        break;
                }
                return true;
            }
        });
    }

    private void setRightImageWidthByX(int x) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rightImageView.getLayoutParams();
        // Subtracting the delta means dragging left widens the right view. For example, a width of
        // 400 and an x of -30 gives 430, which is kept only if canDragSlider allows it.
        if (canDragSlider(x, params.width - x)) {
            params.width -= x;
            rightImageView.setLayoutParams(params);
        }
    }

    /**
     * Uses the height cached by an earlier instance if there is one. Otherwise it waits for the
     * first global layout and removes its own listener so it runs once.
     */
    private void setupDefaultWidth() {
        if (viewHeight > 0) {
            setDefaultRightImageWidth(viewHeight);
        } else {
            getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    viewHeight = getHeight();
                    setDefaultRightImageWidth(viewHeight);
                }
            });
        }
    }

    /**
     * Half the given size. Callers pass the height, which equals the width once the view is
     * square.
     */
    private void setDefaultRightImageWidth(int viewWidth) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rightImageView.getLayoutParams();
        params.width = viewWidth / 2;
        rightImageView.setLayoutParams(params);
    }

    /**
     * Widening (a negative deltaX) is allowed while the new width stays within the left view's
     * width minus 2 dp. Narrowing is allowed while the new width stays above 0. A delta of 0 is
     * refused. For example, at density 3 with a left width of 1080, the cap is 1074.
     */
    private boolean canDragSlider(int deltaX, float remainingRightImageWidth) {
        return (deltaX < 0 && remainingRightImageWidth <= (leftImageView.getWidth() - 2 * displayMetrics.density))
                || (deltaX > 0 && remainingRightImageWidth > 0);
    }

    /**
     * Without a case, the left and heat-map URLs keep their previous values, which are null on the
     * first load.
     */
    private void setDefaultUrls(String key)
    {
        Case caze=CaseRepository.getInstance().getCurrentCase();

        rightImageUrl = ApiUrls.getSyndromeAlignedMaskUrl(key);

        //左边默认是comparefrontalimage
        if(caze!=null){
            leftImageUrl =
                    ApiUrls.getCompareFrontalImageUrl(caze.getCaseId(), caze.getFrontalImageId());

            heatMapUrl =
                    ApiUrls.getHeatMapFrontalImageUrl(caze.getCaseId(), caze.getFrontalImageId(), key);

            heatMapAltUrl =
                    ApiUrls.getHeatMapMaskImageUrl(caze.getCaseId(),caze.getFrontalImageId(),key);
        }else if (heatMapListener != null) {
            heatMapListener.onFailed();
        }
    }

    /**
     * Returning false from both callbacks lets the loader still set the resource or the error
     * drawable on the view. Every outcome counts toward onImageLoaded.
     */
    private void loadImage(final ImageView imageview, String imageURL) {
        pendingLoads.getAndIncrement();

        PhotoLoader.newLoader(getContext())
                .load(imageURL)
                .listener(new RequestListener() {

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                        // load was given a String URL, so the model is that string.
                        String url = (String) model;
                        // A failed heat-map URL only marks its side. A failed other URL on the
                        // left widens the right view over the whole left view. A failed other URL
                        // on the right sets the right view's width to 0.
                        if (markReady(imageview, url)) {
                            notifyIfReadyOnLoad();
                        } else if (imageview == leftImageView) {
                            expandLeftImage();
                        } else if (imageview == rightImageView) {
                            hideRightImage();
                        }
                        // When no loads are pending, both ready flags are cleared for the next
                        // round.
                        if (pendingLoads.get() == 0)
                        {
                            rightReady.set(false);
                            leftReady.set(false);
                        }
                        if (imageview == leftImageView || imageview == rightImageView) {
                            onImageLoaded();
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {

                        if (imageview == leftImageView || imageview == rightImageView) {
                            onImageLoaded();
                        }
                        return false;
                    }
                })
                .into(imageview);
    }

    /**
     * Warms the bitmap cache. On success, the mask marks heatMapReady and loads the right view,
     * the left URL loads the left view, and a heat-map URL counts toward both being loaded. On
     * failure, the mask and left URLs are still loaded into their views, so the view-level failure
     * handling applies.
     */
    private void preloadBitmap(final String imageURL, final String key) {
        PhotoLoader.newLoader(getContext())
                .loadBitmap(imageURL)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

                        if (imageURL.equals(ApiUrls.getSyndromeAlignedMaskUrl(key))) {
                            heatMapReady = true;
                            loadImage(rightImageView, rightImageUrl);
                        } else if (leftImageUrl != null && imageURL.equals(leftImageUrl)) {
                            loadImage(leftImageView, leftImageUrl);
                        } else if (imageURL.equals(heatMapUrl) || imageURL.equals(heatMapAltUrl)) {
                            onBitmapLoaded();
                        }
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        if (imageURL.equals(ApiUrls.getSyndromeAlignedMaskUrl(key))) {
                            loadImage(rightImageView, rightImageUrl);
                        }else if(imageURL.equals(leftImageUrl))
                        {
                            loadImage(leftImageView,leftImageUrl);
                        }
                        else {
                            onBitmapFailed();
                        }
                    }
                });
    }

    /**
     * Every second finished view load hides the progress bar and lowers pendingLoads once, then
     * the count starts again from 0.
     */
    private synchronized void onImageLoaded()
    {
        if(imageLoadCount.incrementAndGet()==2) {
            finishLoading();
            imageLoadCount.set(0);
        }
    }
    /**
     * Reports both loaded only when the count reaches exactly 2, that is, when both heat-map
     * bitmaps have preloaded.
     */
    private synchronized void onBitmapLoaded()
    {
        if(bitmapLoadCount.incrementAndGet()==2){
            if(heatMapListener!=null)
            {
                heatMapListener.onBothLoaded();
            }
        }
    }

    /**
     * Reports nothing unless both heat-map bitmaps have already preloaded.
     */
    private synchronized void notifyHeatMapReady()
    {
        if(bitmapLoadCount.get()==2)
        {
            if(heatMapListener!=null)
            {
                heatMapListener.onBothLoaded();
            }
        }
    }

    private synchronized void onBitmapFailed()
    {
        if((bitmapLoadCount.decrementAndGet()==0)||(bitmapLoadCount.decrementAndGet()==-2)){
            if(heatMapListener!=null)
            {
                heatMapListener.onFailed();
            }
        }
    }

    /**
     * Returns true only for the two heat-map URLs, and flags the side whose load failed.
     */
    private boolean markReady(ImageView imageview, String url) {
        if (url != null && (url.equals(heatMapUrl) || url.equals(heatMapAltUrl))) {
            if (imageview == leftImageView) {
                leftReady.set(true);
            } else if (imageview == rightImageView) {
                rightReady.set(true);
            }
            return true;
        }
        return false;
    }

    /**
     * Acts only when no loads are pending. If both sides failed their heat maps, the original URLs
     * are restored and failure is reported. If only the left failed, the left image is covered. If
     * only the right failed, the right image is hidden.
     */
    private void notifyIfReadyOnLoad() {
        if (pendingLoads.get() == 0) {
            if (leftReady.get() && rightReady.get()) {
                restoreImages();
                if (heatMapListener != null) {
                    heatMapListener.onFailed();
                }
            } else if (leftReady.get()) {
                expandLeftImage();
            } else if (rightReady.get()) {
                hideRightImage();
            }
        }
    }

    private void hideRightImage() {
        hideSlider();
        if (!rightImageCollapsed) {
            ViewGroup.LayoutParams params = rightImageView.getLayoutParams();
            params.width = 0;
            rightImageView.setLayoutParams(params);
        }
    }

    /**
     * Makes the right view as wide as the left one so that it covers it. The collapsed flag then
     * keeps hideRightImage from shrinking it again.
     */
    private void expandLeftImage() {
        hideSlider();
        ViewGroup.LayoutParams params = rightImageView.getLayoutParams();
        params.width = leftImageView.getWidth();
        rightImageView.setLayoutParams(params);
        rightImageCollapsed = true;
    }

    private void showRightImage() {
        showSlider();
        ViewGroup.LayoutParams params = rightImageView.getLayoutParams();
        params.width = leftImageView.getWidth() / 2;
        rightImageView.setLayoutParams(params);
    }

    /**
     * Removing the touch listener stops dragging. Setting rightImageHidden makes swapImages a
     * no-op until showSlider runs.
     */
    private void hideSlider() {
        setOnTouchListener(null);
        swipeHeaderText.animate().alpha(0.0f).setDuration(800);
        slider.animate().alpha(0.0f).setDuration(800);
        rightImageHidden = true;
    }

    /**
     * Reinstalls the drag listener that hideSlider removed.
     */
    private void showSlider() {
        setupSlider();
        swipeHeaderText.animate().alpha(1.0f).setDuration(800);
        slider.animate().alpha(1.0f).setDuration(800);
        rightImageHidden = false;
    }

    /**
     * After this call, no load result reaches the old listener.
     */
    public void clearHeatMapListener() {
        heatMapListener = null;
    }

    /**
     * onFailed covers a missing case, failed heat-map loads, and an unrecognized URL pair.
     * onBothLoaded means both heat-map bitmaps have preloaded.
     */
    public interface HeatMapListener {
        void onFailed();

        void onBothLoaded();
    }

    private void finishLoading() {
        hideProgress();
        if (pendingLoads.decrementAndGet() == 0) {
            if (imagesLoading) {
                imagesLoading = false;
            }
        }
    }

    private void showProgress() {
        if (progressBar != null) {
            progressBar.animate().alpha(1.0f).setDuration(800);
        }
    }

    /**
     * True once the syndrome aligned mask bitmap has preloaded.
     */
    public boolean isHeatMapReady() {
        return heatMapReady;
    }

    private void hideProgress() {
        if (progressBar != null) {
            progressBar.animate().alpha(0.0f).setDuration(800);
        }
    }
}
