/*
 * Drives the syndrome details screen, reached from a case overview, against the server. frontal
 * gives a case a generated photo, openSyndrome writes a suggested syndrome into the server's case
 * and taps its row, and tabs waits for the child tabs; the tests call them in that order. The tabs
 * are used by index: 0 compares images, 1 lists typical features, 2 is the about page. The last
 * test gives a syndrome id the server lacks and expects the screen to close with a failure
 * message.
 */
package com.miterix.face2gene.fragments.clinic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.miterix.face2gene.Host;
import com.miterix.face2gene.R;
import com.miterix.face2gene.activities.MainActivity;
import com.miterix.face2gene.activities.WebViewActivity;
import com.miterix.face2gene.dialogs.DiagnosisDialog;
import com.miterix.face2gene.views.CompareImagesView;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SyndromeDetailsFragmentTest {
    @After
    public void tearDown() throws Exception {
        CaseOverviewFragmentTest.removeAdded();
    }

    /** Adds a frontal photo to the server's case, as the case's frontal image. */
    private static JsonObject frontal(JsonObject aCase) throws Exception {
        // BufferedImage starts all black; a 30 by 20 RGB image is encoded as JPEG bytes for the
        // server to store.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB), "jpg", out);
        // addImage returns the server's image object, and its image_id is copied into the case so
        // that the case names it as its frontal image.
        JsonObject image = Host.server().addImage(aCase, out.toByteArray(), "frontalFace");
        aCase.add("frontal_image_id", image.get("image_id"));
        return image;
    }

    /** Opens a case that the analysis suggested the syndrome for, and taps the syndrome's row on the overview. */
    private static MainActivity openSyndrome(JsonObject aCase, String syndromeId) throws Exception {
        // Gson's JsonParser reads this lenient JSON (unquoted keys, single quotes). Name and OMIM
        // id are fixed while syndrome_id varies, so an unknown id can be tried.
        aCase.add("suggested_syndromes", new JsonParser().parse("[{suggested_syndrome_id: 1, syndrome_id: '" + syndromeId
                + "', score: 0.8, scores: [0.8, 0.4], display_method: 'GESTALT_MATCH', syndrome: {syndrome_id: '" + syndromeId + "', syndrome_name: 'Noonan Syndrome', omim_id: '163950'}}]"));
        MainActivity activity = CaseOverviewFragmentTest.openCase(aCase.get("case_id").getAsInt());
        RecyclerView rows = CaseOverviewFragmentTest.rows(activity);
        // The overview's four rows, the selected syndromes' header, the suggested ones' header, then the syndrome.
        rows.scrollToPosition(6);
        assertTrue(Host.runUntil(() -> rows.findViewHolderForAdapterPosition(6) != null));
        ((ViewGroup) rows.findViewHolderForAdapterPosition(6).itemView).getChildAt(0).performClick();
        return activity;
    }

    /** The syndrome's details, with its three tabs made. */
    private static List<Fragment> tabs(MainActivity activity) throws Exception {
        assertTrue(Host.runUntil(() -> Host.shown(activity) instanceof SyndromeDetailsFragment
                && Host.shown(activity).getChildFragmentManager().getFragments().size() == 3));
        // Callers rely on this list's order: compare, typical features, about.
        return Host.shown(activity).getChildFragmentManager().getFragments();
    }

    /**
     * Reads the private rightImageUrl field of CompareImagesView by reflection, to see which image
     * the right side loads.
     */
    private static String rightImageUrl(View compareView) throws Exception {
        Field url = CompareImagesView.class.getDeclaredField("rightImageUrl");
        url.setAccessible(true);
        return (String) url.get(compareView);
    }

    @Test
    public void comparesTheCaseWithAReferenceCaseAndShowsTheSyndromeLinks() throws Exception {
        // Case 1521 carries syndrome 3001 as diagnosed, the same syndrome opened for case 1522, so
        // its image is expected among the picker's images.
        JsonObject reference = CaseOverviewFragmentTest.serverCase(1521, "ANALYZED");
        reference.add("selected_syndromes", new JsonParser().parse("[{selected_syndrome_id: 1, syndrome_id: '3001', diagnosis: 'DIAGNOSED'}]"));
        JsonObject referenceImage = frontal(reference);
        JsonObject aCase = CaseOverviewFragmentTest.serverCase(1522, "ANALYZED");
        frontal(aCase);
        MainActivity activity = openSyndrome(aCase, "3001");
        List<Fragment> tabs = tabs(activity);

        View compare = tabs.get(0).getView();
        Switch heatMap = compare.findViewById(R.id.compare_screen_heat_map_switch);
        // The heat map switch is waited for until it becomes enabled, the first sign that the
        // compare tab has loaded.
        assertTrue(Host.runUntil(heatMap::isEnabled));
        // The picker offers the reference images, and the heat map once its mask has loaded, as they are when it opens.
        CompareImagesView compareImages = compare.findViewById(R.id.compare_images_view);
        assertTrue(Host.runUntil(() -> ((SyndromeDetailsFragment) Host.shown(activity)).getReferenceImages() != null && compareImages.isHeatMapReady()));
        compare.findViewById(R.id.compare_screen_right_button).performClick();
        // The picker is added asynchronously to the compare tab's child fragment manager under the
        // tag ImagePickerFragment.
        assertTrue(Host.runUntil(() -> tabs.get(0).getChildFragmentManager().findFragmentByTag("ImagePickerFragment") != null));
        ImagePickerDialogFragment picker = (ImagePickerDialogFragment) tabs.get(0).getChildFragmentManager().findFragmentByTag("ImagePickerFragment");
        RecyclerView images = picker.getDialog().findViewById(R.id.image_picker_recycler_view);
        // More than four children means the four headers and at least one image row are laid out.
        assertTrue(Host.runUntil(() -> images.getChildCount() > 4));
        // The headers carry counts: two public images, one similar image of the user's, none from
        // the team, and one under Images.
        assertEquals("[Public images (2), My similar images (1), Team similar images (0), Images (1)]", CaseOverviewFragmentTest.texts(images).toString());
        // The reference case's image, under its header.
        images.getChildAt(4).performClick();
        // Picking the reference image points the right side at the aligned version of that image,
        // addressed by case 1521 and the image id.
        assertTrue(rightImageUrl(compareImages)
                .endsWith("/cases/1521/images/" + referenceImage.get("image_id") + "/aligned"));

        View about = tabs.get(2).getView();
        // The about text is asserted without a wait, so it must already be shown by the time tabs
        // returns.
        assertTrue(CaseOverviewFragmentTest.texts(about).contains("A developmental disorder with a typical face, short stature and heart defects."));
        about.findViewById(R.id.external_omim).performClick();
        // Robolectric records the started intent instead of launching it. The OMIM link must
        // target WebViewActivity and pass the page in the arg_url extra.
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://www.omim.org/entry/163950", page.getStringExtra("arg_url"));
        ((RecyclerView) about.findViewById(R.id.syndrome_photo_hlist)).getChildAt(1).findViewById(R.id.imageView).performClick();
        // Tapping the second photo opens a gallery dialog; idling runs the posted transaction so
        // the fragment manager lists it.
        shadowOf(Looper.getMainLooper()).idle();
        // The gallery is looked for in the manager that holds the tabs, not in the about tab's
        // child manager.
        assertTrue(tabs.get(2).getFragmentManager().getFragments().stream().anyMatch(PhotoGalleryDialogFragment.class::isInstance));

        activity.getToolbar().getMenu().performIdentifierAction(R.id.diagnose_action, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // Only the opening of the diagnosis dialog is checked, under the tag
        // DiagnoseDialogFragment in the details screen's child fragments.
        assertTrue(Host.shown(activity).getChildFragmentManager().findFragmentByTag("DiagnoseDialogFragment") instanceof DiagnosisDialog);
    }

    @Test
    public void aTypicalFeatureOpensItsDetailsAndIsMarkedPresentOnTheCase() throws Exception {
        JsonObject aCase = CaseOverviewFragmentTest.serverCase(1523, "ANALYZED");
        MainActivity activity = openSyndrome(aCase, "3001");
        RecyclerView features = tabs(activity).get(1).getView().findViewById(R.id.fragment_typical_features_recycler_view);
        // More than two children means both headers and at least one feature row are laid out.
        assertTrue(Host.runUntil(() -> features.getChildCount() > 2));
        // The selected features' header, the suggested ones' header, then Hypertelorism, which has a description.
        assertEquals("[Hypertelorism, HP:0000316]", CaseOverviewFragmentTest.texts(features.getChildAt(2)).toString());
        features.getChildAt(2).findViewById(R.id.feature_list_item).performClick();
        assertTrue(Host.runUntil(() -> Host.shown(activity) instanceof FeatureDetailFragment));
        FeatureDetailFragment details = (FeatureDetailFragment) Host.shown(activity);
        // The description appears after the details screen shows, so it is waited for.
        assertTrue(Host.runUntil(() -> CaseOverviewFragmentTest.texts(details.getView()).contains("Interpupillary distance above the 97th centile.")));
        // Marking the feature present must leave exactly one entry in the case's
        // selected_features, with is_present 1 and the feature's id, name and HPO id.
        details.presentCheckBox.performClick();
        assertTrue(Host.runUntil(() -> aCase.has("selected_features")));
        assertEquals(new JsonParser().parse("[{feature: {feature_id: 1101, feature_name: 'Hypertelorism', hpo_full_id: 'HP:0000316'}, is_present: 1}]"),
                aCase.get("selected_features"));
    }

    @Test
    public void aSyndromeThatTheServerDoesNotKnowLeavesItsDetails() throws Exception {
        // No syndrome with id 3999 is seeded on the server.
        MainActivity activity = openSyndrome(CaseOverviewFragmentTest.serverCase(1524, "ANALYZED"), "3999");
        // The failure is told, and the case's overview is back.
        assertTrue(Host.runUntil(() -> Host.shown(activity) instanceof CaseFragment && CaseOverviewFragmentTest.texts(activity.getWindow().getDecorView())
                .contains(activity.getString(R.string.general_failure_snack_bar_message))));
    }
}
