/*
 * Shows a swipeable gallery of syndrome photos, inflating one page per photo that holds the image
 * and a caption. instantiateItem loads the image through PhotoLoader, using the photo's numeric id
 * and the lmdId. It then passes the comments and attribution to bindDescription, which merges them
 * and shows either the whole text or a shortened version that expands when tapped. Pages are plain
 * views that are added to and removed from the container, and they are matched to pages by
 * identity.
 */
package com.miterix.face2gene.adapters2;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.miterix.face2gene.Face2GeneApplication;
import com.miterix.face2gene.R;
import com.miterix.face2gene.image.ApiUrls;
import com.miterix.face2gene.image.PhotoLoader;
import com.miterix.face2gene.image.TextSpans;
import com.miterix.face2gene.models.SyndromePhoto;

public class SyndromePhotoPagerAdapter extends PagerAdapter {

    private SyndromePhoto[] photos;
    /**
     * Combined with each photo's id to build the photo URL in ApiUrls.getLmdPhotoUrl.
     */
    private String lmdId;

    public SyndromePhotoPagerAdapter(SyndromePhoto[] photos, String lmdId) {
        this.lmdId = lmdId;
        this.photos = photos;
    }

    @Override
    public int getCount() {
        return photos != null ? photos.length : 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View imagePage = LayoutInflater.from(container.getContext()).
                inflate(R.layout.syndrome_photo_page, container, false);
        ImageView imageView = (ImageView) imagePage.findViewById(R.id.imageView);

        // A photo with a null or empty id gets no image request and keeps the ImageView as
        // inflated; a non-numeric id makes Integer.parseInt throw NumberFormatException.
        if (photos[position].getIdphoto() != null && !photos[position].getIdphoto().isEmpty()) {
            PhotoLoader.newLoader(imageView.getContext())
                    .load(ApiUrls.getLmdPhotoUrl(lmdId, Integer.parseInt(photos[position].getIdphoto())))
                    .withDefaults()
                    .into(imageView);
        }

        bindDescription(photos[position].getComments(),
                photos[position].getImageAttribution(),
                (TextView) imagePage.findViewById(R.id.imageDescriptionText));

        // The page has to be added to the container here. Returning the view itself lets isViewFromObject(View,
        // Object) match by identity.
        container.addView(imagePage);

        return imagePage;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the page view returned by instantiateItem, so it can be removed directly.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    // Descriptions longer than 120 characters are shown truncated until tapped
    private void bindDescription(String comments, String imageAttribution, TextView imageDescriptionTextView) {
        String description = comments != null ? comments : "";
        String attribution = imageAttribution != null ? imageAttribution : "";

        // When only one of comments and attribution is present, that one is used alone; when both
        // are present, they are merged through the photos_gallery_information format string.
        if (description.isEmpty()) {
            description = attribution;
        } else if (!attribution.isEmpty())
            description = Face2GeneApplication.getAppContext().
                    getString(R.string.photos_gallery_information, description, attribution);

        if (description.length() > 120) {
            showTruncatedDescription(imageDescriptionTextView, description);
        } else if (description.isEmpty()) {
            // INVISIBLE rather than GONE, so the empty caption still takes up its space in the
            // page.
            imageDescriptionTextView.setVisibility(View.INVISIBLE);
        } else {
            imageDescriptionTextView.setText(description);
        }
    }

    private void showTruncatedDescription(TextView textView, String description) {
        String moreLabel = Face2GeneApplication.getAppContext().
                getString(R.string.photos_gallery_information_show_more_label);

        // Example: a 200-character description shows only its first 120 characters inside the
        // show-more string, with the label highlighted using fdna_text_color_gray.
        String moreText = Face2GeneApplication.getAppContext().
                getString(R.string.photos_gallery_information_show_more,
                        description.substring(0, 120));

        // The hint holds the full text so the click handler can restore it without a separate
        // field.
        textView.setHint(description);
        expandOnClick(textView);

        textView.setText(TextSpans.createHighlightedSpan(moreText, moreLabel, R.color.fdna_text_color_gray));
    }

    private void expandOnClick(final TextView textView) {
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textView.setText(textView.getHint());
                // Removing the listener makes expansion one-shot, so later taps leave the full
                // text in place.
                textView.setOnClickListener(null);
            }
        });
    }


}
