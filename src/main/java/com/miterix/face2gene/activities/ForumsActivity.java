/*
 * Hosts the forums section inside the shared navigation-drawer base activity. Callers build its
 * intent with createIntent, which may carry a case to share. On a fresh start the activity opens
 * the share-case screen for that case, or otherwise selects the "my forums" drawer item. Every
 * later drawer selection goes through ForumsNavigator, followed by a navigation icon refresh.
 */
package com.miterix.face2gene.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import butterknife.ButterKnife;

import com.miterix.face2gene.R;
import com.miterix.face2gene.enums.ContentSource;
import com.miterix.face2gene.fragments.forums.ShareCaseToForumFragment;
import com.miterix.face2gene.fragments.navigation.ForumsNavigator;
import com.miterix.face2gene.fragments.navigation.SectionManager;
import com.miterix.face2gene.models.Case;
import com.google.firebase.perf.metrics.AppStartTrace;

public class ForumsActivity extends BaseActivity {
    /**
     * Besides packing the case under "ARG_NEW_SHARED_CASE", this switches the global current
     * section to FORUMS when the intent is built, before the activity exists.
     */
    public static Intent createIntent(final Activity activity, final Case newSharedCase) {
        final Intent intent = new Intent(activity, ForumsActivity.class);
        intent.putExtra("ARG_NEW_SHARED_CASE", newSharedCase);
        SectionManager.setCurrentSection(ContentSource.FORUMS);
        return intent;
    }

    @Override
    protected void setupNavigationItems() {
        // nothing to set up
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        AppStartTrace.setLauncherActivityOnCreateTime("com.miterix.face2gene.activities.ForumsActivity");
        super.onCreate(savedInstanceState);
        // Without a signed-in user the layout is never set, so none of the navigation setup below
        // runs.
        if (currentUser == null) {
            return;
        }

        setContentView(R.layout.activity_forums);
        ButterKnife.bind(this);
        createLoginCallback();
        SectionManager.applySectionColor(ContentSource.FORUMS, this);
        // This runs only on a fresh start. After recreation the fragment manager restores the
        // shown fragment, and choosing content again would replace it.
        if (savedInstanceState == null) {
            final boolean isSharedCaseShown = showSharedCaseIfPresent();
            if (!isSharedCaseShown) {
                initContent();
            }
        }

    }

    @Override
    protected void initContent() {
        final MenuItem item = navigationView.getMenu().findItem(R.id.nav_my_forums);
        item.setChecked(true);
        setItemChecked(item.getItemId(), false);
        updateNavigationIcon();
    }

    @Override
    public void setItemChecked(final int itemId, final boolean fromUserInteraction) {
        ForumsNavigator.navigate(this, itemId, fromUserInteraction);
        updateNavigationIcon();
    }

    /**
     * Returns true only when the launching intent carries a shared case. In that case it checks
     * the share-case drawer item and shows its fragment instead of the default content.
     */
    private boolean showSharedCaseIfPresent() {
        if (getIntent() != null && getIntent().getSerializableExtra("ARG_NEW_SHARED_CASE") != null) {
            final MenuItem menuItem = navigationView.getMenu().findItem(R.id.nav_forums_share_case);
            menuItem.setChecked(true);
            showFragment(createShareCaseFragment(), false, "ShareCaseToForumFragment");
            return true;
        }
        return false;
    }

    /**
     * Returns null when the activity has no intent. The cast assumes the extra holds a Case, as
     * createIntent stores it.
     */
    public ShareCaseToForumFragment createShareCaseFragment() {
        if (getIntent() != null) {
            final Case newSharedCase = (Case) getIntent().getSerializableExtra("ARG_NEW_SHARED_CASE");
            return ShareCaseToForumFragment.newInstanceWithCase(newSharedCase);
        }
        return null;
    }

    @Override
    public void onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime("com.miterix.face2gene.activities.ForumsActivity");
        super.onResume();
    }

    @Override
    protected void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("com.miterix.face2gene.activities.ForumsActivity");
        super.onStart();
    }
}
