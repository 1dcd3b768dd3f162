package com.miterix.face2gene.fragments.clinic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.miterix.face2gene.Host;
import com.miterix.face2gene.R;
import com.miterix.face2gene.activities.MainActivity;
import com.miterix.face2gene.manager.CaseRepository;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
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
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics graphics = image.getGraphics();
        graphics.setColor(color);
        graphics.fillRect(0, 0, width, height);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    /** Adds a case of the clinician's to the server with a 60 x 80 frontal photo, then a 40 x 30 other one. */
    static JsonObject caseWithPhotos(int caseId) throws Exception {
        JsonObject aCase = CaseOverviewFragmentTest.serverCase(caseId, "PENDING");
        JsonObject frontal = Host.server().addImage(aCase, jpeg(60, 80, Color.RED), "frontalFace");
        Host.server().addImage(aCase, jpeg(40, 30, Color.BLUE), "other");
        aCase.add("frontal_image_id", frontal.get("image_id"));
        return aCase;
    }

    @After
    public void tearDown() throws Exception {
        CaseOverviewFragmentTest.removeAdded();
    }

    /** Signs in and opens the case through a tap on its row in the dashboard's list. */
    static MainActivity openCase(int caseId) throws Exception {
        MainActivity activity = Host.signedIn("clinician@example.org", "clinic-pass-1");
        RecyclerView list = activity.findViewById(R.id.case_list_recycler_view);
        List<Integer> listed = new ArrayList<>();
        assertTrue(Host.runUntil(() -> {
            listed.clear();
            CaseRepository.getInstance().getCases().forEach(aCase -> listed.add(aCase.getCaseId()));
            return listed.contains(caseId);
        }));
        list.scrollToPosition(listed.indexOf(caseId));
        assertTrue(Host.runUntil(() -> list.findViewHolderForAdapterPosition(listed.indexOf(caseId)) != null));
        list.findViewHolderForAdapterPosition(listed.indexOf(caseId)).itemView.performClick();
        assertTrue(Host.runUntil(() -> Host.shown(activity) instanceof CaseFragment));
        return activity;
    }

    /** Opens the case's photos and files through the overview's photos row; the list once it shows the given count. */
    static RecyclerView photos(MainActivity activity, int count) throws Exception {
        assertTrue(Host.runUntil(() -> activity.findViewById(R.id.fragment_case_overview_recycler_view) != null));
        RecyclerView overview = activity.findViewById(R.id.fragment_case_overview_recycler_view);
        assertTrue(Host.runUntil(() -> overview.getChildCount() > 1));
        overview.getChildAt(1).performClick();
        assertTrue(Host.runUntil(() -> activity.findViewById(R.id.case_photos_recycler_view) != null));
        RecyclerView photos = activity.findViewById(R.id.case_photos_recycler_view);
        assertTrue(Host.runUntil(() -> photos.getChildCount() == count));
        return photos;
    }

    /** Taps the row's delete button and confirms. */
    private static void delete(RecyclerView photos, int row) throws Exception {
        photos.getChildAt(row).findViewById(R.id.delete_photo_btn).performClick();
        Host.runUntil(() -> false);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void listsPhotosAndFilesDeletesThemAndAddsFromGalleryOrCamera() throws Exception {
        JsonObject aCase = caseWithPhotos(1001);
        Host.server().addDocument(aCase, "%PDF-1.4".getBytes(), "report.pdf");
        MainActivity activity = openCase(1001);
        RecyclerView photos = photos(activity, 3);

        delete(photos, 1);
        assertTrue(Host.runUntil(() -> aCase.getAsJsonArray("images").size() == 1 && photos.getChildCount() == 2));
        delete(photos, 1);
        assertTrue(Host.runUntil(() -> aCase.getAsJsonArray("documents").size() == 0 && photos.getChildCount() == 1));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        shadowOf(activity).clickMenuItem(R.id.menu_open_gallery);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());

        shadowOf(activity).clickMenuItem(R.id.menu_open_camera);
        assertTrue(Host.runUntil(() -> Host.shown(activity) instanceof CameraFragment));
        assertEquals("Images Ready for existing Case", Host.shown(activity).getArguments().getString("BROADCAST_TYPE"));
    }

    @Test
    public void aPhotoThatTheServerFailsToDeleteComesBack() throws Exception {
        JsonObject aCase = caseWithPhotos(1004);
        RecyclerView photos = photos(openCase(1004), 2);
        aCase.getAsJsonArray("images").remove(1);

        delete(photos, 1);
        String failed = RuntimeEnvironment.getApplication().getString(R.string.general_failure_snack_bar_message);
        assertTrue(Host.runUntil(() -> failed.equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(2, photos.getAdapter().getItemCount());
        assertEquals(2, CaseRepository.getInstance().getCurrentCase().getImageList().size());
    }
}
