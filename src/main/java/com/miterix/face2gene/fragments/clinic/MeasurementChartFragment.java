/*
 * Displays one measurement's chart image with the measurement drawn on it, and keeps the current
 * case's copy in sync when the value is edited. onCreate takes the measurement, a read-only flag
 * and the shared case from the host activity. onCreateView builds a MeasurementViewModel with this
 * fragment as its callback, binds it into the portrait or landscape layout, and loads the chart
 * bitmap if the measurement has a chart. Once the bitmap is loaded, a MeasureChartRenderer holds
 * the drawing, and onCompleted redraws it each time the model reports a finished edit.
 */
package com.miterix.face2gene.fragments.clinic;

import android.content.res.Configuration;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.miterix.face2gene.R;
import com.miterix.face2gene.activities.MeasurementChartActivity;
import com.miterix.face2gene.databinding.ChartInputBinding;
import com.miterix.face2gene.databinding.MeasurementChartHorizontalBinding;
import com.miterix.face2gene.fragments.BaseFragment;
import com.miterix.face2gene.image.ApiUrls;
import com.miterix.face2gene.image.CommonUtils;
import com.miterix.face2gene.image.MeasureChartRenderer;
import com.miterix.face2gene.image.PhotoLoader;
import com.miterix.face2gene.manager.CaseRepository;
import com.miterix.face2gene.models.Measurement;
import com.miterix.face2gene.models.SharedCase;
import com.miterix.face2gene.viewmodel.MeasurementViewModel;
import com.miterix.face2gene.viewmodel.SharedCaseViewModel;
import com.miterix.face2gene.views.TouchImageView;

/**
 * Measurement chart: the value input above the chart, or in landscape the values beside it
 */
public class MeasurementChartFragment extends BaseFragment
        implements MeasurementViewModel.Callback2 {

    @BindView(R.id.measurement_chart_image_view)
    public TouchImageView imageView;

    /**
     * Created in setupViews; onCompleted reads the edited measurement back from it.
     */
    private MeasurementViewModel presenter;
    /**
     * Null until the chart bitmap arrives; onCompleted redraws only when it exists.
     */
    private MeasureChartRenderer chartRenderer;
    private Measurement measurement;
    private SharedCase sharedCase;
    private boolean readOnly;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (listener != null) {
            listener.hideKeyboard();
        }
        if (getActivity() != null) {
            // The host must be a MeasurementChartActivity. Its setupToolbar, bindNavigationViews
            // and setupDrawer return, in that order, the measurement, the inverse of the read-only
            // flag, and the shared case.
            measurement = ((MeasurementChartActivity) getActivity()).setupToolbar();
            readOnly = !((MeasurementChartActivity) getActivity()).bindNavigationViews();
            sharedCase = ((MeasurementChartActivity) getActivity()).setupDrawer();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Portrait has the value input (ChartInputBinding); landscape shows the chart beside the values.
        boolean landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        View v = inflater.inflate(landscape ? R.layout.fragment_measurement_chart_horizontal : R.layout.fragment_measurement_chart, container, false);
        setupViews(v, landscape);
        // presenter exists only after setupViews, so the title is read afterwards.
        notifyListener(presenter.getTitle());
        // If the measurement has no chart, the image view stays empty.
        if (measurement != null && measurement.getChart() != null) {
            showChart();
        }
        logEvent("Clinic Case Measurement Chart");

        return v;
    }

    @Override
    public void onCompleted() {
        // Copies the edited measurement from the model into the current case's entry for that
        // measurement.
        measurement = presenter.getMeasurement();
        CaseRepository.getInstance().getCurrentCase().getCurrentMeasurement(measurement).setMeasurement(measurement);
        // Before the chart has loaded, only the stored data changes; the renderer is later built
        // from this updated field, so the bitmap then shows the new value.
        if (chartRenderer != null) {
            chartRenderer.setMeasurement(measurement);
            imageView.setImageBitmap(chartRenderer.getBitmap());
        }
    }

    private void setupViews(View view, boolean landscape) {
        ButterKnife.bind(this, view);
        // Editing is allowed exactly when readOnly is false.
        presenter = new MeasurementViewModel(measurement, !readOnly, this);
        if (!landscape) {
            // The portrait layout only needs the chart input model; the landscape branch also
            // binds the case editor and the shared case.
            DataBindingUtil.<ChartInputBinding>bind(view).setChartModel(presenter);
            return;
        }
        MeasurementChartHorizontalBinding binding = MeasurementChartHorizontalBinding.bind(view);
        binding.setModel(presenter);
        binding.setExam(CaseRepository.getInstance().getCaseEditor());
        binding.setVisit(new SharedCaseViewModel(sharedCase));
    }

    private void showChart() {
        // Chart size is given in density-independent units. For example, 300 by 200 at density 2.0
        // gives a 600 by 400 pixel target, with fractions dropped by the int casts.
        float density = CommonUtils.getDensity(getContext());
        final float width = measurement.getChart().getChartWidth() * density;
        final float height = measurement.getChart().getChartHeight() * density;
        PhotoLoader.newLoader(getContext())
                .loadBitmap(ApiUrls.getUrlForPath(measurement.getChart().getUrl()))
                .into(new SimpleTarget<Bitmap>((int) width, (int) height) {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        try {
                            // The renderer combines the measurement with the downloaded bitmap,
                            // and building it can run out of memory on large charts.
                            chartRenderer = new MeasureChartRenderer(measurement, resource);
                            imageView.setImageBitmap(chartRenderer.getBitmap());
                        } catch (OutOfMemoryError ex) {
                            // Not enough memory to draw the chart
                            if (isActive()) {
                                // The toast needs a live context, so it is shown only while the
                                // fragment is active.
                                Toast.makeText(getContext(), R.string.unable_to_show_chart, Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                });
    }
}
