/*
 * Shows the upload stage of the current case as text in a fading TextSwitcher above an
 * indeterminate progress bar. refreshStage and refreshCurrentStage read the stage number stored on
 * CaseRepository's current case and map it to idle, prioritizing, delayed identifying, complete or
 * timeout text. Separate Handlers post a 60-second timeout and a 2-second identifying step, and
 * showComplete cancels the pending ones. showTimeout writes stage 4 back to the case and notifies
 * the listener, so later refreshes see the timeout.
 */
package com.miterix.face2gene.image;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.miterix.face2gene.Face2GeneApplication;
import com.miterix.face2gene.R;
import com.miterix.face2gene.manager.CaseRepository;

public class UploadProgressController {

    /**
     * Created only by scheduleTimeout and never reset, so startTimeout schedules the timeout at
     * most once per controller.
     */
    private Handler timeoutHandler;
    private Runnable timeoutRunnable;
    private String idleText = "";
    private Handler identifyingHandler;
    private Runnable identifyingRunnable;
    private Handler prioritizingHandler;
    private Runnable prioritizingRunnable;

    private ProgressBar progressBar;
    private TextSwitcher stageSwitcher;
    private UploadTimeoutListener timeoutListener;

    public UploadProgressController(UploadTimeoutListener timeoutListener, Context context, ProgressBar progressBar, TextSwitcher stageSwitcher, String idleText) {

        this.progressBar = progressBar;
        this.stageSwitcher = stageSwitcher;
        this.idleText = idleText;
        this.timeoutListener = timeoutListener;

        // setupSwitcher installs the view factory here in the constructor, so the switcher has
        // TextViews before any setText call.
        setupSwitcher(context);
    }

    public void refreshStage(boolean isTimeOut){
        // The current case must be non-null, because getCurrentCase() is dereferenced without a
        // check.
        int upLoadState = CaseRepository.getInstance().getCurrentCase().getNewCaseUploadStage();

        applyStage(isTimeOut, upLoadState);
    }

    public void refreshCurrentStage(){
        int upLoadState = CaseRepository.getInstance().getCurrentCase().getNewCaseUploadStage();

        applyStage(false, upLoadState);
    }

    private void applyStage(boolean isTimeOut, int uploadStage){
        // Sanity check
        if (progressBar == null || stageSwitcher == null) return;

        progressBar.setIndeterminate(true);

        // Stage 0 shows the idle text, 1 the prioritizing text, 5 schedules the identifying text,
        // and 2 completes. Stages 3 and 4 depend on isTimeOut. Any other value leaves the text
        // unchanged.
        switch (uploadStage) {

            case 0:

                showIdleText();
                break;

            case 1:

                showPrioritizingStage();
                break;

            case 5:

                scheduleIdentifyingStage();
                break;

            case 2:
                showComplete();
                break;

            case 3:
                // With isTimeOut set, stage 3 falls back to the idle text instead of the completed
                // state.
                if (isTimeOut) {
                    showIdleText();

                } else {
                    showComplete();
                }
                break;

            case 4:
                // After showTimeout has stored stage 4, a refresh with isTimeOut false calls
                // showTimeout again, which also notifies the listener again. With true, the idle
                // text is shown instead.
                if (isTimeOut) {
                    showIdleText();

                } else {
                    showTimeout();
                }
                break;
        }
    }

    private void setupSwitcher(final Context context) {

        Animation in = AnimationUtils.loadAnimation(context, android.R.anim.fade_in);
        Animation out = AnimationUtils.loadAnimation(context, android.R.anim.fade_out);
        stageSwitcher.setInAnimation(in);
        stageSwitcher.setOutAnimation(out);

        stageSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                TextView t = new TextView(context);
                t.setTextColor(Color.WHITE);
                // getDimension returns pixels, so the size is applied in COMPLEX_UNIT_PX to avoid
                // scaling it a second time.
                t.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_size_medium));
                return t;
            }
        });
    }

    public void startTimeout() {
        if (timeoutHandler == null) scheduleTimeout();
    }

    private void scheduleTimeout() {
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one, and the runnable later runs there.
        timeoutHandler = new Handler();
        timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                showTimeout();
            }
        };
        // Shows the timeout text 60 seconds after the first startTimeout unless showComplete
        // cancels it first.
        timeoutHandler.postDelayed(timeoutRunnable, 60000L);
    }

    private void showIdleText() {
        stageSwitcher.setText(idleText);
    }

    public void scheduleIdentifyingStage() {
        // Each call replaces the handler and runnable, so showComplete can cancel only the most
        // recently scheduled identifying step.
        identifyingHandler = new Handler();
        identifyingRunnable = new Runnable() {
            @Override
            public void run() {
                showIdentifyingStage();
            }
        };
        // The identifying text appears 2 seconds after stage 5 is applied.
        identifyingHandler.postDelayed(identifyingRunnable, 2000);
    }

    private void showIdentifyingStage() {
        stageSwitcher.setText(Face2GeneApplication.getAppContext().getString(R.string.new_case_stage_3_identifying_features));
        // The prioritizing runnable is prepared but not posted
        prioritizingHandler = new Handler();
        prioritizingRunnable = new Runnable() {
            @Override
            public void run() {
                showPrioritizingStage();
            }
        };
    }

    private void showPrioritizingStage() {
        stageSwitcher.setText(Face2GeneApplication.getAppContext().getString(R.string.new_case_stage_4_prioritizing_syndromes));
    }

    public void showComplete() {

        // Cancelling the pending runnables stops a later timeout or stage text from overwriting
        // the completed state.
        if (timeoutHandler != null && timeoutRunnable != null) timeoutHandler.removeCallbacks(timeoutRunnable);
        if (identifyingHandler != null && identifyingRunnable != null) identifyingHandler.removeCallbacks(identifyingRunnable);
        if (prioritizingHandler != null && prioritizingRunnable != null) prioritizingHandler.removeCallbacks(prioritizingRunnable);

        stageSwitcher.setText(Face2GeneApplication.getAppContext().getString(R.string.new_case_stage_5_complete));
        progressBar.setIndeterminate(false);
        // Fades the bar to full transparency once the upload is complete.
        progressBar.animate().alpha(0);
    }

    public void showTimeout() {

        // With no current case nothing happens: the stage is not stored, the text is not changed
        // and the listener is not called.
        if (CaseRepository.getInstance().getCurrentCase() != null) {

            // Storing stage 4 lets later refreshStage calls reproduce the timeout state.
            CaseRepository.getInstance().getCurrentCase().setNewCaseUploadStage(4);

            stageSwitcher.setText(Face2GeneApplication.getAppContext().getString(R.string.new_case_stage_6_timeout));

            if (timeoutListener != null) timeoutListener.onTimeout();
        }
    }

    public interface UploadTimeoutListener {
        void onTimeout();
    }
}
