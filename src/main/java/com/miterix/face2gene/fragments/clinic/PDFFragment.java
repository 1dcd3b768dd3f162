/*
 * Shows one case document as a PDF. The Document given to newInstance is read back from the
 * fragment arguments and downloaded through the shared api service. The response body is written
 * into the application's documents directory on a background AsyncTask, and the file is then
 * loaded into the bound PDFView. Control runs from onCreateView to fetchDocumentFile, whose
 * Retrofit callback starts the save task; its onPostExecute calls showPdf on the main thread.
 * isActive is checked when the response arrives and again after the save, because the fragment may
 * be gone after either wait.
 */
package com.miterix.face2gene.fragments.clinic;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.miterix.face2gene.Face2GeneApplication;
import com.miterix.face2gene.R;
import com.miterix.face2gene.fragments.BaseFragment;
import com.miterix.face2gene.models.Document;
import com.github.barteksc.pdfviewer.PDFView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * use the {@link PDFFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class PDFFragment extends BaseFragment {

    /**
     * Bundle key that newInstance writes and loadDocumentArgument reads.
     */
    private static final String ARG_DOCUMENT = "arg_document";
    private static final String TAG = "PDFFragment";

    @BindView(R.id.pdf_view) public PDFView pdfView;
    @BindView(R.id.pdf_progress) public ProgressBar pdfProgress;
    private Document document;

    /**
     * The document goes into the arguments bundle as a Serializable, so the framework can restore
     * it when it recreates the fragment.
     */
    public static PDFFragment newInstance(Document document) {
        PDFFragment fragment = new PDFFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_DOCUMENT, document);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_pdf, container, false);
        // Binding has to happen before the fetch starts, because showPdf and hidePdfProgress later
        // use the bound views.
        ButterKnife.bind(this, v);

        loadDocumentArgument();
        // With no document there is nothing to download, so the fragment asks to be cancelled and
        // returns the bare layout.
        if (document == null) {
            onCancel();
            return v;
        }

        notifyListener(document.getDocumentName());
        fetchDocumentFile();

        return v;
    }

    /**
     * Leaves document null when there are no arguments or the key is absent, and onCreateView then
     * cancels.
     */
    private void loadDocumentArgument() {
        if (getArguments() != null && getArguments().containsKey(ARG_DOCUMENT)) {
            document = (Document) getArguments().getSerializable(ARG_DOCUMENT);
        }
    }

    private void fetchDocumentFile() {
        api.downloadDocument(document.getCaseId(), document.getDocumentId()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
                // A failed status or an inactive fragment only logs here, so no file is written
                // and the progress bar stays visible.
                if (!isActive() || !response.isSuccessful()) {
                    Log.d(TAG, "server contact failed");
                } else {
                    Log.d(TAG, "server contacted and has file");

                    // The response is final so the background task can read its body, and the disk
                    // write runs off the main thread.
                    new AsyncTask<Void, Void, File>() {
                        @Override
                        protected File doInBackground(Void... voids) {
                            return saveResponseBody(response.body());
                        }

                        @Override
                        protected void onPostExecute(File file) {
                            onFileSaved(file);
                        }

                        protected void onFileSaved(File file) {
                            super.onPostExecute(file);
                            // The save may finish after the user has left, so the views are not
                            // touched then. A null file, which means no directory or an I/O error,
                            // also leaves the progress bar showing.
                            if (!isActive()) {
                                return;
                            }
                            if (file != null) {
                                showPdf(file);
                            }
                        }
                    }.execute();
                }

            }

            // Network failures are only logged, and the progress bar keeps showing.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e(TAG, "error");
            }
        });
    }

    /**
     * Copies the body into the output file in 4096-byte chunks and returns the file. It returns
     * null when there is no directory, when a read or write fails, or when closing a stream fails,
     * because the null returned in finally replaces the earlier return. Example: a 10000-byte body
     * is written as 4096, 4096 and 1808 bytes, logging 4096, 8192 and 10000 of 10000.
     */
    private File saveResponseBody(ResponseBody body) {
        File file = getOutputFile();
        if (file == null) {
            return null;
        }

        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            byte[] fileReader = new byte[4096];
            long fileSize = body.contentLength();
            long fileSizeDownloaded = 0;
            inputStream = body.byteStream();
            outputStream = new FileOutputStream(file);
            while (true) {
                int read = inputStream.read(fileReader);
                if (read == -1) {
                    break;
                }

                outputStream.write(fileReader, 0, read);

                fileSizeDownloaded += read;

                Log.d(TAG, "file download: " + fileSizeDownloaded + " of " + fileSize);
            }
            outputStream.flush();
            return file;
        } catch (IOException e) {
            return null;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                return null;
            }
        }
    }

    /**
     * The file is named after the document name, so a later download with the same name overwrites
     * the earlier file.
     */
    private File getOutputFile() {
        File directory = Face2GeneApplication.getInstance().getDocumentsDirectory();

        if (directory != null) {
            return new File(directory, document.getDocumentName());
        }

        return null;
    }

    /**
     * The progress bar is hidden even when the file is null; hidePdfProgress does its own isActive
     * check.
     */
    private void showPdf(File pdfFile) {
        hidePdfProgress();
        if (pdfFile != null) {
            pdfView.fromFile(pdfFile).load();
        }
    }

    private void hidePdfProgress() {
        if (!isActive()) {
            return;
        }
        pdfProgress.setVisibility(View.GONE);
    }

}
