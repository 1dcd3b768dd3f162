package com.miterix.face2gene.fragments.clinic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.databinding.DataBindingUtil;
import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.miterix.face2gene.Host;
import com.miterix.face2gene.R;
import com.miterix.face2gene.activities.MainActivity;
import com.miterix.face2gene.databinding.FragmentCaseOverviewBinding;
import com.miterix.face2gene.dialogs.AgePickerDialogFragment;
import com.miterix.face2gene.image.ImageSize;
import com.miterix.face2gene.models.CaseImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhotoGalleryDialogFragmentTest {
    /** The gallery's page of the image with the given id, once the pager has made it. */
    private static View page(ViewPager pager, int imageId) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            Object image = pager.getChildAt(i).getTag();
            if (image instanceof CaseImage && ((CaseImage) image).getImageId() == imageId) {
                return pager.getChildAt(i);
            }
        }
        return null;
    }

    @After
    public void tearDown() throws Exception {
        CaseOverviewFragmentTest.removeAdded();
    }

    @Test
    public void theFrontalPhotoOpensTheGalleryToCropRotateAnalyseAndDatePhotos() throws Exception {
        JsonObject aCase = CasePhotosFragmentTest.caseWithPhotos(1002);
        int frontal = aCase.get("frontal_image_id").getAsInt();
        int other = frontal + 1;
        MainActivity activity = CasePhotosFragmentTest.openCase(1002);
        assertTrue(Host.runUntil(() -> activity.findViewById(R.id.fragment_case_overview_recycler_view) != null));
        FragmentCaseOverviewBinding overview = DataBindingUtil.findBinding(activity.findViewById(R.id.fragment_case_overview_recycler_view));
        overview.photoImage.performClick();
        Fragment overviewFragment = ((CaseFragment) Host.shown(activity)).getChildFragmentManager().getFragments().get(0);
        assertTrue(Host.runUntil(() -> overviewFragment.getChildFragmentManager().findFragmentByTag("PhotoGalleryFragment") != null));
        PhotoGalleryDialogFragment gallery = (PhotoGalleryDialogFragment) overviewFragment.getChildFragmentManager().findFragmentByTag("PhotoGalleryFragment");
        ViewPager pager = gallery.getDialog().findViewById(R.id.galleryPager);
        assertTrue(Host.runUntil(() -> page(pager, frontal) != null && page(pager, other) != null));

        // The photo comes through the API's client, with the session's cookie.
        CropImageView crop = page(pager, frontal).findViewById(R.id.crop_image_view);
        assertTrue(Host.runUntil(() -> crop.getTag() != null));
        assertEquals(80, ((ImageSize) crop.getTag()).getHeight());
        page(pager, frontal).findViewById(R.id.photo_details_edit_photo_btn).performClick();
        Host.runUntil(() -> false);
        page(pager, frontal).findViewById(R.id.rotate_right_btn).performClick();
        crop.setCropRect(new Rect(0, 0, 30, 40));
        page(pager, frontal).findViewById(R.id.done_edit_btn).performClick();
        JsonObject frontalImage = aCase.getAsJsonArray("images").get(0).getAsJsonObject();
        assertTrue(Host.runUntil(() -> frontalImage.has("user_crop")));
        assertEquals("{\"top\":0.0,\"left\":0.0,\"width\":0.5,\"height\":0.5,\"degree\":90}", frontalImage.get("user_crop").toString());

        page(pager, other).findViewById(R.id.photo_analysis_set_analysed).performClick();
        assertTrue(Host.runUntil(() -> aCase.get("frontal_image_id").getAsInt() == other && aCase.get("reanalyze").getAsBoolean()));

        TextView age = page(pager, other).findViewById(R.id.photo_age_in_photo_value);
        age.performClick();
        Host.runUntil(() -> false);
        AgePickerDialogFragment picker = (AgePickerDialogFragment) gallery.getFragmentManager().findFragmentByTag("dialog");
        ((NumberPicker) picker.getDialog().findViewById(R.id.picker_years)).setValue(3);
        ((NumberPicker) picker.getDialog().findViewById(R.id.picker_months)).setValue(4);
        ((AlertDialog) picker.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        JsonObject otherImage = aCase.getAsJsonArray("images").get(1).getAsJsonObject();
        assertTrue(Host.runUntil(() -> "3y 4m".equals(age.getText().toString()) && otherImage.has("age_years")));
        assertEquals("3", otherImage.get("age_years").getAsString());
    }
}
