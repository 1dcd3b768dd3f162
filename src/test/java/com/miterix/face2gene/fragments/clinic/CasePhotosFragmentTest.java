/*
 * Tests a case's photos and files screen and its photo gallery. It lists items, deletes them with
 * a rollback when the server fails, starts the gallery picker or the camera, saves and opens a
 * PDF, and crops, rotates, analyses and dates photos. The test images are real JPEGs drawn with
 * java.awt and written by ImageIO, and the PDF is assembled by hand. Both are added to Host's
 * server on a case seeded through CaseOverviewFragmentTest, so its tearDown removes them. Cases
 * are opened from the dashboard's list and not from the search, and the photos screen is reached
 * through the overview's row 1.
 */
package com.miterix.face2gene.fragments.clinic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.miterix.face2gene.Face2GeneApplication;
import com.miterix.face2gene.Host;
import com.miterix.face2gene.R;
import com.miterix.face2gene.activities.MainActivity;
import com.miterix.face2gene.databinding.FragmentCaseOverviewBinding;
import com.miterix.face2gene.dialogs.AgePickerDialogFragment;
import com.miterix.face2gene.image.ImageSize;
import com.miterix.face2gene.manager.CaseRepository;
import com.miterix.face2gene.models.CaseImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CasePhotosFragmentTest {
    /** A JPEG of the given size in one colour. */
    private static byte[] jpeg(int width, int height, Color color) throws Exception {
        // JPEG has no alpha channel, so the image is made as RGB before being filled with one
        // colour.
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics graphics = image.getGraphics();
        graphics.setColor(color);
        graphics.fillRect(0, 0, width, height);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    /** Adds a case of the clinician's to the server with a 60 x 80 frontal photo, then a 40 x 30 other one. */
    private static JsonObject caseWithPhotos(int caseId) throws Exception {
        JsonObject aCase = CaseOverviewFragmentTest.serverCase(caseId, "PENDING");
        // The frontal photo is added first, so it is images[0] on the server. The test taking the
        // gallery path counts the other photo's id as the frontal id plus one.
        JsonObject frontal = Host.server().addImage(aCase, jpeg(60, 80, Color.RED), "frontalFace");
        Host.server().addImage(aCase, jpeg(40, 30, Color.BLUE), "other");
        // Marks the first image as the case's frontal one, which the overview's photo opens in the
        // gallery.
        aCase.add("frontal_image_id", frontal.get("image_id"));
        return aCase;
    }

    @After
    public void tearDown() throws Exception {
        CaseOverviewFragmentTest.removeAdded();
    }

    /** Signs in and opens the case through a tap on its row in the dashboard's list. */
    private static MainActivity openCase(int caseId) throws Exception {
        MainActivity activity = Host.signedIn("clinician@example.org", "clinic-pass-1");
        RecyclerView list = activity.findViewById(R.id.case_list_recycler_view);
        List<Integer> listed = new ArrayList<>();
        // The ids are gathered again on each poll, so the index used below is from the loaded
        // list.
        assertTrue(Host.runUntil(() -> {
            listed.clear();
            CaseRepository.getInstance().getCases().forEach(aCase -> listed.add(aCase.getCaseId()));
            return listed.contains(caseId);
        }));
        // Scrolls so the case's row is laid out. findViewHolderForAdapterPosition gives null for
        // rows that are not laid out.
        list.scrollToPosition(listed.indexOf(caseId));
        assertTrue(Host.runUntil(() -> list.findViewHolderForAdapterPosition(listed.indexOf(caseId)) != null));
        list.findViewHolderForAdapterPosition(listed.indexOf(caseId)).itemView.performClick();
        assertTrue(Host.runUntil(() -> Host.shown(activity) instanceof CaseFragment));
        return activity;
    }

    /** Opens the case's photos and files through the overview's photos row; the list once it shows the given count. */
    private static RecyclerView photos(MainActivity activity, int count) throws Exception {
        assertTrue(Host.runUntil(() -> activity.findViewById(R.id.fragment_case_overview_recycler_view) != null));
        RecyclerView overview = activity.findViewById(R.id.fragment_case_overview_recycler_view);
        assertTrue(Host.runUntil(() -> overview.getChildCount() > 1));
        // Child 1 of the overview is the photos and files row.
        overview.getChildAt(1).performClick();
        assertTrue(Host.runUntil(() -> activity.findViewById(R.id.case_photos_recycler_view) != null));
        RecyclerView photos = activity.findViewById(R.id.case_photos_recycler_view);
        // The count covers images and documents together, for example two photos and one document
        // make three rows.
        assertTrue(Host.runUntil(() -> photos.getChildCount() == count));
        return photos;
    }

    /** Taps the row's delete button and confirms. */
    private static void delete(RecyclerView photos, int row) throws Exception {
        photos.getChildAt(row).findViewById(R.id.delete_photo_btn).performClick();
        // Idling lets the confirmation dialog show before its positive button is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void listsPhotosAndFilesDeletesThemAndAddsFromGalleryOrCamera() throws Exception {
        JsonObject aCase = caseWithPhotos(1001);
        // Only a PDF header is needed here, since this document is deleted and never opened.
        Host.server().addDocument(aCase, "%PDF-1.4".getBytes(), "report.pdf");
        MainActivity activity = openCase(1001);
        RecyclerView photos = photos(activity, 3);

        // Rows go frontal photo, other photo, document. The first delete at row 1 removes the
        // other photo, leaving one image. The document then moves up to row 1 and the second
        // delete removes it.
        delete(photos, 1);
        assertTrue(Host.runUntil(() -> aCase.getAsJsonArray("images").size() == 1 && photos.getChildCount() == 2));
        delete(photos, 1);
        assertTrue(Host.runUntil(() -> aCase.getAsJsonArray("documents").size() == 0 && photos.getChildCount() == 1));

        // With the read permission granted, the gallery item starts the content picker straight
        // away instead of asking for permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        shadowOf(activity).clickMenuItem(R.id.menu_open_gallery);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());

        shadowOf(activity).clickMenuItem(R.id.menu_open_camera);
        assertTrue(Host.runUntil(() -> Host.shown(activity) instanceof CameraFragment));
        // The camera screen is told that its images go to an existing case.
        assertEquals("Images Ready for existing Case", Host.shown(activity).getArguments().getString("BROADCAST_TYPE"));
    }

    @Test
    public void aPhotoThatTheServerFailsToDeleteComesBack() throws Exception {
        JsonObject aCase = caseWithPhotos(1004);
        RecyclerView photos = photos(openCase(1004), 2);
        // The second image is gone from the server, so deleting its row fails. The failure toast
        // appears, and the photo stays in both the adapter and the current case.
        aCase.getAsJsonArray("images").remove(1);

        delete(photos, 1);
        String failed = RuntimeEnvironment.getApplication().getString(R.string.general_failure_snack_bar_message);
        assertTrue(Host.runUntil(() -> failed.equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(2, photos.getAdapter().getItemCount());
        assertEquals(2, CaseRepository.getInstance().getCurrentCase().getImageList().size());
    }

    /** A one-page PDF: its three objects, their cross-reference table and the trailer. */
    private static byte[] pdf() {
        // Three objects: the catalog, a page tree with one kid, and one page of 200 by 100.
        String[] objects = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 200 100] >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        // Entry 0 is the free head of the list, with generation 65535. Every xref entry is 20
        // bytes: a 10-digit offset, a space, a 5-digit generation, a space, "n" or "f", a space
        // and a newline.
        StringBuilder xref = new StringBuilder("xref\n0 4\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            // Each object's offset is the text length before the object is appended. The output is
            // ASCII, so characters and bytes agree, and object 1 starts at 9, after the 9-byte
            // header.
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        // startxref must give the byte offset of the "xref" line, which is where the objects end.
        int start = pdf.length();
        // Size 4 counts the three objects plus the free entry 0.
        pdf.append(xref).append("trailer\n<< /Size 4 /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.US_ASCII);
    }


    @Test
    public void aDocumentTapSavesThePdfAndHandsItToTheViewer() throws Exception {
        JsonObject aCase = caseWithPhotos(1003);
        byte[] pdf = pdf();
        Host.server().addDocument(aCase, pdf, "report-1003.pdf");
        MainActivity activity = openCase(1003);
        RecyclerView photos = photos(activity, 3);

        // Row 2 is the document, after the two photos.
        photos.getChildAt(2).performClick();
        assertTrue(Host.runUntil(() -> Host.shown(activity) instanceof PDFFragment));
        PDFFragment screen = (PDFFragment) Host.shown(activity);
        // The progress bar hides once the download is done, and the saved file must then match the
        // uploaded bytes exactly.
        assertTrue(Host.runUntil(() -> screen.pdfProgress.getVisibility() == View.GONE));
        File saved = new File(Face2GeneApplication.getInstance().getDocumentsDirectory(), "report-1003.pdf");
        assertArrayEquals(pdf, Files.readAllBytes(saved.toPath()));
    }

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


    @Test
    public void theFrontalPhotoOpensTheGalleryToCropRotateAnalyseAndDatePhotos() throws Exception {
        JsonObject aCase = caseWithPhotos(1002);
        int frontal = aCase.get("frontal_image_id").getAsInt();
        // Relies on the server giving the second image the next id after the frontal one.
        int other = frontal + 1;
        MainActivity activity = openCase(1002);
        assertTrue(Host.runUntil(() -> activity.findViewById(R.id.fragment_case_overview_recycler_view) != null));
        FragmentCaseOverviewBinding overview = DataBindingUtil.findBinding(activity.findViewById(R.id.fragment_case_overview_recycler_view));
        overview.photoImage.performClick();
        Fragment overviewFragment = ((CaseFragment) Host.shown(activity)).getChildFragmentManager().getFragments().get(0);
        // The gallery is a dialog fragment tagged "PhotoGalleryFragment" in the overview's child
        // fragment manager.
        assertTrue(Host.runUntil(() -> overviewFragment.getChildFragmentManager().findFragmentByTag("PhotoGalleryFragment") != null));
        PhotoGalleryDialogFragment gallery = (PhotoGalleryDialogFragment) overviewFragment.getChildFragmentManager().findFragmentByTag("PhotoGalleryFragment");
        ViewPager pager = gallery.getDialog().findViewById(R.id.galleryPager);
        assertTrue(Host.runUntil(() -> page(pager, frontal) != null && page(pager, other) != null));

        // The photo comes through the API's client, with the session's cookie.
        CropImageView crop = page(pager, frontal).findViewById(R.id.crop_image_view);
        assertTrue(Host.runUntil(() -> crop.getTag() != null));
        // The tag holds the loaded image's size, and 80 is the frontal JPEG's height.
        assertEquals(80, ((ImageSize) crop.getTag()).getHeight());
        page(pager, frontal).findViewById(R.id.photo_details_edit_photo_btn).performClick();
        // Idling lets edit mode lay out its controls before they are tapped.
        shadowOf(Looper.getMainLooper()).idle();
        page(pager, frontal).findViewById(R.id.rotate_right_btn).performClick();
        // On the 60 x 80 photo, a 30 x 40 rect from the corner is half of each side. That gives
        // left and top 0 with width and height 0.5, and one right rotation gives degree 90.
        crop.setCropRect(new Rect(0, 0, 30, 40));
        page(pager, frontal).findViewById(R.id.done_edit_btn).performClick();
        JsonObject frontalImage = aCase.getAsJsonArray("images").get(0).getAsJsonObject();
        assertTrue(Host.runUntil(() -> frontalImage.has("user_crop")));
        assertEquals("{\"top\":0.0,\"left\":0.0,\"width\":0.5,\"height\":0.5,\"degree\":90}", frontalImage.get("user_crop").toString());

        // Marking the other photo as analysed makes it the frontal image and flags the case for
        // reanalysis.
        page(pager, other).findViewById(R.id.photo_analysis_set_analysed).performClick();
        assertTrue(Host.runUntil(() -> aCase.get("frontal_image_id").getAsInt() == other && aCase.get("reanalyze").getAsBoolean()));

        TextView age = page(pager, other).findViewById(R.id.photo_age_in_photo_value);
        age.performClick();
        // The age picker is shown tagged "dialog" in the gallery's own fragment manager.
        assertTrue(Host.runUntil(() -> gallery.getFragmentManager().findFragmentByTag("dialog") != null));
        AgePickerDialogFragment picker = (AgePickerDialogFragment) gallery.getFragmentManager().findFragmentByTag("dialog");
        ((NumberPicker) picker.getDialog().findViewById(R.id.picker_years)).setValue(3);
        ((NumberPicker) picker.getDialog().findViewById(R.id.picker_months)).setValue(4);
        ((AlertDialog) picker.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        JsonObject otherImage = aCase.getAsJsonArray("images").get(1).getAsJsonObject();
        // Picking 3 years and 4 months shows "3y 4m", and the server's image stores age_years as
        // 3.
        assertTrue(Host.runUntil(() -> "3y 4m".equals(age.getText().toString()) && otherImage.has("age_years")));
        assertEquals("3", otherImage.get("age_years").getAsString());
    }
}
