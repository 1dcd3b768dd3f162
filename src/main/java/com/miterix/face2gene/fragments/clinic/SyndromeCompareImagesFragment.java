/*
 * Shows a current-case photo beside a syndrome image in a CompareImagesView, with a gestalt score
 * bar, a swap button and a heat map switch. onCreateView reads the syndrome from the case details,
 * finds the views, then starts the heat map load and wires the switch, in that order because both
 * use the views found. The two pickers build their image lists lazily on the first click, and
 * isSwapped decides which side each picker and each selected image goes to.
 */
package com.miterix.face2gene.fragments.clinic;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;

import com.miterix.face2gene.Face2GeneApplication;
import com.miterix.face2gene.R;
import com.miterix.face2gene.enums.PhotoSource;
import com.miterix.face2gene.enums.PhotoSubject;
import com.miterix.face2gene.fragments.BaseFragment;
import com.miterix.face2gene.helpers.ProgressColorHelper;
import com.miterix.face2gene.manager.CaseRepository;
import com.miterix.face2gene.models.CaseImage;
import com.miterix.face2gene.models.Image;
import com.miterix.face2gene.models.PublicImage;
import com.miterix.face2gene.models.ReferenceImages;
import com.miterix.face2gene.models.SyndromeParent;
import com.miterix.face2gene.adapters3.ImagesAdapter;
import com.miterix.face2gene.views.CompareImagesView;
import com.miterix.face2gene.views.SyndromeScoreBarsView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class SyndromeCompareImagesFragment extends BaseFragment implements ImagePickerDialogFragment.OnImageSelectedListener {

    private View rootView;
    private String syndromeId;
    private SyndromeParent syndrome;
    /**
     * Flips only when compareView reports a successful swap. The picker listeners, the heat map
     * switch and onImageSelected all read it to map sources to sides.
     */
    private boolean isSwapped = false;
    private boolean compareFlag = false;

    private CompareImagesView compareView;
    private View swapButton;
    private ProgressBar heatMapProgress;
    private Switch heatMapSwitch;
    private TextView heatMapLabel;

    /**
     * Both are built together on the first picker click and then reused, so later changes to the
     * case images or heat map readiness are not picked up.
     */
    private ImagesAdapter caseImageSource;
    private ImagesAdapter similarImageSource;

    private AtomicInteger pendingLoads = new AtomicInteger(0);


    public static SyndromeCompareImagesFragment newInstance() {
        return new SyndromeCompareImagesFragment();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_case_syndrome_details_compare_images,
                container, false);
        // Must be read before initViews, which dereferences syndrome for the score bar and the id.
        syndrome = CaseRepository.getInstance().getCaseDetails().getSyndromeParent();
        initViews();
        loadHeatMap();
        setupHeatMapSwitch();
        logEvent("Clinic Syndrome Details (Compare Images)");
        return rootView;
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        if (compareView != null)
            compareView.clearHeatMapListener();
    }

    /* ----------------------------------------- INITIALIZATION ----------------------------------------- */

    private void initViews() {
        loadSyndromeId();

        SyndromeScoreBarsView gestaltScoreBar = (SyndromeScoreBarsView) rootView.findViewById(R.id.syndrome_details_gestalt_score);
        gestaltScoreBar.setScoreBarAnimated(ProgressColorHelper.toRatingLevel(syndrome.getGestaltScore()));

        compareView = (CompareImagesView) rootView.findViewById(R.id.compare_images_view);
        swapButton = rootView.findViewById(R.id.compare_screen_swap_button);
        heatMapSwitch = (Switch) rootView.findViewById(R.id.compare_screen_heat_map_switch);
        heatMapProgress = (ProgressBar) rootView.findViewById(R.id.compare_screen_heat_map_progress_bar);
        heatMapLabel = (TextView) rootView.findViewById(R.id.heat_map);
        // The right button passes true and the left false; createPickerClickListener maps each to
        // a list according to isSwapped.
        rootView.findViewById(R.id.compare_screen_right_button).setOnClickListener(createPickerClickListener(true));
        rootView.findViewById(R.id.compare_screen_left_button).setOnClickListener(createPickerClickListener(false));
        setupSwapButton();

    }

    private void loadSyndromeId() {
        if (syndrome != null)
            syndromeId = syndrome.getSyndromeId();
    }

    /**
     * Both outcomes hide the progress bar and show the switch. Only onBothLoaded enables it with
     * the primary text colour, while onFailed disables it and greys the label.
     */
    private CompareImagesView.HeatMapListener createHeatMapListener() {
        return new CompareImagesView.HeatMapListener() {
            @Override
            public void onBothLoaded() {
                showHeatMap();
                heatMapSwitch.setEnabled(true);
                heatMapLabel.setTextColor(android.support.v4.content.ContextCompat.getColor(Face2GeneApplication.getAppContext(), R.color.textColorPrimary));
            }

            @Override
            public void onFailed() {
                showHeatMap();
                heatMapSwitch.setEnabled(false);
                heatMapLabel.setTextColor(android.support.v4.content.ContextCompat.getColor(Face2GeneApplication.getAppContext(), R.color.gray_25));
            }
        };
    }

    private void setupSwapButton() {
        swapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (compareView.swapImages())
                    isSwapped = !isSwapped;
            }
        });
    }

    /**
     * Example: with isSwapped false the right button opens similar images and the left opens case
     * photos; after a successful swap they trade. The switch is turned off first, which through
     * its listener restores the images before a new one is picked.
     */
    private View.OnClickListener createPickerClickListener(final boolean right) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImagePickerDialogFragment imagePicker;
                //Load image sources if needed
                if (caseImageSource == null)
                    loadImageSources();

                //Clear heat map flag?
                if (heatMapSwitch.isChecked())
                    heatMapSwitch.setChecked(false);

                //Create picker fragment
                if((right && !isSwapped) || (!right && isSwapped))
                    imagePicker = ImagePickerDialogFragment.newInstance(similarImageSource, PhotoSource.SOURCE_SIMILAR_IMAGES);
                else
                    imagePicker = ImagePickerDialogFragment.newInstance(caseImageSource, PhotoSource.SOURCE_CASE_PHOTOS);

                //Launch picker
                imagePicker.setOnImageSelectedListener(SyndromeCompareImagesFragment.this);
                imagePicker.show(SyndromeCompareImagesFragment.this.getChildFragmentManager(), "ImagePickerFragment");
            }
        };

    }

    private void setupHeatMapSwitch() {
        // Without a syndrome the switch is disabled and no listener is set. Turning it on passes
        // isSwapped so the heat map follows the current side order.
        if (syndrome == null || syndrome.getSyndrome() == null) {
            heatMapSwitch.setEnabled(false);
        } else {
            heatMapSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean switchOn) {
                    if (switchOn)
                        compareView.setAsHeatMap(isSwapped);
                    else
                        compareView.restoreImages();
                }
            });
        }
    }

    private void loadHeatMap() {
        // When the fragment is not active, no listener is set and nothing is loaded, so this
        // fragment never hides the progress bar or shows the switch.
        if (isActive()) {
            compareView.setHeatMapFailedListener(createHeatMapListener());
            compareView.loadImages(syndromeId);
        }
    }

    private void loadImageSources(){
        loadCaseImages();
        loadSimilarImages();
    }

    private void loadCaseImages(){
        caseImageSource = new ImagesAdapter(PhotoSource.SOURCE_CASE_PHOTOS, collectFrontalCaseImages());
    }

    private void loadSimilarImages(){
        List<PublicImage> similarImages = getParentSimilarImages();
        ReferenceImages refImages = getParentReferenceImages();
        // The reference list is built at this moment, so the heat map entry appears only if the
        // heat map was ready at the first picker click.
        List<Image> refImageList = buildReferenceImageList();
        similarImageSource = new ImagesAdapter(PhotoSource.SOURCE_SIMILAR_IMAGES, similarImages, refImages, refImageList);
    }

    /* ----------------------------------------- HELPERS ----------------------------------------- */

    /**
     * Collect frontal images from the case
     */
    private List<CaseImage> collectFrontalCaseImages() {
        // Keeps only frontalFace images. With no current case the result is an empty list, not
        // null.
        List<CaseImage> frontalList = new ArrayList<>();
        //Go through all case images and collect frontal face
        if (CaseRepository.getInstance().getCurrentCase() != null)
            for (CaseImage image : CaseRepository.getInstance().getCurrentCase().getImageList()) {
                if (image.getImageType() == PhotoSubject.frontalFace)
                    frontalList.add(image);
            }
        //Return collected images
        return frontalList;
    }

    private List<PublicImage> getParentSimilarImages() {
        // Returns null unless the parent is a SyndromeDetailsFragment whose onEditCase() result is
        // non-null; ImagesAdapter then receives null.
        if (getParentFragment() instanceof SyndromeDetailsFragment) {
            SyndromeDetailsFragment fragment = (SyndromeDetailsFragment) getParentFragment();
            if (fragment.onEditCase() != null) {
                return fragment.onEditCase().getSimilarImages();
            }
        }
        return null;
    }

    private ReferenceImages getParentReferenceImages(){
        if (getParentFragment() instanceof SyndromeDetailsFragment) {
            return ((SyndromeDetailsFragment) getParentFragment()).getReferenceImages();
        }
        return null;
    }

    private void showHeatMap() {
        heatMapProgress.setVisibility(View.GONE);
        heatMapSwitch.setVisibility(View.VISIBLE);
    }

    /**
     * Adds a single Image with a fixed id when the heat map is ready; otherwise the list is empty.
     */
    private List<Image> buildReferenceImageList(){
        //Build reference image list
        List<Image> referenceImages = new ArrayList<>();
        if (compareView.isHeatMapReady()) //Add heat map ref image
            referenceImages.add(new Image(-853));
        return referenceImages;
    }

    @Override
    public void onImageSelected(String imageUrl, PhotoSource source) {
        // Null URLs or a missing view are ignored. Example: a case photo with isSwapped false goes
        // left, and the same photo after a swap goes right; similar images do the opposite.
        // notifyIfReady is called after either side is set.
        if(imageUrl!=null && compareView!=null){
            if((source == PhotoSource.SOURCE_CASE_PHOTOS && !isSwapped) || (source == PhotoSource.SOURCE_SIMILAR_IMAGES && isSwapped))
                compareView.setLeftImageUrl(imageUrl);
            else
                compareView.setRightImageUrl(imageUrl);
            compareView.notifyIfReady();
        }
    }
}
