package com.miterix.face2gene.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.inputmethod.InputMethodManager;

import com.miterix.face2gene.Face2GeneApplication;
import com.miterix.face2gene.api.API;
import com.miterix.face2gene.analytics.AnalyticsUtils;
import com.miterix.face2gene.enums.DiagnosisStatus;
import com.miterix.face2gene.listeners.CancelListener;
import com.miterix.face2gene.listeners.MainScreenView;
import com.miterix.face2gene.manager.CaseRepository;

import java.util.List;

/**
 * Base for screens hosted by an activity that implements MainScreenView. The host is captured in
 * onAttach and cleared in onDestroy. Helpers such as replaceFragment, submitList and the progress
 * calls forward to it only while it is set, and silently do nothing otherwise. Lifecycle callbacks
 * keep a started flag between onStart and onStop and a Session object between onActivityCreated
 * and onDestroy. Static helpers forward analytics to AnalyticsUtils.
 */
public abstract class BaseFragment<T extends MainScreenView> extends Fragment implements CancelListener {

    protected T listener;
    protected API api = Face2GeneApplication.getApiService();

    private Session session;
    private boolean started = false;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The cast to T is unchecked, so it fails only when the context is not a MainScreenView;
        // the exception is swallowed and listener stays null.
        try{
            listener = (T) context;
        }catch (ClassCastException classCastException){

        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // hasSession reports true from here until onDestroy clears it.
        session = new Session();
        setHasOptionsMenu(true);
    }

    @Override
    public void onStart() {
        super.onStart();
        started = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        started = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        listener = null;
        session = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removing the view restores the host's search bar through onViewCleared.
        onViewCleared();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Any items already in the menu are removed before a subclass adds its own.
        menu.clear();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
        super.onSaveInstanceState(outState);
    }

    /* CancelListener */

    @Override
    public void onCancel() {

        // Backing out pops the top back-stack entry only while the fragment is attached to a live
        // activity.
        if(isActive() && getActivity() != null && getActivity().getSupportFragmentManager() != null) {
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }

    public boolean isStarted() {
        return started;
    }

    protected boolean hasSession() {
        return session != null;
    }
    /**
     * This is false once the activity is finishing, even while the fragment is still added.
     */
    protected boolean isActive() {
        return isAdded() && getActivity() != null && !getActivity().isFinishing();
    }

    protected void notifyListener(String queryText) {

        if(listener != null) {
            listener.setQueryText(queryText);
        }
    }

    public static void logEvent(String screenName) {
        AnalyticsUtils.trackScreen(screenName);
    }

    public static void logEventWithLabel(String category, String eventName) {
        AnalyticsUtils.trackEvent(category, eventName);
    }

    public static void logEventWithDetail(String category, String eventName, String eventLabel) {
        AnalyticsUtils.trackLabeledEvent(category, eventName, eventLabel);
    }

    public static void logTimedEvent(String category, String eventName, String eventLabel, long timeValue) {
        AnalyticsUtils.trackValuedEvent(category, eventName, eventLabel, timeValue);
    }

    /**
     * The id logged as syndromeId is the current case's id, or -1 without a current case. A
     * DISMISSED status logs Dismiss Syndrome, and leaving DISMISSED logs Undismiss Syndrome.
     * Source Refine_Search logs under category Refine with name as the label. Anything else logs
     * Select Suggested Syndrome without the id. A null status is still tracked but logs nothing
     * more.
     */
    public static void logSyndromeChange(DiagnosisStatus diagnosisStatus, DiagnosisStatus prevStatus, String source, String name) {
        AnalyticsUtils.trackDiagnosis(diagnosisStatus);

        if (diagnosisStatus != null) {
            int syndromeId = -1;
            if (CaseRepository.getInstance().getCurrentCase() != null) {
                syndromeId = CaseRepository.getInstance().getCurrentCase().getCaseId();
            }
            if (diagnosisStatus == DiagnosisStatus.DISMISSED) {
                logTimedEvent(source, "Dismiss Syndrome", diagnosisStatus.toString(), syndromeId);
            } else {
                if (prevStatus == DiagnosisStatus.DISMISSED) {
                    logTimedEvent(source, "Undismiss Syndrome", diagnosisStatus.toString(), syndromeId);
                } else {
                    if (source.equals("Refine_Search")) {
                        logTimedEvent("Refine", "Select Searched Syndrome", name, syndromeId);
                    }
                    else {
                        logEventWithDetail(source, "Select Suggested Syndrome", diagnosisStatus.toString());
                    }
                }
            }
        }
    }

    public void replaceFragment(Fragment fragment, boolean addToBackStack, String tag) {
        if(listener != null) {
            listener.showFragment(fragment, addToBackStack, tag);
        }
    }

    public void hideKeyboard() {

        if(getView() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(
                    Context.INPUT_METHOD_SERVICE
            );
            inputMethodManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        }
    }

    public void refreshContent() {

        if(listener != null) {
            listener.clearSearch();
        }
    }

    public void submitList(List objects, String query) {

        if( isActive() && listener != null && objects != null) {
            listener.showList(objects, query);
        }
    }

    public void onViewCleared() {
        if (listener != null) {
            listener.showSearchBar();
        }
    }

    public void showProgress() {

        if(listener != null) {
            listener.showProgress();
        }
    }

    public void hideProgress() {

        if(listener != null) {
            listener.hideProgress();
        }
    }

    /**
     * Holds no data; only whether an instance exists is used, through hasSession.
     */
    class Session {


        public Session() {

        }
    }
}
