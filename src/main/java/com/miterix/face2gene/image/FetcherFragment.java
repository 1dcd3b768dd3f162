/*
 * Guards a gallery pick behind the storage permission, imports the picked images through
 * GalleryUtils and announces the outcome with a local broadcast. startActivityForResult is
 * intercepted: it saves the intent and request code and asks the hosting MainScreenView to request
 * permissions. The StringArrayStore callbacks then act on the outcome: clearValues launches the
 * saved intent, setValues offers a retry, and addValues reports a final refusal. In
 * onActivityResult, success broadcasts on the action string given at creation, failure clears
 * ImageBufferPool and shows an error, and cancellation discards the current case. isStarted tracks
 * onStart and onStop so fragment removal is only committed while started.
 */
package com.miterix.face2gene.image;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import com.miterix.face2gene.R;
import com.miterix.face2gene.capture.ImageBufferPool;
import com.miterix.face2gene.listeners.MainScreenView;
import com.miterix.face2gene.listeners.StringArrayStore;
import com.miterix.face2gene.manager.CaseRepository;

import io.intercom.android.sdk.Intercom;

public class FetcherFragment extends Fragment implements StringArrayStore {

    /**
     * requestCode and retryIntent hold nothing until startActivityForResult stores them;
     * clearValues replays them.
     */
    private int requestCode;
    private Intent retryIntent;
    /**
     * Committing a fragment transaction after state is saved throws, so gallery-fragment removal
     * is skipped while this is false.
     */
    private boolean isStarted = false;

    /**
     * The action string stored here is the broadcast action that broadcastResult sends later.
     */
    public static FetcherFragment newInstance(String intentFilter) {
        FetcherFragment fragment = new FetcherFragment();
        Bundle args = new Bundle();
        args.putString("BROADCAST_ARG", intentFilter);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Also stores a case id, which broadcastResult copies into the broadcast as an extra.
     */
    public static FetcherFragment newInstanceWithCase(String intentFilter, int caseId) {
        FetcherFragment fragment = new FetcherFragment();
        Bundle args = new Bundle();
        args.putString("BROADCAST_ARG", intentFilter);
        args.putInt("case_id_extra", caseId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Sends nothing when there are no arguments or no action string.
     */
    private void broadcastResult() {
        Bundle args = getArguments();

        if (args != null) {
            String intentFilter = args.getString("BROADCAST_ARG");

            if (intentFilter != null) {
                Intent update = new Intent(intentFilter);
                if (args.containsKey("case_id_extra")) {
                    int caseId = args.getInt("case_id_extra");

                    update.putExtra("case_id_extra", caseId);
                }

                // Only this exact action also gets arg_is_new_instance set to true.
                if (intentFilter.equals("Images Ready for new Case")) {
                    update.putExtra("arg_is_new_instance", true);
                }

                // A local broadcast reaches only receivers registered in this process.
                android.support.v4.content.LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(update);
            }
        }
    }
    @Override
    public void onStart() {
        super.onStart();
        isStarted = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        isStarted = false;
    }

    /**
     * Launching is deferred: the real launch happens only in clearValues, through super. If no
     * activity is attached, the intent is saved but nothing is requested.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        this.retryIntent = intent;
        this.requestCode = requestCode;
        if (getActivity() != null) {
            ((MainScreenView) getActivity()).requestPermissions(this, true);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("FetcherFragment", "onActivityResult()");
        // Only request code 1000 with RESULT_OK starts an import.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {

            GalleryUtils.fetchFromIntent(getContext(), data, new GalleryUtils.GalleryCallback() {
                @Override
                public void onComplete(boolean isSuccess) {
                    // The callback can arrive after detach or while the activity is finishing.
                    // Returning early keeps the fragment manager and dialogs from being used on a
                    // dead host.
                    if (!isAdded() || getActivity() == null || getActivity().isFinishing())
                        return;
                    if (isStarted) {
                        // Removes whatever fragment is registered under this tag, if any.
                        Fragment gF = getFragmentManager().findFragmentByTag("GalleryFetcherFragment");
                        if (gF != null) {
                            getFragmentManager().beginTransaction()
                                    .remove(gF)
                                    .commit();
                        }
                    }
                    if (!isSuccess) {
                        showGalleryError();
                    } else {
                        broadcastResult();
                    }
                }

                @Override
                public void onError() {
                    if (!isAdded() || getActivity() == null || getActivity().isFinishing())
                        return;
                    if (isStarted) {
                        Fragment gF = getFragmentManager().findFragmentByTag("GalleryFetcherFragment");
                        if (gF != null) {
                            getFragmentManager().beginTransaction()
                                    .remove(gF)
                                    .commit();
                        }
                    }

                    showGalleryError();
                }
            });

        } else if (resultCode == Activity.RESULT_CANCELED) {
            // cancel the data request
            CaseRepository.getInstance().getCaseList().discardCurrentCase();
        } else {
            // Any other combination, such as RESULT_OK with a different request code, goes to the
            // default handling.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The permission list, a single storage read permission.
     */
    @Override
    public String[] getValues() {
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
    }

    /**
     * Offers a retry that asks the host again, passing false where the first request passed true.
     * There is no negative button, so dismissing the dialog does nothing further.
     */
    @Override
    public void setValues(String[] permissions) {
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        alert.setTitle(R.string.permission_request_failed)
                .setMessage(R.string.storage_permission_continue)
                .setPositiveButton(R.string.retry, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (getActivity() != null) {
                            ((MainScreenView) getActivity()).requestPermissions(FetcherFragment.this, false);
                        }
                    }
                });

        alert.show();
    }

    @Override
    public void clearValues() {
        // Calls super to bypass this class's override. Calling the override would trigger another
        // permission request instead of launching.
        super.startActivityForResult(retryIntent, requestCode);
    }

    /**
     * Informs only; OK has no listener and nothing is retried.
     */
    @Override
    public void addValues(String[] permissions) {
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        alert.setTitle(R.string.permission_request_failed)
                .setMessage(R.string.storage_permission_stop)
                .setPositiveButton(R.string.ok, null);

        alert.show();
    }

    /**
     * Clears the shared ImageBufferPool before showing the error dialog.
     */
    private void showGalleryError() {
        ImageBufferPool.getInstance().clear();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.error)
                .setMessage(R.string.error_gallery)
                .setPositiveButton(android.R.string.yes, null)
                .setNegativeButton(R.string.contact_support, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The contact-support button opens the Intercom messenger.
                        Intercom.client().displayMessenger();
                    }
                });
        builder.show();
    }
}
