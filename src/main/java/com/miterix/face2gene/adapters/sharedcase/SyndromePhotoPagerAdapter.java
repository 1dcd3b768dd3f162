/*
 * Feeds a ViewPager with full-size shared-case photos. instantiateItem inflates a page, starts
 * loading the original image, adds the page to the container and returns the page view itself as
 * its key. destroyItem removes that view again, and isViewFromObject matches pages to keys by
 * identity. Because the key is the view, these three methods have to change together.
 */
package com.miterix.face2gene.adapters.sharedcase;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.miterix.face2gene.R;
import com.miterix.face2gene.image.ApiUrls;
import com.miterix.face2gene.image.PhotoLoader;
import com.miterix.face2gene.models.CaseImage;

import java.util.List;

public class SyndromePhotoPagerAdapter extends PagerAdapter {

    private List<CaseImage> images;

    public SyndromePhotoPagerAdapter(List<CaseImage> images) {
        this.images = images;
    }

    @Override
    public int getCount() {
        // A null list yields zero pages, so instantiateItem is never asked for an item.
        if (images != null) {
            return images.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The page is inflated without attaching; it is added explicitly below, as a PagerAdapter
        // must do itself.
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.syndrome_photo_page, container, false);
        ImageView imageView = (ImageView) view.findViewById(R.id.imageView);

        CaseImage image = images.get(position);
        // Uses the original-size URL, unlike the thumbnail URL in SharedCasePhotoAdapter, from the
        // same case id and shared-case image id.
        String url = ApiUrls.getSharedOriginalImageUrl(image.getCaseId(), image.getSharedCaseImageId());
        PhotoLoader.newLoader(imageView.getContext()).load(url).withDefaults().into(imageView);
        container.addView(view);

        return view;
    }

    // Detaches a page view from the pager.
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast holds because instantiateItem always returns the inflated view as the key.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity works because the key returned by instantiateItem is the page view itself.
        return view == object;
    }
}
