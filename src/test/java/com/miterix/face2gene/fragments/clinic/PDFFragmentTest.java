package com.miterix.face2gene.fragments.clinic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.miterix.face2gene.Face2GeneApplication;
import com.miterix.face2gene.Host;
import com.miterix.face2gene.activities.MainActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PDFFragmentTest {
    /** A one-page PDF: its three objects, their cross-reference table and the trailer. */
    private static byte[] pdf() {
        String[] objects = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 200 100] >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 4\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size 4 /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.US_ASCII);
    }

    @After
    public void tearDown() throws Exception {
        CaseOverviewFragmentTest.removeAdded();
    }

    @Test
    public void aDocumentTapSavesThePdfAndHandsItToTheViewer() throws Exception {
        JsonObject aCase = CasePhotosFragmentTest.caseWithPhotos(1003);
        byte[] pdf = pdf();
        Host.server().addDocument(aCase, pdf, "report-1003.pdf");
        MainActivity activity = CasePhotosFragmentTest.openCase(1003);
        RecyclerView photos = CasePhotosFragmentTest.photos(activity, 3);

        photos.getChildAt(2).performClick();
        assertTrue(Host.runUntil(() -> Host.shown(activity) instanceof PDFFragment));
        PDFFragment screen = (PDFFragment) Host.shown(activity);
        assertTrue(Host.runUntil(() -> screen.pdfProgress.getVisibility() == View.GONE));
        File saved = new File(Face2GeneApplication.getInstance().getDocumentsDirectory(), "report-1003.pdf");
        assertArrayEquals(pdf, Files.readAllBytes(saved.toPath()));
    }
}
