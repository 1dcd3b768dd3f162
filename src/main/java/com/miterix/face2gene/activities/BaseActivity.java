/*
 * Provides the shared frame for screens with a navigation drawer. It binds the drawer header and
 * toolbar, and keeps the toolbar's home icon in step with both the fragment back stack and the
 * unread notification count. It also implements MainScreenView, so fragments show messages,
 * progress, empty states and other fragments through it. onCreate sends the user to login when no
 * valid user is stored, restores case, forum and shared-case selections saved by
 * onSaveInstanceState, and creates the fragment manager and search controller; createLoginCallback
 * must then be called to build the drawer. Local broadcasts drive the re-login dialog, deep links
 * and in-app notifications, each receiver registered for its own lifecycle span.
 */
package com.miterix.face2gene.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.miterix.face2gene.Face2GeneApplication;
import com.miterix.face2gene.R;
import com.miterix.face2gene.analytics.AnalyticsUtils;
import com.miterix.face2gene.api.API;
import com.miterix.face2gene.api.SessionCookies;
import com.miterix.face2gene.capture.FaceProcessor.CapturedImage;
import com.miterix.face2gene.dialogs.ReLoginDialogFragment;
import com.miterix.face2gene.dialogs.SelectFace2GeneAppFragment;
import com.miterix.face2gene.enums.ContentSource;
import com.miterix.face2gene.enums.SearchType;
import com.miterix.face2gene.fcm.DeepLinkRouter;
import com.miterix.face2gene.fragments.navigation.FragmentNavigator;
import com.miterix.face2gene.fragments.navigation.SectionManager;
import com.miterix.face2gene.image.CommonUtils;
import com.miterix.face2gene.image.InformationAlert;
import com.miterix.face2gene.image.PhotoLoader;
import com.miterix.face2gene.image.SearchController;
import com.miterix.face2gene.image.TextSpans;
import com.miterix.face2gene.listeners.CancelListener;
import com.miterix.face2gene.listeners.ConfirmListener;
import com.miterix.face2gene.listeners.MainScreenView;
import com.miterix.face2gene.listeners.StringArrayStore;
import com.miterix.face2gene.manager.CaseRepository;
import com.miterix.face2gene.manager.ForumManager;
import com.miterix.face2gene.manager.NotificationManager;
import com.miterix.face2gene.manager.SharedCaseManager;
import com.miterix.face2gene.manager.UserManager;
import com.miterix.face2gene.models.AnalyticsEvent;
import com.miterix.face2gene.models.Case;
import com.miterix.face2gene.models.SyndromeParent;
import com.miterix.face2gene.models.User;
import com.miterix.face2gene.viewmodel.CaseOverviewViewModel;
import com.miterix.face2gene.sharing.viewmodels.ForumPostViewModel;

import io.intercom.android.sdk.Intercom;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Base activity for those needing the nav bar.
 */
public abstract class BaseActivity extends LoginBaseActivity implements FragmentManager.OnBackStackChangedListener, SelectFace2GeneAppFragment.AppSelectionListener, MainScreenView {

    /**
     * Shared by every instance of this activity, so that several 401 broadcasts arriving together
     * show only one re-login dialog. It is cleared in onCreate and logout so the next session can
     * show it again.
     */
    public static AtomicBoolean reLoginDialogShown = new AtomicBoolean(false);

    /**
     * Reference of Data Fetching Service
     */
    public API api = Face2GeneApplication.getApiService();

    /**
     * Filled by BaseActivity_ViewBinding from the layout, and set back to null by its unbind.
     */
    @BindView(R.id.tabs)
    public TabLayout tabLayout;
    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.main_fragment_app_bar)
    public AppBarLayout appBarLayout;
    @BindView(R.id.drawer_layout)
    public DrawerLayout mDrawerLayout;
    @BindView(R.id.main_activity_coordinator)
    public CoordinatorLayout coordinatorLayout;
    @BindView(R.id.nav_view)
    public NavigationView navigationView;

    @BindView(R.id.main_progress_bar)
    public View progressBar;
    @BindView(R.id.empty_text_view)
    public TextView emptyTextView;

    @BindView(R.id.notification_bar_view)
    public TextView notificationBarTextView;

    /**
     * Created lazily by ensureNotificationBar around notificationBarTextView; setRefreshing does
     * nothing until it exists.
     */
    protected InformationAlert notificationBar = null;
    /**
     * Store of the permissions from the last requestPermissions call. onRequestPermissionsResult
     * writes the outcome back into it and then drops this reference, so a result with no pending
     * request is ignored.
     */
    private StringArrayStore permissionsRequester = null;

    /**
     * Created in onCreate only after the user check passes, which is why setSearchType and
     * getSearchView test it for null.
     */
    protected SearchController searchController;


    /** Support fragment manager */
    protected FragmentManager fragmentManager;

    /**
     * Created on the first 401 broadcast and reused afterwards, so isAdded can tell whether it is
     * already on screen; onLoginSuccess dismisses it.
     */
    private ReLoginDialogFragment reLoginDialog;

    /**
     * These three are set by bindNavigationViews and stay null until createLoginCallback runs,
     * which is why showEmptyState and showNotice return early without them.
     */
    private TextView userNameTextView;
    private TextView notificationCountTextView;
    private ImageView profileImageView;

	/**
	 * Current Logged in user
	 */
    protected User currentUser;

	/**
	 * Broadcast Receivers.
	 */
	private BroadcastReceiver reLoginReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            // The dialog object is created on the receiving thread; it is only shown inside the
            // UI-thread runnable below.
            if (reLoginDialog == null) {

                reLoginDialog = new ReLoginDialogFragment();
            }

            //Showing the re-login dialog on main thread
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // Queued fragment transactions are run first so that the isAdded check below
                    // sees their result.
                    getFragmentManager().executePendingTransactions();
                    // Both checks are needed: the static flag covers other instances of this
                    // activity, and isAdded covers this dialog. For example, with two 401
                    // broadcasts in a row, the first sets the flag and shows the dialog; the
                    // second finds the flag set and does nothing.
                    if (!reLoginDialogShown.get() && !reLoginDialog.isAdded()) {
                        reLoginDialogShown.set(true);
                        reLoginDialog.show(getSupportFragmentManager(), "");
                    }
                }
            });

        }
    };

    private BroadcastReceiver deepLinkReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Broadcasts without a deep_link extra are ignored.
            if (intent.hasExtra("deep_link")) {
                String deep_link = intent.getStringExtra("deep_link");
                DeepLinkRouter.handleDeepLink(BaseActivity.this, deep_link);
            }
        }
    };

    /**
     * Registered only between onResume and onPause, so notifications that arrive while the screen
     * is in the background are not shown by it.
     */
    private BroadcastReceiver notificationReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.hasExtra("deep_link")) {
                final String deep_link = intent.getStringExtra("deep_link");
                final String message = intent.getStringExtra("message");

                // Shows the message underlined in the notification bar; the listener's onEditCase
                // callback opens the deep link.
                setTitleText(TextSpans.createUnderlinedNotification(message), new ConfirmListener() {
                    @Override
                    public void onEditCase() {
                        DeepLinkRouter.handleDeepLink(BaseActivity.this, deep_link);
                    }
                });
                // The unread counter is raised before showEmptyState so the drawer badge and
                // toolbar icon read the new count.
                NotificationManager.incrementUnreadCount();
                showEmptyState();
            }
        }
    };

    /**
     * register notification and re-login receivers
     */
	@Override
    public void onResume() {
        super.onResume();
	    // These two receivers are paired with the unregister calls in onPause. The action strings
	    // must match the ones used by whoever sends the broadcasts, since LocalBroadcastManager
	    // matches on the exact action.
	    LocalBroadcastManager.getInstance(this).registerReceiver(notificationReceiver, new IntentFilter("notification_deep_link"));
        LocalBroadcastManager.getInstance(this).registerReceiver(reLoginReceiver, new IntentFilter("HTTP 401: Login Forbidden"));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);


        currentUser = UserManager.getCurrentUser();
        // The deep-link receiver is registered before the user check, so it is registered even
        // when logout returns early; onDestroy unregisters it.
        LocalBroadcastManager.getInstance(this).registerReceiver(deepLinkReceiver, new IntentFilter("deep_link_action"));
        // A missing user, a user id of -1 or a user still registering all count as not logged in.
        // logout(false) goes to login without the server logout call, and the rest of setup is
        // skipped, leaving fragmentManager and searchController null.
        if((null==currentUser)||(currentUser.getUserId()==-1)||currentUser.isRegisteringUser()){
            logout(false);
            return;
        }

        // Puts the values that onSaveInstanceState stored back into the case, forum and
        // shared-case managers.
        if(savedInstanceState!=null){
            restoreState(savedInstanceState);
        }

        // Cleared on every successful start so that this activity can show the re-login dialog
        // again.
        reLoginDialogShown.set(false);

        fragmentManager = getSupportFragmentManager();
        searchController = new SearchController();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(reLoginReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(notificationReceiver);
    }

	/**
	 * unregister receivers
	 */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(deepLinkReceiver);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        // Each value is saved only when present, so restoreState uses containsKey to tell which
        // exist. The keys here must match the ones read there.
        if (CaseRepository.getInstance().getCurrentCase() != null) {
            outState.putSerializable("instance_state_current_case",
				    CaseRepository.getInstance().getCurrentCase());
        }
        if (CaseRepository.getInstance().getCaseDetails() != null) {
            outState.putSerializable("instance_state_current_syndrome",
				    CaseRepository.getInstance().getCaseDetails().getSyndromeParent());
        }
        if (ForumManager.getInstance().getForums() != null) {
            outState.putSerializable("instance_state_forums_list",
                    ForumManager.getInstance().getForums());
        }
        // The stored value is getSelection, which restoreState reads back as a ForumPostViewModel.
        if (SharedCaseManager.getInstance().getSelectedSharedCase() != null) {
            outState.putSerializable("instance_state_current_shared_case",
                    SharedCaseManager.getInstance().getSelection());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar home button either opens the drawer or goes back; onHomeClicked decides
        // which.
        if (id == android.R.id.home) {
            onHomeClicked();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

	/**
	 * Notifies fragment manager about state change
	 */
    @Override
    public void onBackStackChanged() {

        // Keeps the back arrow or menu icon matched to the stack depth after every push and pop.
        updateNavigationIcon();
    }

    @Override
    public void onBackPressed() {

        // Hide keyboard
        hideKeyboard();

        // Check number of items in Fragments Stack
        if (fragmentManager != null && fragmentManager.getBackStackEntryCount() > 0) {

            // A fragment on top of the container can take over back handling by implementing
            // CancelListener; in that case the stack is not popped here.
            Fragment fragment = fragmentManager.findFragmentById(R.id.main_fragment_container);

            if ((fragment != null) && (fragment instanceof CancelListener)) {

                ((CancelListener) fragment).onCancel();

            } else {

                // Pop last fragment from the stack
                fragmentManager.popBackStack();
            }

        } else {

            // With an empty stack, or when onCreate returned before setting fragmentManager, back
            // falls through to the default behaviour.
            super.onBackPressed();
        }

    }

    /**
     * Opens the privacy page in WebViewActivity, with the URL and title taken from string
     * resources.
     */
    public void showPrivacyPolicy() {
	    String title = getString(R.string.register_privacy_title);
	    startActivity( WebViewActivity.newIntent(
			    this, getString(R.string.privacy_url), title ) );
    }

    /**
     * Returns the drawer header view, which is null until bindNavigationViews has run.
     */
    public View dismissProgress() {

        return headerView;
    }

    /** {@inheritDoc} */
    @Override
    public void showProgress(boolean visible) {

        if (visible) {
            // Show progress bar
            showProgress();
        } else {
            // Hide progress bar
            hideProgress();
        }
    }

	@Override
	public void onLoginSuccess(User user, AnalyticsEvent analyticsEvent, Response response) {

		// The old session cookies are cleared, then refilled from the login response.
		SessionCookies.clearCookies();

		SessionCookies.saveCookies(response);

		// Re-login counts as success only when the same email logs in again. A different email
		// shows a toast and, 300 ms later, a full logout.
		if (currentUser.getEmail().equals(user.getEmail())) {

			if (reLoginDialog != null) {
				if (reLoginDialog.isAdded()) {
					reLoginDialog.dismiss();
				}
			}

			UserManager.getInstance().setCurrentUser(currentUser);

		} else {

			showSessionTimeout(R.string.re_login_login_with_doximity_different_user);

		}
	}

    @Override
    public void onUserRegistering() {
        // A re-login that turns into a registration also ends the session, with its own message.
        showSessionTimeout(R.string.re_login_registered_with_doximity);
    }

	/**
	 * Updates the drawer's unread badge. It is hidden at zero; otherwise it shows the count capped
	 * at 99, so 150 unread shows as 99. It returns before touching the toolbar when the drawer
	 * views are not bound yet.
	 */
	@Override
	public void showEmptyState() {
		int notificationCount;
		if (notificationCountTextView == null) {
			return;
		}

		// Get Notification Count
		notificationCount = NotificationManager.getUnreadCount();

		if (notificationCount == 0) {
			notificationCountTextView.setVisibility(View.GONE);
		} else {
			// Format count
			if(notificationCount>99){
				notificationCount = 99;
			}
			notificationCountTextView.setText(String.valueOf(notificationCount));
			notificationCountTextView.setVisibility(View.VISIBLE);
		}

        // The toolbar menu icon also gains or loses its badge from the same count.
        updateNavigationIcon();
	}

    /**
     * Hooks for subclasses. initContent is not called in this class; setupNavigationItems runs
     * inside setupNavigation, after the header link and the sign-out item are styled.
     */
    protected abstract void initContent();

    protected abstract void setupNavigationItems();

    /**
     * Builds the drawer after the layout is bound. bindNavigationViews must run first, because
     * setupDrawer and showNotice use the header views it sets.
     */
    protected void createLoginCallback() {
        bindNavigationViews();
        setupDrawer();
    }

    protected void setMenuItemColor(MenuItem menuItem, int color) {

        // Set Font Color for the item title
        SpannableString menuItemTitle = new SpannableString(menuItem.getTitle());
        // The colour span covers the whole title, from 0 to its length, with no span flags.
        menuItemTitle.setSpan(
                new ForegroundColorSpan(color),
                0,
                menuItemTitle.length(),
                0);

        menuItem.setTitle(menuItemTitle);
    }

    protected void updateNavigationIcon() {

        // Set Toolbar Icon
        if (fragmentManager != null && getSupportActionBar() != null) {

            // check back stack, set:
            // 1. back icon if count > 0
            // 2. menu icon, with a badge when there are notifications, if count == 0
            if (fragmentManager.getBackStackEntryCount() > 0) {

                getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24dp);

            } else {

                getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_menu);

                // At stack depth zero the plain menu icon is set first. When there are unread
                // notifications it is then replaced by a badge version drawn at runtime.
                Drawable drawable = NotificationManager.getUnreadCount() > 0
                        ? getMenuBadgeDrawable()
                        : ContextCompat.getDrawable(this, R.drawable.ic_menu);

                getSupportActionBar().setHomeAsUpIndicator(drawable);
            }

            // Set on every call so the home button stays shown whichever icon is in place.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * The drawer header, cached by bindNavigationViews; showNotice checks it to tell whether the
     * drawer is ready.
     */
    private View headerView;

    private void bindNavigationViews() {

        // The user name and profile image live in the navigation view's first header.
        headerView = navigationView.getHeaderView(0);

        userNameTextView = (TextView) headerView.findViewById(R.id.textViewUserName);

        profileImageView = (ImageView) headerView.findViewById(R.id.imageViewProfile);

        //Notification dot
        LinearLayout notificationLayout = (LinearLayout) navigationView.getMenu().findItem(R.id.nav_notifications).getActionView();
        // The notification count lives in the action view of the notifications menu item, not in
        // the header.
        notificationCountTextView = (TextView) notificationLayout.findViewById(R.id.textViewNotifications);
    }

    private void setupToolbar() {

        // This must come before anything reads getSupportActionBar; until then
        // updateNavigationIcon and setQueryText do nothing.
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
        // The toolbar starts with an empty title.
        setQueryText("");

    }

    private void setupDrawer() {

        setupToolbar();

        // On Lollipop and later the coordinator fits system windows; on older versions only the
        // app bar does.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            coordinatorLayout.setFitsSystemWindows(true);

        } else {

            appBarLayout.setFitsSystemWindows(true);
        }
        // Only the open event is used, to hide the keyboard when the drawer appears.
        mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                hideKeyboard();
            }

            @Override
            public void onDrawerClosed(View drawerView) {

            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });

		// Register listener
		if (this.fragmentManager != null) {
		    // From here on, back stack changes update the toolbar icon. fragmentManager is null
		    // only when onCreate returned early.
		    this.fragmentManager.addOnBackStackChangedListener(this);
		}

        if (navigationView != null) {
            // A null image makes showNotice load the stored profile photo along with the user's
            // name, before the menu items are set up.
            showNotice((CapturedImage) null);
            setupNavigation();
        }
    }

    private void setupNavigation() {

        // Set Face2Gene Suite Font Color and Text Span
        setupSuiteLink();

        // Set Font Color for Sign Out
        setSignOutColor();

        setupNavigationItems();

        setNavigationListener();
    }

    private void setNavigationListener() {

        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {

            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {

                // Any drawer selection first returns to the root screen by popping the whole back
                // stack.
                if (fragmentManager.getBackStackEntryCount() > 0) {

                    // Flag is raised while the back stack is popped
                    CommonUtils.debugEnabled = true;
                    clearBackStack();
                    CommonUtils.debugEnabled = false;
                }

                // setItemChecked is only called when the chosen item differs from the id
                // FragmentNavigator holds as selected; reselecting that item skips it.
                if (FragmentNavigator.selectedMenuId != menuItem.getItemId()) {
                    setItemChecked(menuItem.getItemId(), false);
                }

                mDrawerLayout.closeDrawers();

                return true;
            }
        });
    }

    private void setSignOutColor() {

        // Returns quietly when the drawer or its menu is missing.
        if (navigationView == null || navigationView.getMenu() == null) {

            return;
        }

        MenuItem SignOutItem = navigationView.getMenu().findItem(R.id.nav_sign_out);
        setMenuItemColor(SignOutItem,
                ContextCompat.getColor(this,
                        R.color.drawer_sign_out_text_color));
    }

    private void setupSuiteLink() {
        View headerView = navigationView.getHeaderView(0);

        if (headerView == null) {
            return;
        }

        // Set Face2Gene Suite Text
        final TextView suiteTextView = (TextView) headerView.findViewById(R.id.face2gene_suit_text_view);
        // The suite label is styled by TextSpans.createEmphasizedSpan from two strings and a gray
        // colour resource.
        suiteTextView.setText(
                TextSpans.createEmphasizedSpan(
                        getString(R.string.nav_title_face2gene_suite),
                        getString(R.string.nav_title_face2gene_suite_header_start),
                        R.color.gray_35));

        suiteTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Tapping the label opens the app picker dialog; this activity implements its
                // AppSelectionListener in onAppSelected.
                new SelectFace2GeneAppFragment().show(getSupportFragmentManager(), "");
                mDrawerLayout.closeDrawers();
            }
        });
    }

    private void onHomeClicked() {

        // At the root the home button opens the drawer; deeper in the stack it acts as back,
        // including the CancelListener handling. With a null fragmentManager the else branch calls
        // onBackPressed, which then falls through to the default.
        if (fragmentManager != null && fragmentManager.getBackStackEntryCount() == 0) {

            mDrawerLayout.openDrawer(8388611);

        } else {

            onBackPressed();
        }
    }

    /**
     * Prepare notification menu icon with drawable
     *
     * @return the menu icon with a red badge
     */
    private Drawable getMenuBadgeDrawable() {

        // Draws the menu icon into a bitmap of its intrinsic size, then paints a badge circle near
        // the top right.
        Drawable menuDrawable = getResources().getDrawable(R.drawable.ic_menu);

        Bitmap canvasBitmap = Bitmap.createBitmap(menuDrawable.getIntrinsicWidth(), menuDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(canvasBitmap);

        menuDrawable.setBounds(0, 0, menuDrawable.getIntrinsicWidth(), menuDrawable.getIntrinsicHeight());

        menuDrawable.draw(canvas);

        Paint p = new Paint();

        // The badge geometry scales with the bitmap width. For a 48 px icon the radius is 8.64,
        // the centre x is 48 - 9.6 = 38.4, and the centre y is 15.84; y is also taken from the
        // width.
        float radius = 0.18f * canvasBitmap.getWidth();
        float cx = canvasBitmap.getWidth() - canvasBitmap.getWidth() * 0.2f;
        float cy = canvasBitmap.getWidth() * 0.33f;

        p.setColor(Color.BLACK);
        // A black circle with a red one 2 px smaller drawn on top gives the badge a 2 px dark rim.
        canvas.drawCircle(cx, cy, radius, p);

        p.setColor(Color.RED);
        canvas.drawCircle(cx, cy, (radius - 2.0f), p);

        Drawable cd = new BitmapDrawable(getResources(), canvasBitmap);

        cd.setBounds(0, 0, canvasBitmap.getWidth(), canvasBitmap.getHeight());

        // The returned drawable wraps the bitmap that now holds both the icon and the badge.
        BitmapDrawable toolBadge = new BitmapDrawable(getResources(), canvasBitmap);

        return toolBadge;
    }

    private void restoreState(Bundle savedInstanceState) {
        // Each key is read only if onSaveInstanceState stored it, and the casts match the types
        // saved there.
        if(savedInstanceState.containsKey("instance_state_current_case")){
            Case currentCase = (Case) savedInstanceState.getSerializable("instance_state_current_case");
            // The saved case is put back wrapped in a new CaseOverviewViewModel.
            CaseRepository.getInstance().getCaseList().setOverview(new CaseOverviewViewModel(currentCase));
        }
        if(savedInstanceState.containsKey("instance_state_current_syndrome")){
            SyndromeParent firstSyndromeParentObject = (SyndromeParent) savedInstanceState.getSerializable("instance_state_current_syndrome");
            CaseRepository.getInstance().getCaseViewModel().setSyndrome(firstSyndromeParentObject);
        }
        if(savedInstanceState.containsKey("instance_state_forums_list")){
            // Read back as a raw ArrayList, the type the forums were stored with.
            ArrayList forumsList = (ArrayList) savedInstanceState
                    .getSerializable("instance_state_forums_list");
            ForumManager.getInstance().setForums(forumsList);
        }
        if(savedInstanceState.containsKey("instance_state_current_shared_case")) {
            SharedCaseManager.getInstance()
                    .setSelection((ForumPostViewModel) savedInstanceState.getSerializable(
                            "instance_state_current_shared_case"));
        }
    }

    private void showSessionTimeout(int message) {

        // Records a session-timeout analytics event, then shows the message as a long toast on the
        // application context, since this activity finishes shortly after.
        AnalyticsUtils.trackEvent("Login Errors", "Session Timeout Registration");
        Toast.makeText(Face2GeneApplication.getAppContext(), message, Toast.LENGTH_LONG).show();
        // The 300 ms delay lets the toast appear before logout(true) also logs out on the server
        // and finishes the activity.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                logout(true);
            }
        }, 300);
    }
    // <editor-fold desc="AppSelectionListener">

    @Override
    public void onAppSelected(ContentSource source) {

        // Opens the section that belongs to the app picked in the suite dialog.
        SectionManager.openSection(source, this);
    }

    // </editor-fold>

    // <editor-fold desc="MainScreenView">

    /**
     * Attach this fragment to fragment manager
     *
     * @param fragment The fragment to send.
     */
    @Override
    public void showFragment(Fragment fragment, boolean addToBackStack, String title) {

        // Every fragment swap goes through FragmentNavigator, and the toolbar icon is refreshed
        // right away.
        FragmentNavigator.replaceFragment(this, fragment, addToBackStack, title);
        updateNavigationIcon();
    }

    /**
     * Set toolbar title
     * @param queryText the title to show
     */
    @Override
    public void setQueryText(String queryText) {

        // Before setupToolbar sets the support action bar there is no title to change, so the call
        // is dropped.
        if(getSupportActionBar() == null){
            return;
        }

        getSupportActionBar().setTitle(queryText);
    }

	/**
	 * {@inheritDoc}
	 */
    @Override
    public void showNotice(CapturedImage image) {

        // Fills the drawer header with the current user. It needs both a stored user and the views
        // from bindNavigationViews, and otherwise does nothing.
        User user = UserManager.getCurrentUser();

        if (user == null) {
            return;
        }

        if (headerView == null || notificationCountTextView == null || profileImageView == null) {

            return;
        }

        // Joins title, first name and last name with spaces. A null title becomes empty, so a
        // title of null, first name A and last name B gives " A B".
        String fullName = String.format(Locale.US,
	        "%s %s %s",

            user.getTitle() == null ? "" : user.getTitle(),
                user.getFirstName(),
                    user.getLastName());

        userNameTextView.setText(fullName);

        // Update the notification count
        try {

            // Errors while updating the badge are printed and ignored, so the photo still loads.
            showEmptyState();

        } catch (Exception exp) {

            exp.printStackTrace();
        }

        // Load User profile photo
        if (image == null) {

            // Without a newly captured image the stored profile photo is loaded; otherwise the
            // captured file's URI is shown directly.
            PhotoLoader.loadProfilePhoto(this, profileImageView);

        } else {

            PhotoLoader.newLoader(this).newRequest()
		            .load(image.fileUri).into(profileImageView);
        }
    }

    @Override
    public void hideKeyboard() {

        // The focused view's window token is needed to hide the keyboard; with nothing focused,
        // the call is skipped.
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public Toolbar getToolbar() {

        return this.toolbar;
    }

    @Override
    public void clearSearch() {

        // Shows the general failure text as a snackbar.
        showMessage(getString(R.string.general_failure_snack_bar_message));
    }

    @Override
    public void showMessage(String message) {

        // The snackbar is anchored on the coordinator layout; when that is not bound, the message
        // is dropped.
        if (this.coordinatorLayout != null) {
            final Snackbar snackbar = Snackbar.make(this.coordinatorLayout, message, Snackbar.LENGTH_LONG);
            // The OK action only dismisses the snackbar; otherwise it times out after LENGTH_LONG.
            snackbar.setAction(R.string.ok, new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    snackbar.dismiss();
                }
            });

            snackbar.show();


        }
    }

    @Override
    public void setLoading(boolean isLoading) {

        if (this.mDrawerLayout != null) {
            // While loading, the drawer is locked closed and cannot be opened by swipe; it is
            // unlocked again when loading ends.
            this.mDrawerLayout.setDrawerLockMode(isLoading
                    ? DrawerLayout.LOCK_MODE_LOCKED_CLOSED
                    : DrawerLayout.LOCK_MODE_UNLOCKED);
        }
    }

    public void logout(boolean clearSharedPref) {

        // Returns at once when the activity is already finishing, so repeated calls start login
        // only once.
        if (isFinishing()) {
            return;
        }
        reLoginDialogShown.set(false);
        Intent intent = new Intent(this, LoginActivity.class);
        // Starts LoginActivity as a new task, clears the old task, and keeps no history entry for
        // the login screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_NO_HISTORY);
        // Only a full logout calls the server, without checking the answer, and marks the intent
        // with postLogout. Intercom and the local user are logged out in both cases.
        if(clearSharedPref){
            api.logoutUser().enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                }
                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) { }
            });
            intent.putExtra("postLogout", true);
        }

        // Intercom logout and clean registration
        Intercom.client().logout();
        Intercom.client().registerUnidentifiedUser();

        UserManager.getInstance().logout();

        startActivity(intent);
        finish();
    }


	/** {@inheritDoc} */
	@Override
	public void showProgress() {

		if(this.progressBar != null) {

			this.progressBar.setVisibility(View.VISIBLE);
		}
	}

	/** {@inheritDoc} */
	@Override
	public void hideProgress() {

		if(this.progressBar != null) {

			this.progressBar.setVisibility(View.GONE);
		}
	}

	@Override
    public void showList(List list, String message) {

		// The message is shown only for a null or empty list; a non-empty list hides it.
		if(this.emptyTextView != null) {

		    if (list == null || list.isEmpty()) {

		        this.emptyTextView.setText(message);
		        this.emptyTextView.setVisibility(View.VISIBLE);

		    } else {

		        this.emptyTextView.setVisibility(View.GONE);
		    }
		}
    }

    @Override
    public void showSearchBar() {

        if (this.emptyTextView != null) {

            this.emptyTextView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showFragmentAt(Fragment fragment, boolean addtoBackStack, String title, int position) {

        // Pops back to a given depth before showing the fragment. With 5 entries and position 1,
        // the entry at index 4 (the top) is popped inclusively, leaving 4; with position 2, index
        // 3 and everything above it go, leaving 3. position must be between 1 and the stack size,
        // or getBackStackEntryAt gets an index out of range.
        if (getSupportFragmentManager() != null && getSupportFragmentManager().getBackStackEntryCount() > 0) {

            int fragCount = getSupportFragmentManager().getBackStackEntryCount() - position;
            String backName = getSupportFragmentManager().getBackStackEntryAt(fragCount).getName();
            getSupportFragmentManager().popBackStack(backName,
                    FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }

        showFragment(fragment, addtoBackStack, title);
    }

    @Override
    public TextView getTitleView() {

        return emptyTextView;
    }

    @Override
    public void hideFragment(Fragment fragment, boolean addToBackStack, String title) {

        // Replaces the top back-stack entry with the given fragment by calling showFragmentAt with
        // position 1.
        showFragmentAt(fragment, addToBackStack, title, 1);
    }

    @Override
    public void setSearchType(SearchType type) {

        if (searchController != null) {

            searchController.attach(this, type);
        }
    }

    @Override
    public SearchView getSearchView() {

        if (searchController != null) {

            return searchController.getSearchView();
        }
        return null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        String[] myLockedPermissions;
        // Results are only used for a request started through requestPermissions. Anything else is
        // logged and ignored.
        if (permissionsRequester == null) {
            Log.w("Base Activity", "onRequestPermissionsResult: Got here with mPermissionsRequester==null!");
            return;
        }
        myLockedPermissions = permissionsRequester.getValues();
        // Counts the grants and collects every permission still denied; permissions and
        // grantResults are parallel by index.
        int granted = 0;
        List<String> permissionsStillInTrouble = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if ((grantResults[i] == PackageManager.PERMISSION_GRANTED)) {
                granted++;
            } else {
                permissionsStillInTrouble.add(permissions[i]);
            }
        }

        // If fewer were granted than the store holds, the denied names go to addValues; otherwise
        // the store is emptied. For example, with two stored and one granted, 1 < 2, so the one
        // denied name is added.
        if (granted < myLockedPermissions.length) {
            // The empty array only gives toArray its element type.
            myLockedPermissions = new String[0];
            permissionsRequester.addValues(permissionsStillInTrouble.toArray(myLockedPermissions));
        } else {
            permissionsRequester.clearValues();
        }
        // Cleared so that a later result without a new request is ignored.
        permissionsRequester = null;
    }

    @Override
    public void requestPermissions(StringArrayStore permissionsRequester, boolean requestRetry) {
        this.permissionsRequester = permissionsRequester;
        String[] permissions = permissionsRequester.getValues();
        // pass stays true only while every permission checked so far is granted; after the first
        // failure, checkSelfPermission is not called for the rest.
        boolean pass = true;
        for (String permission : permissions) {
            if (pass && ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
                pass = true;
            } else {
                pass = false;
            }
        }

        // When everything is already granted, the store is emptied and no system dialog is shown.
        if (pass) {
            permissionsRequester.clearValues();
            return;
        }

        List<String> deniedPermissions = new ArrayList<>();
        for (String permission : permissions) {
            // Collects the permissions for which the system reports that a rationale should be
            // shown.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                deniedPermissions.add(permission);
            }
        }
        // With requestRetry and at least one such permission, the store is reset to just those
        // names and nothing is requested. Otherwise every permission in the store is requested
        // with request code 0, and the answer arrives in onRequestPermissionsResult.
        if (deniedPermissions.size() > 0 && requestRetry) {
            permissions = new String[0];
            permissionsRequester.setValues(deniedPermissions.toArray(permissions));

        } else {
            ActivityCompat.requestPermissions(this, permissions, 0);
        }
    }

    /**
     * Creates the notification bar on first use, and reattaches the bound text view if the bar has
     * none. Returns false, so callers skip, when no view is bound.
     */
    private boolean ensureNotificationBar() {

        if (notificationBarTextView == null) {
            return false;
        }
        if (notificationBar == null) {
            notificationBar = new InformationAlert(notificationBarTextView);
        } else if (!notificationBar.hasView()) {
            notificationBar.setNotificationView(notificationBarTextView);
        }
        return true;
    }

    @Override
    public void setTitleText(SpannableString message, ConfirmListener listener) {

        if (ensureNotificationBar())
            notificationBar.showNotification(message, listener);
    }

    @Override
    public void setConfirmListener(ConfirmListener listener) {
        if(ensureNotificationBar())
            notificationBar.showProvidedNotification(listener);
    }

    @Override
    public void setRefreshing(boolean isRefreshing) {
        // Passes the flag to hideNotification; before the bar exists there is nothing to hide.
        if(notificationBar!=null)
            notificationBar.hideNotification(isRefreshing);
    }

    @Override
    public void setAppbarExpanded(boolean expanded) {
        appBarLayout.setExpanded(expanded);
    }

    @Override
    public void clearBackStack() {
        // Popping with a null name and the inclusive flag removes every back-stack entry;
        // fragmentManager must already be set by onCreate.
        fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    @Override
    public void refreshToolbar() {
        updateNavigationIcon();
    }

    @Override
    public void onRefineScreenShown() {
        // The app bar is expanded whenever the refine screen is shown.
        setAppbarExpanded(true);
    }

    @Override
    public void notifyListener(String message) {
        showMessage(message);
    }
    // </editor-fold>
}
