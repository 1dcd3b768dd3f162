/*
 * Runs a two-page sign-up form bound to a RegisterViewModel built from the user that UserManager
 * creates for registration. onCreateView binds the views and copies any login response held by the
 * LoginBaseActivity host into the view model. It binds the view model under both layout variables,
 * then wires the health-care field, the editor actions and the disclaimer. Tapping the health-care
 * field opens a popup with the options from EnumsRepository plus a fixed health-care-professional
 * entry; a pick goes to the view model and closes the popup. As a NavigationGuard, a back press
 * with page 2 visible fades back to page 1, and otherwise it logs out and lets the host go back.
 */
package com.miterix.face2gene.fragments.clinic;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.miterix.face2gene.R;
import com.miterix.face2gene.activities.LoginBaseActivity;
import com.miterix.face2gene.analytics.AnalyticsUtils;
import com.miterix.face2gene.databinding.RegisterFragmentBinding;
import com.miterix.face2gene.fragments.NavigationGuard;
import com.miterix.face2gene.image.CommonUtils;
import com.miterix.face2gene.manager.EnumsRepository;
import com.miterix.face2gene.manager.UserManager;
import com.miterix.face2gene.models.NotHealthCareRegisterOption;
import com.miterix.face2gene.viewmodel.RegisterViewModel;
import com.miterix.face2gene.views.DisclaimerTextView;

import java.util.List;

public class RegisterFragment extends Fragment implements NavigationGuard {

    /**
     * The two pages are swapped by crossFade, which sets one VISIBLE and the other GONE.
     */
    @BindView(R.id.registration_page_1) public View registrationPage1;
    @BindView(R.id.registration_page_2) public View registrationPage2;
    @BindView(R.id.register_progress_bar_layout) public View progressBarLayout;
    @BindView(R.id.fragment_register_promo_code) public TextInputEditText mPromoCodeEditText;
    @BindView(R.id.fragment_register_who_are_you_edit_text) public TextInputEditText mIsHealthCareTextInputEditText;
    @BindView(R.id.fragment_register_institute) public TextInputEditText mInstituteEditText;
    @BindView(R.id.fragment_register_confirm_password) public TextInputEditText mConfirmPasswordEditText;

    /**
     * Built once per fragment instance at construction time, before any view exists.
     */
    private RegisterViewModel presenter = new RegisterViewModel(UserManager.getInstance().createRegisteringUser());

    /**
     * Kept so hideKeyboard and setupDisclaimer can reach the inflated layout after onCreateView.
     */
    private View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_register, container, false);

        ButterKnife.bind(this, rootView);

        // An OAuth login that answered "register" fills the form from its profile.
        LoginBaseActivity host = (LoginBaseActivity) getActivity();
        // The cast requires a LoginBaseActivity host; any other activity makes it throw
        // ClassCastException.
        if (host.hasLoginResponse()) {
            presenter.setLoginResponse(host.getLoginResponse());
        }

        RegisterFragmentBinding binding = RegisterFragmentBinding.bind(rootView);
        // The same view model object backs both binding variables.
        binding.setRegisterViewModel(presenter);
        binding.setFormViewModel(presenter);

        setupHealthCareField();
        setupEditTexts();

        logScreenView();

        return rootView;
    }

    /**
     * Returns true when the back press was used to switch pages. It returns false after logging
     * out, so the host then does its own back handling.
     */
    @Override
    public boolean handleBackPressed() {
        if (registrationPage2.getVisibility() == View.VISIBLE) {
            // showSecondPage fades registrationPage1 in and registrationPage2 out, so this returns
            // the user to page 1.
            showSecondPage();
            return true;
        }

        // Leaving from page 1 logs out through UserManager before the host handles the back press.
        UserManager.getInstance().logout();
        return false;
    }

    /**
     * Uses the root view's window token, so it works only after onCreateView has run.
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
    }

    private void logScreenView() {
        AnalyticsUtils.trackScreen("Register (First screen)");
    }

    private void setupHealthCareField() {
        mIsHealthCareTextInputEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The field opens a popup rather than taking typed text, so the keyboard is hidden
                // first.
                hideKeyboard();
                showHealthCareDialog(view);
            }
        });

        setupDisclaimer();
    }

    private void setupEditTexts() {
        mConfirmPasswordEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                // On action id 6 the keyboard is hidden. Returning false still lets the default
                // editor action run.
                if (id == 6){
                    hideKeyboard();
                }
                return false;
            }
        });
        mInstituteEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                if (id == 6) {
                    hideKeyboard();
                }
                return false;
            }
        });
        // The left drawable is a transparent square and the right one an info icon; 0 leaves the
        // top and bottom empty.
        mPromoCodeEditText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.square_transparent_24dp, 0, R.drawable.ic_info_outline_24dp, 0);
    }

    private void setupDisclaimer() {
        DisclaimerTextView disclaimerTextView = (DisclaimerTextView) rootView.findViewById(R.id.registration_disclaimer);
        disclaimerTextView.linkifyHtml();
    }

    /**
     * Logs the first-screen view and a page-1 event, then fades page 1 in and page 2 out.
     */
    private void showSecondPage() {
        AnalyticsUtils.trackScreen("Register (First screen)");
        AnalyticsUtils.trackEvent("Register", "Registration Form Page 1 Loaded");
        crossFade(registrationPage1, registrationPage2);
    }

    /**
     * Both alpha animations run together for 150 ms. Visibility changes only when the set ends:
     * the shown view becomes VISIBLE and the dismissed one, already at alpha 0, becomes GONE.
     */
    private void crossFade(final View toShow, final View toDismiss) {
        ObjectAnimator showAnim = ObjectAnimator.ofFloat(toShow, "alpha", 0f, 1f);
        ObjectAnimator hideAnim = ObjectAnimator.ofFloat(toDismiss, "alpha", 1f, 0f);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(150);
        animatorSet.play(showAnim).with(hideAnim);

        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                toShow.setVisibility(View.VISIBLE);
                toDismiss.setVisibility(View.GONE);
            }
        });

        animatorSet.start();
    }

    private void showHealthCareDialog(View anchorView) {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, because a PopupWindow supplies its own container and sizes the
        // view as WRAP_CONTENT.
        View popupView = inflater.inflate(R.layout.dialog_fragment_health_care_register, null);

        final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        ViewGroup popupViewGroup = (ViewGroup) popupView.findViewById(R.id.healthcare_group);
        populateHealthCareOptions(popupWindow, popupViewGroup);

        // Outside touches dismiss the popup, and a background drawable is what lets PopupWindow
        // detect them on older platform versions.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.setOutsideTouchable(true);

        applyElevation(popupWindow);

        // The offsets are in dp scaled by screen density. At density 2.0 the popup is placed 40 px
        // in horizontally and 280 px up from the bottom edge.
        popupWindow.showAtLocation(anchorView, Gravity.BOTTOM, (int) (20 * CommonUtils.getDensity(getContext())), (int) (140 * CommonUtils.getDensity(getContext())));
    }

    private void applyElevation(PopupWindow popupWindow) {
        // setElevation exists only from Lollipop on, so older versions show the popup without a
        // shadow.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            popupWindow.setElevation(10);
        }
    }

    /**
     * Option views are appended after the views already in healthcare_group, in the order
     * EnumsRepository returns them. The health-care-professional entry reuses the existing layout
     * view and gets an option built with the flag set to true.
     */
    private void populateHealthCareOptions(final PopupWindow popupWindow, ViewGroup popupViewGroup) {
        View isHealthCareOption = popupViewGroup.findViewById(R.id.healthcare_is_health_care);

        List<NotHealthCareRegisterOption> options = EnumsRepository.getInstance().getNotHealthCareOptions();

        for (final NotHealthCareRegisterOption option : options) {
            TextView textView = createOptionView(popupWindow, option);
            popupViewGroup.addView(textView);
        }

        final NotHealthCareRegisterOption isHealthCareProfessional = new NotHealthCareRegisterOption(getString(R.string.register_health_care_professional), true);
        isHealthCareOption.setOnClickListener(createOptionClickListener(popupWindow, isHealthCareProfessional));
    }

    private TextView createOptionView(PopupWindow popupWindow, NotHealthCareRegisterOption option) {
        TextView textView = new TextView(getContext());

        // Horizontal padding is the activity margin dimension, and vertical padding is 6 dp, for
        // example 18 px at density 3.0.
        int padding = (int) getResources().getDimension(R.dimen.activity_horizontal_margin);
        int paddingVer = (int) (CommonUtils.getDensity(getContext()) * 6);

        textView.setPadding(padding, paddingVer, padding, paddingVer);
        textView.setText(option.getTitle());
        textView.setOnClickListener(createOptionClickListener(popupWindow, option));

        textView.setBackgroundResource(R.drawable.white_button_selector);

        // API 24 and later use the single-argument setTextAppearance, while older versions use the
        // overload that takes a Context.
        if (android.os.Build.VERSION.SDK_INT >= 24) {
            textView.setTextAppearance(R.style.RegisterHealthCareOption_Style);
        } else {
            textView.setTextAppearance(textView.getContext(), R.style.RegisterHealthCareOption_Style);
        }

        return textView;
    }

    /**
     * Each listener captures its own option, stores it in the view model, and then closes the
     * popup.
     */
    private View.OnClickListener createOptionClickListener(final PopupWindow popupWindow, final NotHealthCareRegisterOption option) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.setRegistrationOption(option);
                popupWindow.dismiss();
            }
        };
    }
}
