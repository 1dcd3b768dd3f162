package com.miterix.face2gene.adapters3;

import com.miterix.face2gene.Face2GeneApplication;
import com.miterix.face2gene.R;
import com.miterix.face2gene.enums.PhotoSource;
import com.miterix.face2gene.models.CaseImage;
import com.miterix.face2gene.models.Image;
import com.miterix.face2gene.models.PublicImage;
import com.miterix.face2gene.models.ReferenceImage;
import com.miterix.face2gene.models.ReferenceImages;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Manages {@link CaseImage}s and {@link ReferenceImage}s for display.
 * Keeps a list of headers and header objects for the "Case" and "Similar" view types.
 */
@SuppressWarnings("WeakerAccess")
public class ImagesAdapter implements Serializable {

    /**
     * Running total of images across all sections; isPlaceholder reads it. Only the constructors
     * build the list, so it is accumulated once.
     */
    private int count = 0;
    private String[] headers;
    /**
     * Holds header Strings, images and, when there are no images at all, a placeholder String, in
     * display order.
     */
    private List<Object> items;
    private PhotoSource source;

    //case images
    private List<CaseImage> caseImages;

    //Similar images
    private List<PublicImage> publicImages;
    private List<Image> images;
    private List<ReferenceImage> mySimilarImages;
    private List<ReferenceImage> teamSimilarImages;

    /**
     * Initialize adapter instance.
     *
     * @param source  The type of images to be displayed.
     * @param caseImg The case images.
     */
    public ImagesAdapter(PhotoSource source, List<CaseImage> caseImg) {
        this.source = source;
        this.caseImages = caseImg;
        // Cleared before loading because the section builders only append.
        resetItems();
        loadHeaders();
    }

    /**
     * Initialize adapter instance.
     *
     * @param source     The type of images to be displayed.
     * @param images     Images with associated {@link com.miterix.face2gene.models.Media} objects
     * @param similarImg All of the similar image lists. May be null.
     */
    public ImagesAdapter(PhotoSource source, List<PublicImage> publicImages, ReferenceImages similarImg, List<Image> images) {
        this.source = source;
        this.publicImages = publicImages;
        this.images = images;
        // A null similarImg leaves both reference lists null; they show as empty sections with a
        // count of 0.
        if (similarImg != null) {
            mySimilarImages = similarImg.getMySimilarImages();
            teamSimilarImages = similarImg.getTeamSimilarImages();
        }
        resetItems();
        loadHeaders();
    }

    private void resetItems() {
        if (items == null)
            items = new ArrayList<>();
        else
            items.clear();
    }

    /**
     * Load headers and items for the list depending on the image source.
     */
    private void loadHeaders() {
        //Headers and images for Case type view
        if (source == PhotoSource.SOURCE_CASE_PHOTOS) {
            // The case layout needs at least one header entry, the similar layout at least four.
            // Any other source leaves items empty and headers null.
            headers = Face2GeneApplication.getAppContext().getResources().getStringArray(R.array.case_images_list_headers);
            addCaseSection();
        }
        //Headers and list items for other type
        else if (source == PhotoSource.SOURCE_SIMILAR_IMAGES) {

            headers = Face2GeneApplication.getAppContext().getResources().getStringArray(R.array.other_images_list_headers);
            addSimilarSections();
        }
    }

    /**
     * Adds header and images to their parallel lists.
     */
    private void addCaseSection() {
        //add header for Case Images
        int count = caseImages == null ? 0 : caseImages.size();
        items.add(String.format(Locale.US, headers[0], count));
        if (caseImages != null)
            items.addAll(caseImages);
        this.count += count;
        // The placeholder is a String, so isHeader and getHeader also treat it as a header. With
        // no images, the header sits at 0 and the placeholder at 1.
        if (this.count == 0)
            items.add(Face2GeneApplication.getAppContext().getString(R.string.syndrome_no_images_available));

    }

    /**
     * Adds headers and images to their parallel lists.
     */
    private void addSimilarSections() {

        //add header for Public Images
        int count = publicImages == null ? 0 : publicImages.size();
        items.add(String.format(Locale.US, headers[0], count));
        //add public images
        if (publicImages != null)
            items.addAll(publicImages);
        this.count += count;

        //add header for My Similar Images
        count = mySimilarImages == null ? 0 : mySimilarImages.size();
        items.add(String.format(Locale.US, headers[1], count));
        //add my similar images
        if (mySimilarImages != null)
            items.addAll(mySimilarImages);
        this.count += count;

        //add header for Team Similar Images
        count = teamSimilarImages == null ? 0 : teamSimilarImages.size();
        items.add(String.format(Locale.US, headers[2], count));
        //add team similar images
        if (teamSimilarImages != null)
            items.addAll(teamSimilarImages);
        this.count += count;

        //add header for Images
        count = images == null ? 0 : images.size();
        items.add(String.format(Locale.US, headers[3], count));
        //add images
        if (images != null)
            items.addAll(images);
        this.count += count;

        // With every list empty, the four headers take positions 0 to 3 and the placeholder takes
        // 4.
        if (this.count == 0)
            items.add(Face2GeneApplication.getAppContext().getString(R.string.syndrome_no_images_available));
    }

    /**
     * Gets item at position from {@link #items}.
     *
     * @param position The adapter position of the item.
     * @return An {@link Image} or {@link ReferenceImage} object, or the String header or placeholder.
     */
    public Object getItem(int position) {
        // There is no bounds check; an out-of-range position throws IndexOutOfBoundsException.
        return items.get(position);
    }

    /**
     * Gets Image at position, if it is an Image.
     *
     * @param position The adapter position of the item.
     * @return An {@link Image} object, null if not an {@link Image}
     */
    public Image getImage(int position) {
        if (items.get(position) instanceof Image)
            return (Image) items.get(position);
        return null;
    }

    /**
     * Gets the header at position from {@link #items}.
     *
     * @param position The adapter position of the item.
     * @return The listed String header, or an empty string.
     */
    public String getHeader(int position) {
        if (items.get(position) instanceof String)
            return (String) items.get(position);
        return "";
    }

    /**
     * Checks whether the object at position is a header.
     *
     * @param position The position to check for a header.
     * @return True is object at position is a header, false otherwise.
     */
    public boolean isHeader(int position) {
        return items.get(position) instanceof String;
    }

    /**
     * Checks whether the object at position is a placeholder.
     *
     * @param position The position to check for a placeholder.
     * @return True is object at position is a placeholder, false otherwise.
     */
    public boolean isPlaceholder(int position) {
        // Depends on the fixed layouts built above: the placeholder follows the last header only
        // when the total image count is 0.
        if (count == 0) {
            if (source == PhotoSource.SOURCE_CASE_PHOTOS)
                return position == 1;
            else if (source == PhotoSource.SOURCE_SIMILAR_IMAGES)
                return position == 4;
        }
        return false;
    }

    /**
     * Gets the number of items in {@link #items}.
     *
     * @return Number of headers, images and placeholder.
     */
    public int getCount() {
        return items.size();
    }
}
