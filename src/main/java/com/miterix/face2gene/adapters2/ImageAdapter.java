/*
 * Fills an image picker list from an ImagesAdapter that supplies headers, images and placeholder
 * markers by position. getItemViewType classifies each position and onCreateViewHolder inflates
 * the matching layout. bindImage then works out two URLs per image: a thumbnail that PhotoLoader
 * draws into the row, and a full-size URL that is kept on the holder. Tapping a row hands that
 * stored full URL to the ImageSelectionListener given to the constructor, which every image holder
 * receives when it is created.
 */
package com.miterix.face2gene.adapters2;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.miterix.face2gene.R;
import com.miterix.face2gene.image.ApiUrls;
import com.miterix.face2gene.image.PhotoLoader;
import com.miterix.face2gene.manager.CaseRepository;
import com.miterix.face2gene.models.CaseImage;
import com.miterix.face2gene.models.Image;
import com.miterix.face2gene.models.PublicImage;
import com.miterix.face2gene.models.ReferenceImage;
import com.miterix.face2gene.adapters3.ImagesAdapter;
import com.miterix.face2gene.syndromes.holders.EmptyViewHolder;
import com.miterix.face2gene.syndromes.holders.HeaderViewHolder;

public class ImageAdapter extends RecyclerView.Adapter {

    private ImagesAdapter imagesAdapter;
    private ImageSelectionListener listener;

    public ImageAdapter(ImagesAdapter imagesAdapter, ImageSelectionListener listener) {
        this.imagesAdapter = imagesAdapter;
        this.listener = listener;
    }

    /**
     * Receives the full-size URL of the tapped row, or null when the image matched none of
     * bindImage's cases.
     */
    public interface ImageSelectionListener {
        void onImageSelected(String imagePath);
    }



    // View types: 0 header, 1 image, 2 empty state
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_header_item, parent, false);
                return new HeaderViewHolder(headerView);
            case 1:
                View imageView = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_picker_item, parent, false);
                return new ImagePickerViewHolder(imageView, listener);
            case 2:
                View emptyStateView = LayoutInflater.from(parent.getContext()).inflate(R.layout.empty_list_special_layout, parent, false);
                return new EmptyViewHolder(emptyStateView);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case 0:
                bindHeader((HeaderViewHolder) holder, position);
                break;
            case 1:
                bindImage((ImagePickerViewHolder) holder, position);
                break;
            case 2:
                bindEmpty((EmptyViewHolder) holder, position);
                break;
        }
    }

    private void bindImage(ImagePickerViewHolder holder, int position) {
        Image image = imagesAdapter.getImage(position);

        // Both stay null if the image is none of the three known subclasses and its id is not
        // -853.
        String thumbnailPath = null, fullImagePath = null;
        if (image instanceof CaseImage) {
            CaseImage caseImage = (CaseImage) image;
            // Case images build both URLs from the case id and image id; only the thumbnail URL
            // also takes the image's updated value.
            thumbnailPath = ApiUrls.getMidImageUrl(caseImage.getCaseId(), image.getImageId(), caseImage.getUpdated());
            fullImagePath = ApiUrls.getCompareFrontalImageUrl(caseImage.getCaseId(), image.getImageId());
        } else if (image instanceof ReferenceImage) {
            ReferenceImage refImage = (ReferenceImage) image;
            // Reference and public images carry their own paths, which ApiUrls turns into full
            // URLs.
            thumbnailPath = ApiUrls.getUrlForPath(refImage.getThumbnailUrl());
            fullImagePath = ApiUrls.getUrlForPath(refImage.getAlignedUrl());
        } else if (image instanceof PublicImage) {
            PublicImage pubImage = (PublicImage) image;
            thumbnailPath = ApiUrls.getUrlForPath(pubImage.getThumbnailUrl());
            fullImagePath = ApiUrls.getUrlForPath(pubImage.getAlignedUrl());
        } else if (image.getImageId() == -853) {
            thumbnailPath = ApiUrls.getSyndromeMaskUrl(CaseRepository.getInstance().getCaseDetails().getSyndromeParent().getSyndromeId());
            fullImagePath = ApiUrls.getSyndromeAlignedMaskUrl(CaseRepository.getInstance().getCaseDetails().getSyndromeParent().getSyndromeId());
        }

        loadImage(holder.imageView, thumbnailPath);
        // Stored rather than loaded, so only the thumbnail is fetched until the user taps the row.
        holder.selectedUrl = fullImagePath;
    }

    private void loadImage(ImageView imageView, String imagePath) {
        PhotoLoader.newLoader(imageView.getContext())
                .load(imagePath)
                .into(imageView);
    }

    @Override
    public int getItemCount() {
        return imagesAdapter.getCount();
    }

    @Override
    public int getItemViewType(int position) {
        // A placeholder is tested first, so its position shows the empty layout even if its item
        // is a String.
        if (imagesAdapter.isPlaceholder(position))
            return 2;
        else if (imagesAdapter.getItem(position) instanceof String) {
            return 0;
        }
        else if (imagesAdapter.getItem(position) instanceof Image) {
            return 1;
        }
        // The base Adapter returns 0 here, so an item of any other kind is handled as a header.
        return super.getItemViewType(position);
    }

    private void bindHeader(HeaderViewHolder holder, int position) {
        holder.titleText.setText(imagesAdapter.getHeader(position));
    }

    private void bindEmpty(EmptyViewHolder holder, int position) {
        // The empty row's message is read through getHeader, the same call that supplies header
        // titles.
        holder.emptyText.setText(imagesAdapter.getHeader(position));
    }


    public class ImagePickerViewHolder extends RecyclerView.ViewHolder{

        private ImageView imageView;
        /**
         * Rewritten on every bind, so a recycled holder reports the URL of the image it currently
         * shows.
         */
        private String selectedUrl;

        public ImagePickerViewHolder(View itemView, final ImageSelectionListener listener) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.image_picker_image);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the field at tap time rather than at creation, so the latest bind
                    // decides which URL is reported.
                    listener.onImageSelected(selectedUrl);
                }
            });
        }
    }

}
