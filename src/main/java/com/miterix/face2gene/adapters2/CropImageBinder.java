/*
 * Pager adapter over the current case's images that loads a bitmap for the crop editor. It hands
 * the bitmap, together with the image's stored crop converted to pixels, to a CropCallback.
 * Starting an edit loads the uncropped image URL, while saving loads the other image URL and can
 * also show the bitmap in the zoomable preview. Both loads are asynchronous, so the callback runs
 * later, once the bitmap is ready.
 */
package com.miterix.face2gene.adapters2;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;

import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.SimpleTarget;
import com.miterix.face2gene.R;
import com.miterix.face2gene.adapters.CasePhotoPagerAdapter;
import com.miterix.face2gene.fragments.clinic.PhotoGalleryDialogFragment;
import com.miterix.face2gene.image.ApiUrls;
import com.miterix.face2gene.image.PhotoLoader;
import com.miterix.face2gene.listeners.EntityListener;
import com.miterix.face2gene.manager.CaseRepository;
import com.miterix.face2gene.models.CaseImage;
import com.miterix.face2gene.models.UserCrop;
import com.github.chrisbanes.photoview.PhotoView;
import com.theartofdev.edmodo.cropper.CropImageView;

public class CropImageBinder extends CasePhotoPagerAdapter<CaseImage> {

  public CropImageBinder(EntityListener<CaseImage> entityListener, PhotoGalleryDialogFragment parent) {
    // The pages come from the repository's current case, so a current case must be set before this
    // adapter is constructed.
    super(CaseRepository.getInstance().getCurrentCase().getImageList(), entityListener, parent);
  }

  @Override
  public void onSaveEdit(final CaseImage caseImage, View parentView,
                         final boolean previewImage, final CropCallback callback) {
    final CropImageView cropView = (CropImageView) parentView.findViewById(R.id.crop_image_view);
    final PhotoView previewView = (PhotoView) parentView.findViewById(R.id.zoom_pan_image_view);

    PhotoLoader.newLoader(cropView.getContext())
      .loadBitmap(ApiUrls.getOtherImageUrl(
        caseImage.getCaseId(), caseImage.getImageId(), caseImage.getUpdated()))
      .into(new SimpleTarget<Bitmap>() {
        @Override public void onResourceReady(Bitmap resource,
                                              Transition<? super Bitmap> transition) {
          // A null bitmap or a null callback skips both the callback and the preview update.
          if (resource != null && callback != null) {
            callback.onCropped(resource, cropRect(resource.getWidth(),
              resource.getHeight(), caseImage.getCropRect()));

            if (previewImage) previewView.setImageBitmap(resource);
          }
        }
      });
  }

  @Override
  public void onStartEdit(final CaseImage caseImage, View parentView,
                          final CropCallback callback) {
    CropImageView cropView = (CropImageView) parentView.findViewById(R.id.crop_image_view);
    PhotoLoader.newLoader(cropView.getContext())
      .loadBitmap(ApiUrls.getNoCropImageUrl(
        caseImage.getCaseId(), caseImage.getImageId(), caseImage.getUpdated()))
      .into(new SimpleTarget<Bitmap>() {
        @Override public void onResourceReady(Bitmap resource,
                                              Transition<? super Bitmap> transition) {
          if (resource != null && callback != null) {
            callback.onCropped(resource,
              cropRect(resource.getWidth(), resource.getHeight(), caseImage.getCropRect()));
          }
        }
      });
  }

  /**
   * Treats the UserCrop fields as fractions of the bitmap size and truncates each product to an
   * int. For a 1000x800 bitmap with left 0.25, top 0.25, width 0.5 and height 0.5, the rect is
   * (250, 200, 750, 600). A null crop yields null, which is passed on to the callback.
   */
  private Rect cropRect(int width, int height, UserCrop crop) {
    if (crop == null) return null;
    return new Rect(((int) (crop.left * width)), ((int) (crop.top * height)),
      ((int) ((crop.left + crop.width) * width)), ((int) ((crop.top + crop.height) * height)));
  }

}
