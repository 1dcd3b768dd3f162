/*
 * Hosts a MeasurementChartFragment for one Measurement, either editable or read-only for a shared
 * case, depending on which intent factory built the intent. onCreate reads the extras before
 * binding views and showing the fragment, so the values are already set when the fragment appears.
 * bindNavigationViews returns the editable flag, setupToolbar the measurement and setupDrawer the
 * shared case. Each lifecycle override records its timing with AppStartTrace before calling super.
 */
package com.miterix.face2gene.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;

import com.miterix.face2gene.R;
import com.miterix.face2gene.fragments.clinic.MeasurementChartFragment;
import com.miterix.face2gene.fragments.navigation.SectionManager;
import com.miterix.face2gene.models.Measurement;
import com.miterix.face2gene.models.SharedCase;
import com.google.firebase.perf.metrics.AppStartTrace;

public class MeasurementChartActivity extends BaseActivity
{
    private boolean editable;
    private Measurement measurement;
    private SharedCase sharedCase;

    /**
     * Builds an editable view with no shared-case extra, so setupDrawer returns null for it.
     */
    public static Intent newIntent(Context context, Measurement measurement)
    {
        Intent intent = new Intent(context, MeasurementChartActivity.class);
        intent.putExtra("arg_measurement", measurement);
        intent.putExtra("arg_editable", true);
        return intent;
    }

    /**
     * Builds a read-only view tied to the given shared case.
     */
    public static Intent newSharedIntent(Context context, Measurement measurement, SharedCase sharedCase)
    {
        Intent intent = new Intent(context, MeasurementChartActivity.class);
        intent.putExtra("arg_measurement", measurement);
        intent.putExtra("arg_editable", false);
        intent.putExtra("arg_shared_case", sharedCase);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        AppStartTrace.setLauncherActivityOnCreateTime("com.miterix.face2gene.activities.MeasurementChartActivity");
        super.onCreate(savedInstanceState);
        setTheme(SectionManager.getSectionTheme());
        setContentView(R.layout.activity_measurement_chart);
        // setupNavigation only reads the intent extras, and it must run before initContent shows
        // the fragment.
        setupNavigation();
        ButterKnife.bind(this);
        createLoginCallback();

        SectionManager.applySectionColor(SectionManager.getCurrentSection(), this);
        initContent();
    }

    @Override
    protected void initContent()
    {
        showFragment(new MeasurementChartFragment(), true, "MeasurementChartFragment");
        updateNavigationIcon();
    }

    @Override
    protected void setupNavigationItems() {}

    @Override
    public void setItemChecked(int itemResId, boolean isChecked)
    {
    }

    /**
     * Closes the activity directly instead of going through the default back handling.
     */
    @Override
    public void onBackPressed()
    {
        finish();
    }

    @Override
    public void onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime("com.miterix.face2gene.activities.MeasurementChartActivity");
        super.onResume();
    }

    @Override
    protected void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("com.miterix.face2gene.activities.MeasurementChartActivity");
        super.onStart();
    }

    public boolean bindNavigationViews()
    {
        return editable;
    }

    public Measurement setupToolbar()
    {
        return measurement;
    }

    public SharedCase setupDrawer()
    {
        return sharedCase;
    }

    private void setupNavigation()
    {
        if (getIntent() != null)
        {
            // Treats a missing extra as editable; a missing measurement or shared case stays null.
            editable = getIntent().getBooleanExtra("arg_editable", true);
            measurement = (Measurement) getIntent().getSerializableExtra("arg_measurement");
            sharedCase = (SharedCase) getIntent().getSerializableExtra("arg_shared_case");
        }
    }
}
