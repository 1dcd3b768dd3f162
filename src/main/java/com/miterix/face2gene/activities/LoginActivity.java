/*
 * Runs the sign-in and registration screens behind a splash view, and on successful login stores
 * session state and hands off to MainActivity. A deep link can arrive in the launching intent, a
 * later intent or a local broadcast; the latest one is kept in a field and forwarded when
 * MainActivity starts. Two tabs swap one reused LoginFragment and a RegisterFragment in a single
 * container. Each swap moves a triangle marker and runs the header colour transition in the
 * matching direction. A global-layout listener hides the tag line while the soft keyboard is open.
 */
package com.miterix.face2gene.activities;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDelegate;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.miterix.face2gene.R;
import com.miterix.face2gene.analytics.AnalyticsUtils;
import com.miterix.face2gene.analytics.CrashReporter;
import com.miterix.face2gene.api.SessionCookies;
import com.miterix.face2gene.config.ConfigStore;
import com.miterix.face2gene.fragments.NavigationGuard;
import com.miterix.face2gene.fragments.clinic.LoginFragment;
import com.miterix.face2gene.fragments.clinic.RegisterFragment;
import com.miterix.face2gene.image.PhotoLoader;
import com.miterix.face2gene.manager.EnumsRepository;
import com.miterix.face2gene.manager.UserManager;
import com.miterix.face2gene.models.AnalyticsEvent;
import com.miterix.face2gene.models.User;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.perf.metrics.AppStartTrace;

import io.intercom.android.sdk.Intercom;
import io.intercom.android.sdk.push.IntercomPushClient;

import java.util.concurrent.atomic.AtomicBoolean;

import retrofit2.Response;

public class LoginActivity extends LoginBaseActivity {
    // loading icon
    private ProgressBar progressBar;
    /**
     * Version label on the login screen. It is hidden while the register screen shows and made
     * visible again 100 ms after returning to login.
     */
    private TextView versionText;
    /**
     * Header background shared by both screens: startTransition runs toward the register look and
     * reverseTransition runs back toward login, each over 700 ms.
     */
    private TransitionDrawable headerTransition;
    // login fragment
    private LoginFragment loginFragment;
    // triangles
    private View rightTriangle;
    /**
     * Only this triangle moves. Its x is animated between its own first-measured left edge and
     * that of rightTriangle.
     */
    private View leftTriangle;
    /**
     * Enabled or disabled 350 ms after each tab switch, and hidden while the keyboard is open.
     */
    private View tagLine;
    /**
     * Set to true only when the delayed splash hide fires; hideSplash fades the splash only once
     * this is true.
     */
    private AtomicBoolean splashShown = new AtomicBoolean(false);
    /**
     * A value of -1 means not yet measured. measureTriangles fills both x fields once, on the
     * first tab animation.
     */
    private float rightTriangleX = -1;
    private float leftTriangleX = -1;
    /**
     * Each source (launch intent, new intent or local broadcast) overwrites the previous value,
     * and the last one is passed to MainActivity after login.
     */
    private String deepLink = null;

    /**
     * Registered in onCreate for the local "deep_link_action" broadcast and unregistered in
     * onDestroy. An intent without the "deep_link" extra leaves the stored link unchanged.
     */
    private BroadcastReceiver deepLinkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            Log.d("DeepLinking", "deepLinkReceiver");
            if (intent.hasExtra("deep_link")) {
                deepLink = intent.getStringExtra("deep_link");
            }
        }
    };

    static {
        // Lets vector drawables be referenced from resources on older platform versions through
        // the support library. It is set once when the class loads, before any layout inflates.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        AppStartTrace.setLauncherActivityOnCreateTime("com.miterix.face2gene.activities.LoginActivity");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        LocalBroadcastManager.getInstance(this).registerReceiver(deepLinkReceiver, new IntentFilter("deep_link_action"));
        Log.d("DeepLinking", "onCreate");
        // Clears any crash-report user left from a previous session, so reports from this screen
        // carry no earlier user.
        CrashReporter.clearCrashUser();

        handleDeepLinkIntent(getIntent());

        progressBar = (ProgressBar) findViewById(R.id.login_progress_bar);
        versionText = (TextView) findViewById(R.id.login_version_name);
        // Created once and reused for every switch back to the login tab, rather than creating a
        // new fragment each time.
        loginFragment = new LoginFragment();

        // The cast assumes the header's background is a TransitionDrawable, which the tab switches
        // drive in both directions.
        headerTransition = (TransitionDrawable) findViewById(R.id.login_activity_header).getBackground();
        tagLine = findViewById(R.id.login_activity_tag_line);

        initOAuthHelper();
        EnumsRepository.getInstance().fetchEnums();

        setupKeyboardListener();
        setVersionText();
        setOnPremiseLogo();
        setupTabs();

        // Set when this screen is opened by signing out. Below, it decides whether the splash
        // stays up, whether a push token is registered and how Intercom is set.
        final boolean postLogout = getIntent().getBooleanExtra("postLogout", false);
        Log.d("LoginActivity", "postLogout" + postLogout);
        // The first display uses the fade transaction and leaves the triangle and header as laid
        // out.
        showLoginFragment(false);
        Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
        // Starts from an empty cookie store, so no cookies from an earlier session go out before
        // the next login.
        initApiSession();

        // On a normal launch the splash stays up for two seconds and the Intercom launcher stays
        // hidden until the fade ends. After logout the splash is removed at once and the launcher
        // is shown immediately.
        if (!postLogout) {
            // only required when not coming from clicking the logout button
            registerPushToken();
            Intercom.client().registerUnidentifiedUser();
            scheduleHideSplash();
        } else {
            Intercom.client().setLauncherVisibility(Intercom.Visibility.VISIBLE);
            hideSplash(false);
        }
    }

    @Override
    protected void onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime("com.miterix.face2gene.activities.LoginActivity");
        super.onResume();
        hideKeyboard();
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        Log.d("LoginActivity", "onNewIntent");
        Log.d("DeepLinking", "onNewIntent");
        super.onNewIntent(intent);
        // A link delivered to the already running instance replaces the stored one before login
        // completes.
        handleDeepLinkIntent(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(deepLinkReceiver);
    }

    @Override
    public void onBackPressed() {
        // let the current fragment handle the back press first
        final Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.main_fragment_container);
        // A fragment implementing NavigationGuard can consume the back press by returning true;
        // otherwise the default back handling runs.
        if (currentFragment != null && currentFragment instanceof NavigationGuard
                && ((NavigationGuard) currentFragment).handleBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * Hides software keyboard
     */
    public void hideKeyboard() {
        // Only a focused view supplies the window token needed to close the keyboard; with no
        // focus there is nothing to hide.
        final View view = this.getCurrentFocus();
        if (view != null) {
            final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void showProgress(final boolean show) {
        if (show) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the bar's space in the layout, so surrounding views do not shift
            // when progress toggles.
            progressBar.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onLoginSuccess(final User authenticatedUser, final AnalyticsEvent loginEvent, final Response response) {
        final SharedPreferences settings = getSharedPreferences("sharedPreferences", MODE_PRIVATE);
        // Old cookies are cleared before the login response's cookies are saved, so the store
        // holds only the new session.
        SessionCookies.clearCookies();
        SessionCookies.saveCookies(response);

        // Only a non-null user's email is stored, under "email" in the private "sharedPreferences"
        // file.
        if (authenticatedUser != null && settings != null) {
            settings.edit()
                    .putString("email", authenticatedUser.getEmail())
                    .apply();
        }

        // The user is set before the analytics dimension is updated and before dismissProgress
        // starts MainActivity.
        UserManager.getInstance().setCurrentUser(authenticatedUser);
        AnalyticsUtils.setTrackerSecondDimension();
        AnalyticsUtils.trackAnalyticsEvent(loginEvent);
        Log.i("LoginActivity", "login success");
        dismissProgress();
    }

    @Override
    protected void setOnPremiseLogo() {
        super.setOnPremiseLogo();
        // An empty URL keeps the default layout. A non-empty URL is loaded into both the login and
        // splash logo views, and the header's layout weight is raised to 12.
        final String logoUrl = ConfigStore.getAppConfiguration().getLogoUrl();
        if (!logoUrl.isEmpty()) {
            final ImageView onPremiseLogoImage = (ImageView) findViewById(R.id.login_on_premise_logo_image);
            final ImageView splashOnPremiseLogoImage = (ImageView) findViewById(R.id.splash_on_premise_logo_image);
            final FrameLayout splashHeader = (FrameLayout) findViewById(R.id.login_activity_header);
            PhotoLoader.newLoader(this).load(logoUrl).withDefaults().into(onPremiseLogoImage);
            PhotoLoader.newLoader(this).load(logoUrl).withDefaults().into(splashOnPremiseLogoImage);
            final LinearLayout.LayoutParams weightParams = (LinearLayout.LayoutParams) splashHeader.getLayoutParams();
            weightParams.weight = 12f;
            splashHeader.setLayoutParams(weightParams);
        }
    }

    @Override
    public void onUserRegistering() {
        showRegisterFragment();
    }

    /**
     * Hides the Intercom launcher and logs the sign-in event. It then starts MainActivity with the
     * stored deep link, only if that link is non-empty. Finally it finishes this activity so back
     * does not return to login.
     */
    private void dismissProgress() {
        Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
        Intercom.client().logEvent("user_signed_in_mobile");
        final Intent i = new Intent(LoginActivity.this, MainActivity.class);
        Log.d("DeepLinking", "deepLink = " + deepLink);
        if (deepLink != null && !deepLink.isEmpty()) {
            i.putExtra("deep_link", deepLink);
        }
        startActivity(i);
        finish();
    }

    /**
     * The "deep_link" extra takes precedence over the intent's data URI. An intent with neither,
     * or a null intent, leaves the stored link unchanged.
     */
    private void handleDeepLinkIntent(final Intent intent) {
        if (intent != null) {
            if (intent.hasExtra("deep_link")) {
                deepLink = intent.getStringExtra("deep_link");
            } else if (intent.getData() != null) {
                deepLink = intent.getData().toString();
            } else if (intent.hasExtra("deep_link")) {
                deepLink = intent.getStringExtra("deep_link");
            }
        }
    }

    private void setVersionText() {
        final TextView splash_version = (TextView) findViewById(R.id.splash_version);
        // The version string is formatted into R.string.splash_version and shown both on the login
        // screen and on the splash.
        final String versionText = getString(R.string.splash_version, "4.0.1");
        this.versionText.setText(versionText);
        splash_version.setText(versionText);
    }

    private void scheduleHideSplash() {
        // Does nothing once this timer has already hidden the splash. Otherwise, after 2000 ms it
        // marks the splash as shown and fades it out.
        if (!splashShown.get()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    splashShown.set(true);
                    hideSplash(true);
                }
            }, 2 * 1000);
        }
    }

    private void setupTabs() {
        final View tabLogin = findViewById(R.id.tabSignIn);
        final View tabRegister = findViewById(R.id.tabRegister);
        leftTriangle = findViewById(R.id.left_triangle);
        rightTriangle = findViewById(R.id.right_triangle);

        // Tapping the login tab while login is showing does nothing. When leaving registration and
        // the base class reports a login response, a confirmation dialog naming the login type
        // comes first.
        tabLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                final Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.main_fragment_container);
                // show only login-fragment when not active fragment
                if (currentFragment == null || !(currentFragment instanceof LoginFragment)) {
                    // check if we have a login response
                    if (hasLoginResponse()) {
                        showLeaveRegisterDialog(getLoginType());
                    } else {
                        showLoginFragment(true);
                    }
                }
            }
        });
        // Tapping register while it is already current is ignored, so the header transition and
        // triangle animation do not run again.
        tabRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                final Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.main_fragment_container);
                // show only register-fragment when not active fragment
                if (currentFragment == null || !(currentFragment instanceof RegisterFragment)) {
                    showRegisterFragment();
                }
            }
        });
    }

    private void showLoginFragment(final boolean animated) {
        // Each time the fragment is shown it is told whether this screen came from a logout, read
        // from the same intent extra as in onCreate.
        final boolean postLogout = getIntent().getBooleanExtra("postLogout", false);
        loginFragment.setFromLogout(postLogout);
        // remove focus
        hideKeyboard();
        // The version label reappears 100 ms later rather than at once.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (versionText != null) {
                    versionText.setVisibility(View.VISIBLE);
                }
            }
        }, 100);

        setTagLineEnabled(true);

        // Animated switches, coming from the tab or the dialog, slide login in from the left,
        // mirroring showRegisterFragment. The non-animated first display only fades.
        if (animated) {
            animateTrianglesToLogin();
            headerTransition.reverseTransition(700);
            getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.slide_in_from_left, R.anim.slide_out_from_left,
                            R.anim.slide_in_from_right, R.anim.slide_out_from_right)
                    .replace(R.id.main_fragment_container, loginFragment, "LoginFragment")
                    .commit();
        } else {
            getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out,
                            android.R.anim.fade_out, android.R.anim.fade_in)
                    .replace(R.id.main_fragment_container, loginFragment, "LoginFragment")
                    .commit();
        }
    }

    private void showLeaveRegisterDialog(final String loginType) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.leave_register_oauth_title));
        builder.setMessage(getString(R.string.leave_register_oauth, loginType));

        // Only confirming switches to login. The negative button has no listener and just closes
        // the dialog, leaving registration open.
        builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                showLoginFragment(true);
            }
        });

        builder.setNegativeButton(android.R.string.no, null);
        builder.create().show();
    }

    private void showRegisterFragment() {
        versionText.setVisibility(View.INVISIBLE);
        setTagLineEnabled(false);
        // remove focus
        hideKeyboard();
        // A RegisterFragment still registered under its tag is reused; otherwise a new one is
        // created.
        Fragment register = getSupportFragmentManager().findFragmentByTag("RegisterFragment");

        if (register == null) {
            register = new RegisterFragment();
        }
        animateTrianglesToRegister();
        headerTransition.startTransition(700);

        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_from_right,
                        R.anim.slide_in_from_left, R.anim.slide_out_from_left)
                .replace(R.id.main_fragment_container, register, "RegisterFragment")
                .commit();
    }

    private void setTagLineEnabled(final boolean value) {
        // The change is applied 350 ms later, so the tag line state follows the tab switch after a
        // delay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (tagLine != null) {
                    tagLine.setEnabled(value);
                }
            }
        }, 350);
    }

    private void hideSplash(final boolean animated) {
        final View splash = findViewById(R.id.splash);
        // An animated call fades only when splashShown is true. The splash is set GONE at fade
        // end, where the Intercom launcher is shown and any pending push message handled. A
        // non-animated call hides the splash at once without touching Intercom.
        if (animated) {
            if (splashShown.get()) {
                splash.animate()
                        .alpha(0)
                        .setListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(final Animator animator) {
                            }

                            @Override
                            public void onAnimationEnd(final Animator animator) {
                                Intercom.client().setLauncherVisibility(Intercom.Visibility.VISIBLE);
                                splash.setVisibility(View.GONE);
                                Intercom.client().handlePushMessage();
                            }

                            @Override
                            public void onAnimationCancel(final Animator animator) {
                            }

                            @Override
                            public void onAnimationRepeat(final Animator animator) {
                            }
                        });
            }
        } else {
            splash.setVisibility(View.GONE);
        }
    }

    private void animateTrianglesToLogin() {
        measureTriangles();
        // Moves the left triangle from the right triangle's measured x back to its own;
        // animateTrianglesToRegister runs the same path in reverse. Example: a left edge of 0 px
        // and a right edge of 540 px give a 700 ms slide from 540 to 0.
        final ObjectAnimator leftMove = ObjectAnimator.ofFloat(leftTriangle, "x", rightTriangleX, leftTriangleX);
        final AnimatorSet animSetXY = new AnimatorSet();
        animSetXY.play(leftMove);
        animSetXY.setDuration(700L);
        animSetXY.start();
    }

    private void animateTrianglesToRegister() {
        measureTriangles();
        final ObjectAnimator leftMove = ObjectAnimator.ofFloat(leftTriangle, "x", leftTriangleX, rightTriangleX);
        final AnimatorSet animSetXY = new AnimatorSet();
        animSetXY.play(leftMove);
        animSetXY.setDuration(700L);
        animSetXY.start();
    }

    private void measureTriangles() {
        // Measured only on the first call, from global visible bounds. Later calls reuse the
        // cached edges, because once the left triangle has moved, measuring again would give the
        // wrong starting x.
        if (rightTriangleX < 0) {
            final Rect bounds = new Rect();
            final Rect boundsRight = new Rect();
            leftTriangle.getGlobalVisibleRect(bounds);
            rightTriangle.getGlobalVisibleRect(boundsRight);
            leftTriangleX = bounds.left;
            rightTriangleX = boundsRight.left;
        }
    }

    private void registerPushToken() {
        final IntercomPushClient client = new IntercomPushClient();
        // Only a non-null token is sent. The log records just whether a token was received, not
        // the token itself.
        final String token = FirebaseInstanceId.getInstance().getToken();
        Log.d("LoginActivity", "FCM Token received: " + (token != null));
        if (token != null) {
            client.sendTokenToIntercom(getApplication(), token);
        }
    }

    private void initApiSession() {
        SessionCookies.clearCookies();
    }

    private void setupKeyboardListener() {
        // The first child of the content frame is the inflated activity layout; its visible window
        // frame is compared with the full root height.
        final View rootView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private final int baseThreshold = 100;
            // The threshold is 148 dp on Lollipop and later and 100 dp before, converted to pixels
            // on each layout pass.
            private final int keyboardThreshold = baseThreshold + (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? 48 : 0);

            private final Rect visibleFrame = new Rect();

            private boolean keyboardShown;

            @Override
            public void onGlobalLayout() {
                final DisplayMetrics displayMetrics = rootView.getResources().getDisplayMetrics();
                final int threshold = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        keyboardThreshold, displayMetrics);

                rootView.getWindowVisibleDisplayFrame(visibleFrame);
                // This is the height hidden from the window, keyboard included. Example: 148 dp at
                // density 3.0 is 444 px, and a root 1920 px tall with a visible frame from 0 to
                // 1200 gives 720, so the keyboard counts as shown.
                final int heightDiff = rootView.getRootView().getHeight() - (visibleFrame.bottom - visibleFrame.top);
                final boolean isShown = heightDiff >= threshold;

                // Layout passes fire often; acting only on a change of state stops the tag line
                // being set on every pass.
                if (isShown == keyboardShown) {
                    Log.i("Keyboard state", "Ignoring global layout change...");
                    return;
                }

                keyboardShown = isShown;
                // An open keyboard hides the tag line and a closed one shows it again; INVISIBLE
                // keeps its space in the layout.
                if (isShown) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tagLine.setVisibility(View.INVISIBLE);
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tagLine.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("com.miterix.face2gene.activities.LoginActivity");
        super.onStart();
    }
}
