/*
 * Builds one full-screen page for each item of a case photo gallery. Each page shows the image in
 * a crop view and a zoom view, along with its type, age, analysis status and info, plus edit,
 * rotate, done, cancel and delete controls. Subclasses load images and set up edits through
 * onStartEdit and onSaveEdit, and report back through a CropCallback; CropBitmapListener then
 * shows the bitmap, stores its size on the crop view's tag and hides the progress bar. Each page
 * view carries its item as its tag, which getItemPosition uses to find or drop pages. Crops, age
 * edits, deletions and analysis requests go to the EntityListener, while the gallery fragment owns
 * the arrows, detail popups and fragment manager.
 */
package com.miterix.face2gene.adapters;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.support.constraint.Group;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.miterix.face2gene.R;
import com.miterix.face2gene.activities.MainActivity;
import com.miterix.face2gene.analytics.AnalyticsUtils;
import com.miterix.face2gene.casecontrol.CaseActions;
import com.miterix.face2gene.dialogs.AgePickerDialogFragment;
import com.miterix.face2gene.enums.PhotoSubject;
import com.miterix.face2gene.fragments.clinic.PhotoGalleryDialogFragment;
import com.miterix.face2gene.image.ImageSize;
import com.miterix.face2gene.listeners.EntityListener;
import com.miterix.face2gene.manager.CaseRepository;
import com.miterix.face2gene.models.CaseImage;
import com.miterix.face2gene.models.UserCrop;
import com.github.chrisbanes.photoview.PhotoView;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.util.List;

/**
 * Pager adapter for case photo pages.
 *
 * @param <T> Object that is represented in the page; items that are not case images are shown as placeholders.
 */
public abstract class CasePhotoPagerAdapter<T> extends PagerAdapter {

    /**
     * Held by reference, so later changes the caller makes to this list are seen by getCount,
     * getItem and getItemPosition.
     */
    private List<T> items;
    /**
     * Set by the most recently instantiated page, whether or not it holds a CaseImage; it is
     * shared by all pages and read by setControlsVisibility to keep details and the info button
     * hidden.
     */
    private boolean placeholder = false;
    /**
     * May be null; every use is guarded, so crop, delete, age and analysis events are then
     * dropped.
     */
    private final EntityListener<T> callback;
    private final PhotoGalleryDialogFragment fragment;

    /* allows for custom edit behaviour */
    public abstract void onStartEdit(T item, View page, CropCallback callback);

    /* loads the item's image into the page */
    public abstract void onSaveEdit(T item, View page, boolean start, CropCallback callback);

    /**
     * Constructor for the adapter.
     *
     * @param items    the list of images that need to appear in the gallery.
     * @param callback an instance of a listener that will be used when user is editing photos.
     */
    public CasePhotoPagerAdapter(List<T> items, EntityListener<T> callback, PhotoGalleryDialogFragment fragment) {

        this.items = items;
        this.callback = callback;
        this.fragment = fragment;
    }

    /**
     * Returns null for a null list or a position at or past the end, which instantiateItem then
     * treats as a placeholder page.
     */
    public T getItem(int position) {

        if (items != null && position < items.size())
            return items.get(position);

        return null;
    }

    @Override
    public int getCount() {

        return items != null ? items.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {

        // instantiateItem returns the page view itself as the key object, so an identity
        // comparison is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        /* get objects */
        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        // Inflated with attachToRoot false so the page can be tagged first and then added to the
        // container explicitly.
        final View page = inflater.inflate(R.layout.case_photo_page, container, false);
        final T item = getItem(position);

        // Any item that is not a CaseImage, including null, marks the page as a placeholder.
        if (item instanceof CaseImage) {

            placeholder = false;

        } else {

            placeholder = true;
        }

        /* associate the item with the view */
        page.setTag(item);
        // The item set as the tag just above is what getItemPosition later looks up in the list.
        container.addView(page);

        /* get views */
        final CropImageView cropView = (CropImageView) page.findViewById(R.id.crop_image_view);
        final PhotoView photoView = (PhotoView) page.findViewById(R.id.zoom_pan_image_view);
        final Group detailsGroup = (Group) page.findViewById(R.id.photo_details_details_group);
        final Group controlsGroup = (Group) page.findViewById(R.id.photo_details_controls_group);
        final Group editGroup = (Group) page.findViewById(R.id.photo_edit_group);
        final View infoButton = page.findViewById(R.id.photo_details_info_btn);
        final TextView numberOfPhotosText = (TextView) page.findViewById(R.id.number_of_photos);
        final View progressBar = page.findViewById(R.id.photo_download_progress);

        // The default drawable stays until a subclass delivers the real bitmap through the crop
        // callback.
        cropView.setImageResource(R.drawable.photo_default_patient);

        // Listener for normal loading: it reveals the controls group and never applies a crop
        // rectangle.
        final CropCallback cropCallback = new CropBitmapListener(cropView, controlsGroup, progressBar);

        trackFullSizeView();

        /* Edit photo button */
        View editButton = page.findViewById(R.id.photo_details_edit_photo_btn);
        editButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The paging arrows are disabled while editing, so the user stays on this page
                // until Done or Cancel.
                fragment.setArrowsEnabled(false);

                progressBar.setVisibility(View.VISIBLE);
                // The edit listener reveals the edit group instead of the controls and applies the
                // crop rectangle the subclass passes in.
                onStartEdit(item, page, new CropBitmapListener(cropView, editGroup, progressBar, true));

                /* remove all other controls, backdrops, title label etc. */
                setControlsVisibility(infoButton, numberOfPhotosText, controlsGroup, detailsGroup, editGroup, true);
                AnalyticsUtils.trackScreen("Clinic Case Edit Photo");
            }
        });

        /* Done Edit button */
        View doneEditBtn = page.findViewById(R.id.done_edit_btn);
        doneEditBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                /* restore the controls, backdrops, title label etc. */
                setControlsVisibility(infoButton, numberOfPhotosText, controlsGroup, detailsGroup, editGroup, false);
                fragment.setArrowsEnabled(true);

                /* get bitmap */
                Bitmap bitmap = cropView.getCroppedImage();

                // The crop view's tag is the ImageSize stored by CropBitmapListener; until a
                // bitmap has loaded there is no size to normalise against, so nothing is reported.
                if (callback != null && cropView.getTag() != null) {

                    /* notify the listener that an image crop was performed */
                    ImageSize fullSizeBitmap = (ImageSize) cropView.getTag();
                    Rect cropRect = cropView.getCropRect();

                    // Crop edges are stored as fractions of the bitmap size. For example, a
                    // 400x300 bitmap cropped at left 100, top 30, 200 wide and 150 high gives
                    // 0.25, 0.1, 0.5 and 0.5, plus the rotation in degrees.
                    UserCrop cropInfo = new UserCrop(
                            cropRect.left * 1.0f / fullSizeBitmap.getWidth(),
                            cropRect.top * 1.0f / fullSizeBitmap.getHeight(),
                            cropRect.width() * 1.0f / fullSizeBitmap.getWidth(),
                            cropRect.height() * 1.0f / fullSizeBitmap.getHeight(),
                            cropView.getRotatedDegrees());

                    callback.onEntityCropped(item, bitmap, cropInfo);
                }

                /* show the cropped bitmap */
                cropView.setImageBitmap(bitmap);
                // Both views are updated, so the zoom view also shows the cropped result after
                // leaving edit mode.
                photoView.setImageBitmap(bitmap);
            }
        });

        /* Cancel Edit button */
        View clearEditBtn = page.findViewById(R.id.clear_edit_btn);
        clearEditBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                /* restore the controls, backdrops, title label etc. */
                setControlsVisibility(infoButton, numberOfPhotosText, controlsGroup, detailsGroup, editGroup, false);

                // Cancel discards the user's rectangle and reloads the item through onSaveEdit
                // with start false, using the normal listener.
                cropView.resetCropRect();
                fragment.setArrowsEnabled(true);

                onSaveEdit(item, page, false, cropCallback);
            }
        });

        /* Rotate button */
        View rotateBtn = page.findViewById(R.id.rotate_right_btn);
        rotateBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Rotation changes only the crop view; it reaches the listener as
                // getRotatedDegrees when Done is pressed.
                cropView.rotateImage(90);
            }
        });

        /* Delete photo button */
        View deleteBtn = page.findViewById(R.id.photo_details_delete_photo_btn);
        deleteBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (callback != null) {

                    // Deletion is reported as a selection of the item; the listener decides what
                    // follows.
                    callback.onEntitySelected(item);
                }
            }
        });

        final TextView ageValueText = (TextView) page.findViewById(R.id.photo_age_in_photo_value);

        if (item instanceof CaseImage) {

            final CaseImage tag = (CaseImage) item;
            bindCaseImage(page, tag);

            /* show popup to edit age */
            ageValueText.setOnClickListener(createAgeEditListener(tag, ageValueText));

        } else { //placeholder image

            // Placeholders have no details, and the false tag keeps setControlsVisibility from
            // showing the info button later.
            detailsGroup.setVisibility(View.INVISIBLE);
            infoButton.setVisibility(View.INVISIBLE);
            infoButton.setTag(false);
        }

        /* display number of photos */
        numberOfPhotosText.setText(page.getContext().getString(R.string.photo_details_number_of_photos, position + 1, getCount()));

        /* bind the image to the view */
        progressBar.setVisibility(View.VISIBLE);
        // Initial load with start true; the progress bar stays visible until the callback receives
        // a non-null bitmap.
        onSaveEdit(item, page, true, cropCallback);

        return page;
    }

    /**
     * Logs the full-size screen only when the page is hosted in MainActivity; any exception is
     * caught, so tracking cannot stop a page from being built.
     */
    private void trackFullSizeView() {

        /* track the current screen */
        try {

            Activity activity = fragment.getActivity();

            if (activity instanceof MainActivity)
                AnalyticsUtils.trackScreen("Clinic Case Full Size Photo");

        } catch (Exception e) {
            /* do not fail tracking */
        }
    }

    private View.OnClickListener createAgeEditListener(final CaseImage image, final TextView ageText) {

        return new View.OnClickListener() {

            @Override
            public void onClick(final View v) {

                AgePickerDialogFragment picker = AgePickerDialogFragment.newInstance(image.getAgeYears(), image.getAgeMonths());
                picker.setListener(new AgePickerDialogFragment.AgeSelectionListener() {

                    @Override
                    public void onAgeSelected(int ageYears, int ageMonths) {

                        // A negative value for either years or months, such as years -1 with
                        // months 0, shows the enter-age prompt instead of an age.
                        if(ageYears >= 0 && ageMonths >= 0) {

                            ageText.setText(ageText.getContext().getString(R.string.photo_details_age_format, ageYears, ageMonths));

                        } else ageText.setText(v.getContext().getString(R.string.photo_details_enter_age));

                        // The age is saved first, and then the listener is told through
                        // onListCleared.
                        CaseActions.updateImageAge(image, ageText, ageYears, ageMonths);
                        if (callback != null)
                            callback.onListCleared();
                    }
                });
                picker.show(fragment.getFragmentManager(), "dialog");
            }
        };
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {

        // Pages are matched to items through the view tag; a tag no longer in the list returns
        // POSITION_NONE, so the pager destroys that page.
        final int index = items.indexOf(((View) object).getTag());

        if (index < 0) {

            return POSITION_NONE;

        } else if (((View) object).getTag() instanceof CaseImage) {

            /* re-bind the case image */
            bindCaseImage(((View) object), (CaseImage) ((View) object).getTag());
        }

        // Case image pages still in the list are re-bound on each position check, so label, age
        // and analysis state refresh without recreating the view.
        return index;
    }

    /**
     * Switches a page between viewing and editing: editing shows only the edit group, while
     * viewing shows the rest but still hides details on placeholders.
     */
    private void setControlsVisibility(View infoButton, View photoCountText, Group controlsGroup,
                                       Group detailsGroup, Group editGroup, boolean editing) {

        detailsGroup.setVisibility(editing || placeholder ? View.INVISIBLE : View.VISIBLE);
        // The info button's tag must already hold a Boolean, set by bindCaseImage or the
        // placeholder branch; it is read only when the page is neither editing nor a placeholder.
        infoButton.setVisibility(editing || placeholder || !(boolean) infoButton.getTag() ? View.INVISIBLE : View.VISIBLE);
        photoCountText.setVisibility(editing ? View.INVISIBLE : View.VISIBLE);
        controlsGroup.setVisibility(editing ? View.INVISIBLE : View.VISIBLE);
        editGroup.setVisibility(editing ? View.VISIBLE : View.INVISIBLE);
    }

    private void bindCaseImage(View page, CaseImage item) {

        TextView typeValueText = (TextView) page.findViewById(R.id.photo_type_value);
        TextView ageValueText = (TextView) page.findViewById(R.id.photo_age_in_photo_value);
        TextView resultValueText = (TextView) page.findViewById(R.id.photo_analysis_value);
        TextView selectFrontalText = (TextView) page.findViewById(R.id.photo_analysis_set_analysed);
        ImageView infoAnalysisIcon = (ImageView) page.findViewById(R.id.photo_details_analysis_status);
        View infoButton = page.findViewById(R.id.photo_details_info_btn);

        // A null label is treated as empty, which hides the info button.
        final String info = item.getUserLabel() == null ? "" : item.getUserLabel();
        final String disclaimer = page.getContext().getString(R.string.photo_details_description);

        typeValueText.setText(item.getImageType().toString());
        ageValueText.setText(TextUtils.isEmpty(item.getFormattedAge())
                ? page.getContext().getString(R.string.photo_details_enter_age) : item.getFormattedAge());

        if (info.isEmpty()) {

            infoButton.setVisibility(View.INVISIBLE);
            infoButton.setTag(false);

        } else {

            // The true tag lets setControlsVisibility show the button again after editing ends.
            infoButton.setTag(true);
            infoButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    fragment.showDetails(disclaimer, info);
                }
            });
        }

        // The image counts as analysed only when it is the current frontal image of the case held
        // by the shared case editor.
        boolean isFrontal = item.getImageId() ==
                CaseRepository.getInstance().getCaseEditor().getCase().getFrontalImageId();

        if (isFrontal) {

            bindAnalysedState(resultValueText, infoAnalysisIcon, selectFrontalText);

        } else {

            bindNotAnalysedState(item, resultValueText, infoAnalysisIcon, selectFrontalText);
        }
    }

    /**
     * Analysed state: green status text, an info popup with the analysed explanation, and no
     * select button.
     */
    private void bindAnalysedState(TextView topic, ImageView infoIcon, TextView button) {

        topic.setText(topic.getContext().getString(R.string.photo_analysed_simple));
        topic.setTextColor(ContextCompat.getColor(topic.getContext(), R.color.yellow_green));
        infoIcon.setImageDrawable(ContextCompat.getDrawable(topic.getContext(), R.drawable.ic_analysed_info));
        infoIcon.setOnClickListener(createInfoListener(topic.getContext().getString(R.string.photo_analysed_simple),
                topic.getContext().getString(R.string.photo_analysed_info)));

        button.setVisibility(View.INVISIBLE);
    }

    private void bindNotAnalysedState(final CaseImage item, TextView topic, ImageView infoIcon, TextView button) {

        infoIcon.setImageDrawable(ContextCompat.getDrawable(
                topic.getContext(), R.drawable.ic_analysed_not_elgible_info));

        String title = null;
        String info = null;

        // An analysable image, or any frontal face, is offered for analysis; every other image is
        // marked not eligible, with its button hidden and its click listener removed.
        if (item.isAnalysable() || item.getImageType() == PhotoSubject.frontalFace) {

            topic.setText(topic.getContext().getString(R.string.photo_not_analysed));
            topic.setTextColor(ContextCompat.getColor(topic.getContext(), R.color.white));

            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(createAnalysisRequestListener(item));

            title = topic.getContext().getString(R.string.photo_not_analysed);
            info = topic.getContext().getString(R.string.photo_not_analysed_info);

        } else {

            topic.setText(topic.getContext().getString(R.string.photo_not_eligible));
            topic.setTextColor(ContextCompat.getColor(topic.getContext(), R.color.white));

            button.setVisibility(View.INVISIBLE);
            button.setOnClickListener(null);

            title = topic.getContext().getString(R.string.photo_not_eligible);
            info = topic.getContext().getString(R.string.photo_not_eligible_info);
        }

        infoIcon.setOnClickListener(createInfoListener(title, info));
    }

    private View.OnClickListener createAnalysisRequestListener(final CaseImage item) {

        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Analysis is requested through onImageSelected; with no listener the tap does
                // nothing.
                if (callback != null)
                    callback.onImageSelected(item);
            }
        };
    }

    private View.OnClickListener createInfoListener(final String topic, final String description) {

        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                fragment.showDetails(topic, description);
            }
        };
    }

    /**
     * Subclasses call this once a bitmap is ready, passing an optional crop rectangle.
     */
    public interface CropCallback {

        void onCropped(Bitmap result, Rect cropRect);
    }

    /**
     * Used for both normal loading and edit mode; the two differ only in which group is revealed
     * and whether the crop rectangle is applied.
     */
    private static class CropBitmapListener implements CropCallback {

        private CropImageView cropView;
        private View progressView;
        private Group detailsGroup;

        private boolean fixedCrop = false;

        public CropBitmapListener(CropImageView cropView, Group detailsGroup, View progressView) {

            this.cropView = cropView;
            this.progressView = progressView;
            this.detailsGroup = detailsGroup;
        }

        public CropBitmapListener(CropImageView cropView, Group detailsGroup, View progressView, boolean fixedCrop) {

            this.cropView = cropView;
            this.progressView = progressView;
            this.detailsGroup = detailsGroup;
            this.fixedCrop = fixedCrop;
        }

        @Override
        public void onCropped(Bitmap result, Rect cropRect) {

            // A null bitmap leaves the progress bar showing and the view unchanged.
            if (result == null)
                return;

            final ViewGroup.LayoutParams cropViewParams = cropView.getLayoutParams();
            // Reapplying the same layout params requests a new layout for the incoming bitmap.
            cropView.setLayoutParams(cropViewParams);
            cropView.setImageBitmap(result);

            /* keep track of the bitmap size for cropping */
            cropView.setTag(new ImageSize(result.getWidth(), result.getHeight()));

            detailsGroup.setVisibility(View.VISIBLE);
            // The progress bar is hidden; then, in edit mode only, the rectangle from the subclass
            // becomes the starting crop.
            progressView.setVisibility(View.INVISIBLE);

            /* if cropping after going into edit mode, set initial rectangle */
            if (fixedCrop && cropRect != null)
                cropView.setCropRect(cropRect);
        }
    }
}
