/*
 * Shows the current case's images followed by its PDF documents in one RecyclerView list of mixed
 * objects, all drawn with a single PhotoViewHolder layout. The list is built from the
 * CaseRepository's current case at construction and on reloadAll. updateImage also writes the new
 * image back into the repository's image list. Binding checks each item's class: images get a
 * thumbnail, title, date and analysed badge, while documents get a PDF icon and no date. The
 * holder keeps what it last bound and routes taps and delete presses to the EntityListener as
 * image or document events.
 */
package com.miterix.face2gene.adapters2;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.miterix.face2gene.Face2GeneApplication;
import com.miterix.face2gene.R;
import com.miterix.face2gene.image.ApiUrls;
import com.miterix.face2gene.image.DateFormatter;
import com.miterix.face2gene.image.PhotoLoader;
import com.miterix.face2gene.image.TextSpans;
import com.miterix.face2gene.listeners.EntityListener;
import com.miterix.face2gene.manager.CaseRepository;
import com.miterix.face2gene.models.CaseImage;
import com.miterix.face2gene.models.Document;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PhotoGalleryAdapter extends RecyclerView.Adapter {

  /**
   * Holds CaseImage entries first, then Document entries, in the order reloadItems adds them.
   */
  private List<Object> items;
  /**
   * Holds only the case's documents whose type is pdf, compared ignoring case.
   */
  private List<Document> documents;

  private EntityListener listener;

  public PhotoGalleryAdapter(EntityListener listener) {
    this.listener = listener;
    reloadItems();
  }

  /**
   * Replaces the first image with a matching id, both in this list and in the repository's case.
   * For example, with items [image id 3, image id 7] and imageId 7, position 1 is replaced and
   * refreshed.
   */
  public void updateImage(int imageId, CaseImage caseImage) {
    int i = 0;
    for (Object obj : items) {
      if (obj instanceof CaseImage && ((CaseImage) obj).getImageId() == imageId) {
        items.set(i, caseImage);
        break;
      }
      i++;
    }

    notifyItemChanged(i);
    replaceImageInList(imageId, caseImage);
  }

  /**
   * Drops every image that holds an in-memory bitmap and keeps server-loaded images and documents.
   */
  public void removeImagesWithBitmap() {
    Iterator<Object> iter = items.iterator();

    while (iter.hasNext()) {
      Object item = iter.next();
      if (item instanceof CaseImage && ((CaseImage) item).getBitmap() != null) {
        iter.remove();
      }
    }

    notifyDataSetChanged();
  }

  public void refresh() {
    notifyDataSetChanged();
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createHolder(parent, viewType);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    bindHolder((PhotoViewHolder) holder, position);
  }

  public PhotoViewHolder createHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext())
      .inflate(R.layout.case_photo, parent, false);

    return new PhotoViewHolder(view, listener);
  }

  public void bindHolder(PhotoViewHolder holder, int position) {
    // Items that are neither images nor documents leave the holder unchanged.
    if (isImageAt(position)) {
      bindImage(holder, position);
    } else if (isDocumentAt(position)) {
      bindDocument(holder, position);
    }
  }

  @Override
  public int getItemCount() {
    return items == null ? 0 : items.size();
  }

  /**
   * Kept in step with items, so a later reloadItems rebuilds from the updated image rather than
   * the old one.
   */
  private void replaceImageInList(int imageId, CaseImage caseImage) {
    List<CaseImage> imgList = CaseRepository.getInstance().getCurrentCase().getImageList();
    int i = 0;
    for (CaseImage image : imgList) {
      if (image.getImageId() == imageId) {
        imgList.set(i, caseImage);
        break;
      }
      i++;
    }
  }

  // Rebuilds the list of images and PDF documents used by the adapter
  private void reloadItems() {
    ArrayList<CaseImage> caseImages =
      CaseRepository.getInstance().getCurrentCase().getImageList();

    reloadDocuments();

    // The list object is reused rather than replaced, so it is cleared before refilling.
    if (items == null) items = new ArrayList<>();
    else items.clear();

    items.addAll(caseImages);
    items.addAll(documents);
  }

  public void reloadDocuments() {
    if (documents == null) documents = new ArrayList<>();
    else documents.clear();

    for (Document doc : CaseRepository.getInstance().getCurrentCase().getDocuments()) {
      if (doc.getDocumentType().equalsIgnoreCase("pdf")) documents.add(doc);
    }
  }

  private boolean isImageAt(int position) {
    Object itemAt = items.get(position);
    return itemAt instanceof CaseImage;
  }

  private boolean isDocumentAt(int position) {
    Object itemAt = items.get(position);
    return itemAt instanceof Document;
  }

  private void bindImage(PhotoViewHolder holder, int position) {
    CaseImage caseImage = (CaseImage) items.get(position);

    // A missing or empty user label falls back to the text of the image type.
    String title = caseImage.getUserLabel() != null && !caseImage.getUserLabel().isEmpty() ?
      caseImage.getUserLabel() : caseImage.getImageType().toString();

    bindImageThumbnail(caseImage, holder);

    holder.document = null;
    holder.image = caseImage;
    holder.imageId = caseImage.getImageId();
    holder.titleView.setText(title);
    holder.dateView.setText(
      Face2GeneApplication.getAppComponent()
        .getDateFormatter().formatTakenAt(caseImage, DateFormatter.DateMode.SERVER_DATE_WITH_TIME));

    // Only the image whose id equals the edited case's frontal image id is marked as analysed.
    boolean isAnalyzedImage = caseImage.getImageId() ==
      CaseRepository.getInstance().getCaseEditor().getCase().getFrontalImageId();
    // INVISIBLE keeps the badge's space in the layout, while GONE removes the label's space
    // entirely.
    holder.analysedBadge.setVisibility(isAnalyzedImage ? View.VISIBLE : View.INVISIBLE);
    holder.analysedLabel.setVisibility(isAnalyzedImage ? View.VISIBLE : View.GONE);
  }

  private void bindDocument(PhotoViewHolder holder, int position) {
    Document document = (Document) items.get(position);

    String title = document.getUserLabel() != null && !document.getUserLabel().isEmpty() ?
      document.getUserLabel() : document.getDocumentType();

    title = TextSpans.capitalize(title);

    // The same holder may have shown an image before, so each image-specific field is reset here.
    holder.image = null;
    holder.document = document;
    holder.thumbnail.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    holder.thumbnail.setImageResource(R.drawable.ic_pdf);
    // -1 fails the holder's imageId > 0 check, so taps on this row go to the document callbacks.
    holder.imageId = -1;
    holder.titleView.setText(title);
    holder.dateView.setText("");
    holder.analysedBadge.setVisibility(View.INVISIBLE);
    holder.analysedLabel.setVisibility(View.GONE);
  }

  /**
   * A local bitmap is shown directly, with a colour filter and a progress view while it uploads.
   * Otherwise the filter and progress view are cleared, and the image is fetched from its server
   * URL with a placeholder and cross-fade.
   */
  private void bindImageThumbnail(CaseImage caseImage, PhotoViewHolder holder) {
    if (caseImage.getBitmap() != null) {
      holder.thumbnail.setImageBitmap(caseImage.getBitmap());
      holder.thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);

      if (caseImage.isUploadingToServer()) {
        holder.thumbnail.setColorFilter(0x80FFFFFF);
        holder.progressView.setVisibility(View.VISIBLE);
      }
    }
    else {
      holder.thumbnail.setColorFilter(null);
      holder.progressView.setVisibility(View.INVISIBLE);

      PhotoLoader.newLoader(holder.thumbnail.getContext())
        .load(ApiUrls.getOtherImageUrl(
          caseImage.getCaseId(), caseImage.getImageId(), caseImage.getUpdated()))
        .centerCrop().crossFade()
        .placeholder(R.drawable.case_default_photo)
        .into(holder.thumbnail);
    }
  }

  /**
   * Needed after the current case's images or documents change in the repository, because items is
   * otherwise rebuilt only at construction.
   */
  public void reloadAll() {
    reloadItems(); notifyDataSetChanged();
  }

  public void detachListener() {
    this.listener = null;
  }

  /**
   * Keeps its own copy of the listener, so detachListener on the adapter does not reach holders
   * that already exist.
   */
  static class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    /**
     * Set to the image id for images and to -1 for documents, and checked on each tap to pick the
     * callback.
     */
    int imageId;
    CaseImage image;
    Document document;
    ImageView thumbnail;
    ImageView analysedBadge;
    TextView titleView;
    TextView dateView;
    TextView analysedLabel;
    View progressView;
    EntityListener listener;

    PhotoViewHolder(View itemView, EntityListener listener) {
      super(itemView);

      thumbnail = (ImageView) itemView.findViewById(R.id.photo_image_view);
      analysedBadge = (ImageView) itemView.findViewById(R.id.is_analysed_photo);
      titleView = (TextView) itemView.findViewById(R.id.photo_title);
      dateView = (TextView) itemView.findViewById(R.id.photo_date_gallery_adapter);
      analysedLabel = (TextView) itemView.findViewById(R.id.photo_is_analysed_gallery_adapter);
      progressView = itemView.findViewById(R.id.photo_upload_progress);

      this.listener = listener;
      itemView.setOnClickListener(this);

      // The delete button reports an image through onEntitySelected and a document through
      // onDocumentRemoved.
      itemView.findViewById(R.id.delete_photo_btn).setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          if (listener != null) {
            if (imageId > 0 && image != null) listener.onEntitySelected(image);
            else if (document != null) listener.onDocumentRemoved(document);
          }
        }
      });
    }

    @Override
    public void onClick(View v) {
      // A tap on an image passes its current adapter position to onEntityAt. A tap on a document
      // calls onDocumentSelected.
      if (listener != null) {
        if (imageId > 0 && image != null)
          listener.onEntityAt(image, getAdapterPosition());
        else if (document != null) listener.onDocumentSelected(document);
      }
    }
  }
}
