/*
 * Shows shared-case thumbnails. Each one is loaded from a URL built from the case id and the
 * shared-case image id. A tap is reported as the current adapter position to
 * IntSelectionListener.onPositionChanged. The adapter keeps no selection state, so the listener
 * must map the position back to its own list. It reuses the shared case photo cell layout but does
 * not touch its checkbox views.
 */
package com.miterix.face2gene.adapters.sharedcase;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.miterix.face2gene.R;
import com.miterix.face2gene.listeners.IntSelectionListener;
import com.miterix.face2gene.image.ApiUrls;
import com.miterix.face2gene.image.PhotoLoader;
import com.miterix.face2gene.models.CaseImage;

import java.util.List;

public class SharedCasePhotoAdapter extends RecyclerView.Adapter {
    private List<CaseImage> caseImages;
    private IntSelectionListener clickListener;

    public SharedCasePhotoAdapter(List<CaseImage> caseImages, IntSelectionListener clickListener) {
        this.caseImages = caseImages;
        this.clickListener = clickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPhotoViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindImage((SharedCasePhotoViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        // A null list shows nothing rather than failing.
        if (caseImages != null) {
            return caseImages.size();
        } else {
            return 0;
        }
    }

    public SharedCasePhotoViewHolder createPhotoViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_simple_shared_case_photo, parent, false);
        return new SharedCasePhotoViewHolder(view, clickListener);
    }

    public void bindImage(SharedCasePhotoViewHolder viewHolder, int position) {
        CaseImage image = caseImages.get(position);

        // The shared-case image id is used here, not the image id that CaseImageAdapter uses.
        String url = ApiUrls.getSharedThumbnailImageUrl(image.getCaseId(), image.getSharedCaseImageId());
        PhotoLoader.newLoader(viewHolder.photo.getContext()).load(url).withDefaults().into(viewHolder.photo);
    }

    static class SharedCasePhotoViewHolder extends RecyclerView.ViewHolder {
        private ImageView photo;

        public SharedCasePhotoViewHolder(View view, final IntSelectionListener listener) {
            super(view);
            photo = (ImageView) view.findViewById(R.id.shared_case_photo);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The position is read at tap time, so it reflects the holder's current
                        // place even after the list changed since binding. The listener may be
                        // null.
                        listener.onPositionChanged(getAdapterPosition());
                    }
                }
            });
        }
    }
}
