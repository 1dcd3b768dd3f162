/*
 * Shows a case's images with a checkbox on each cell and lets the user toggle which ones are
 * shared. A tap goes through the view holder, which flips the checkbox, writes the new state into
 * the bound CaseImage and reports the id and state to the IdToggleListener. The image whose id
 * equals selectedImageId is toggled on automatically once, on its first bind, when no ids were
 * passed in selectedImageIds. After that it is made unclickable, so a touch cannot clear it. Each
 * cell's photo is loaded from a URL built from the case id, the image id and the updated value.
 */
package com.miterix.face2gene.adapters.sharedcase;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.miterix.face2gene.R;
import com.miterix.face2gene.image.ApiUrls;
import com.miterix.face2gene.image.PhotoLoader;
import com.miterix.face2gene.listeners.IdToggleListener;
import com.miterix.face2gene.models.CaseImage;

import java.util.List;

public class CaseImageAdapter extends RecyclerView.Adapter {
    private List<CaseImage> caseImages;
    private IdToggleListener selectionListener;
    /**
     * Id of the image that is preselected and locked: it is auto-toggled on first bind and its
     * cell never takes touch clicks.
     */
    private int selectedImageId;
    /**
     * Makes the automatic toggle happen only once per adapter, so scrolling the cell away and
     * binding it again does not flip it back off.
     */
    private boolean firstBind = true;
    /**
     * Ids that are forced to show as checked on every bind. If this list is empty when the
     * preselected image first binds, that image is toggled on by a simulated click.
     */
    private List<Integer> selectedImageIds;

    public CaseImageAdapter(int selectedImageId, List<CaseImage> caseImages, IdToggleListener selectionListener, List<Integer> selectedImageIds) {
        this.caseImages = caseImages;
        this.selectionListener = selectionListener;
        this.selectedImageId = selectedImageId;
        this.selectedImageIds = selectedImageIds;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createImageViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindImage((CaseImageViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        if (caseImages != null) {
            return caseImages.size();
        } else {
            return 0;
        }
    }

    public CaseImageViewHolder createImageViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_simple_shared_case_photo, parent, false);
        return new CaseImageViewHolder(view, selectionListener);
    }

    public void bindImage(final CaseImageViewHolder viewHolder, final int position) {
        CaseImage image = caseImages.get(position);
        // The holder keeps the bound image so that toggleSelection, which runs on click, updates
        // the model this cell shows now. It must be set before the performClick below.
        viewHolder.caseImage = image;

        // The checkbox is cleared first so that the simulated click flips it to checked. The
        // listener then receives (selectedImageId, true) and the model is marked as shared.
        if (firstBind && image.getImageId() == selectedImageId && selectedImageIds.size() == 0) {
            firstBind = false;
            viewHolder.checkBox.setChecked(false);
            viewHolder.itemView.performClick();
        } else {
            viewHolder.checkBox.setChecked(image.isSharingThisImage());
        }

        // Can only turn the box on, never off. It overrides a false isSharingThisImage for ids the
        // caller already lists as selected.
        if (selectedImageIds.contains(image.getImageId())) {
            viewHolder.checkBox.setChecked(true);
        }

        // Clickable has to be set on every bind because recycled holders may carry the state from
        // a different image.
        if (image.getImageId() == selectedImageId) {
            viewHolder.itemView.setClickable(false);
        } else {
            viewHolder.itemView.setClickable(true);
        }

        String url = ApiUrls.getCaseImageUrl(image.getCaseId(), image.getImageId(), image.getUpdated());
        PhotoLoader.newLoader(viewHolder.photo.getContext()).load(url).into(viewHolder.photo);
    }

    static class CaseImageViewHolder extends RecyclerView.ViewHolder {
        private ImageView photo;
        private CheckBox checkBox;
        private CaseImage caseImage;

        CaseImageViewHolder(View view, final IdToggleListener listener) {
            super(view);
            photo = (ImageView) view.findViewById(R.id.shared_case_photo);
            checkBox = (CheckBox) view.findViewById(R.id.select_image);

            View checkContainer = view.findViewById(R.id.select_image_layout);
            checkContainer.setVisibility(View.VISIBLE);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleSelection(listener);
                }
            });
        }

        /**
         * Reads the checkbox after flipping it, so the model and the listener both receive the new
         * state. The listener may be null; the model is updated either way.
         */
        private void toggleSelection(IdToggleListener listener) {
            checkBox.setChecked(!checkBox.isChecked());
            caseImage.setSharingThisImage(checkBox.isChecked());

            if (listener != null) {
                listener.onIdToggled(caseImage.getImageId(), checkBox.isChecked());
            }
        }
    }
}
