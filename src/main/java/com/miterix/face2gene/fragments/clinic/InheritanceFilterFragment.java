/*
 * Builds one toggle per inheritance mode from EnumsRepository, pre-checks the modes already in the
 * current case, and turns each user toggle into an edit of the case's inheritance list followed by
 * a server update. onCreateView loads the modes before onEditCase reads them, and that order must
 * hold. A toggle changes the in-memory case first, then saveInheritance sends the whole list with
 * updateCaseInfo. On an unsuccessful response or a network failure, the case is rolled back and
 * the switch is flipped back without firing its listener again.
 */
package com.miterix.face2gene.fragments.clinic;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.StyleRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.miterix.face2gene.R;
import com.miterix.face2gene.enums.CaseViewType;
import com.miterix.face2gene.fragments.BaseFragment;
import com.miterix.face2gene.manager.CaseRepository;
import com.miterix.face2gene.manager.EnumsRepository;
import com.miterix.face2gene.models.CaseUpdateResponse;
import com.miterix.face2gene.models.RollbackCase;
import com.miterix.face2gene.models.request_models.CaseUpdateRequest;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InheritanceFilterFragment extends ReceiverFragment {

	private View rootView;
	/**
	 * Mode names in display order. Each index becomes one switch whose text is the mode name, and
	 * that text is what later gets added to or removed from the case.
	 */
	private ArrayList<String> InheritanceOptions;
	

	public InheritanceFilterFragment() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_refine_filters, container,
				false);
		InheritanceOptions = EnumsRepository.getInstance()
				.getInheritanceModes();
		onEditCase();
		logEvent("Clinic Case Refinement (Filters)");
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setHasOptionsMenu(false);
	}

	@Override
	public void onResume() {
		setSyndromesFragmentCallback(this);
		super.onResume();
	}

	private void onEditCase() {
		int paddingFrameLayout;
		// Stays empty when there is no current case, so every switch starts unchecked.
		List<String> savedInheritanceOptions = new ArrayList<>();
		paddingFrameLayout = getResources().getDimensionPixelSize(
				R.dimen.card_view_default_content_padding);
		LinearLayout linearLayout = (LinearLayout) rootView
				.findViewById(R.id.switch_fragment_layout);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		if (CaseRepository.getInstance().getCurrentCase() != null) {
			savedInheritanceOptions = CaseRepository.getInstance()
					.getCurrentCase().getInheritance();
		}

		for (int i = 0; i < InheritanceOptions.size(); i++) {

			Switch rowSwitch = new Switch(getContext());
			configureSwitch(rowSwitch, paddingFrameLayout, lp, i);
			if (savedInheritanceOptions.size() > 0
					&& savedInheritanceOptions.contains(InheritanceOptions
							.get(i))) {
				rowSwitch.setChecked(true);
			}
			linearLayout.addView(rowSwitch);
			// The listener is attached only after the switch has its initial checked state, so
			// pre-checking a saved mode neither logs an event nor sends an update.
			bindCheckListener(rowSwitch);
		}
		TextView mHeaderName = (TextView) rootView
				.findViewById(R.id.list_item_header_text_view);
		mHeaderName.setText(R.string.inheritance_header);
	}

	private void configureSwitch(Switch rowSwitch, int paddingFrameLayout,
			LinearLayout.LayoutParams lp, int i) {
		rowSwitch.setLayoutParams(lp);
		setSwitchTextAppearance(rowSwitch, getContext(),
				R.style.Inheritance_Switch_Text);
		rowSwitch.setPadding(paddingFrameLayout, paddingFrameLayout,
				paddingFrameLayout, paddingFrameLayout);
		rowSwitch.setText(InheritanceOptions.get(i));
	}

	private void setSwitchTextAppearance(Switch rowSwitch, Context context,
			@StyleRes int resid) {
		// setTextAppearance(int) exists only from API 23 (M), so older devices need the variant
		// that takes a Context.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			rowSwitch.setTextAppearance(context, resid);
		} else {
			rowSwitch.setTextAppearance(resid);
		}
	}

	private void bindCheckListener(final Switch rowSwitch) {

		rowSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
            public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
			    if(isChecked) {
					BaseFragment.logEventWithDetail("Refine", "Select Inheritance Mode", buttonView.getText().toString());
				}

				// When no case is loaded, toggles are not saved. The RollbackCase is built before
				// updateInheritance changes the case, and its rollback() is what the failure paths
				// call.
				if (CaseRepository.getInstance().getCurrentCase() != null) {
					final RollbackCase case2Rollback = new RollbackCase(CaseViewType.REFINE);
					updateInheritance(rowSwitch.getText().toString(), isChecked);
					saveInheritance(case2Rollback, rowSwitch);
				}
			}
		});
	}

	private void updateInheritance(String modeName, boolean isChecked) {
		List<String> currentInheritanceModes = CaseRepository.getInstance()
				.getCurrentCase().getInheritance();
		// Checking appends the name and unchecking removes its first occurrence. The same list
		// object is then written back with setInheritance.
		if (isChecked) {
			currentInheritanceModes.add(modeName);
		} else {
			currentInheritanceModes.remove(modeName);
		}
		CaseRepository.getInstance().getCurrentCase()
				.setInheritance(currentInheritanceModes);
	}

	private void saveInheritance(final RollbackCase case2Rollback, final Switch rowSwitch) {

		List<String> currentInheritanceModes = CaseRepository.getInstance()
				.getCurrentCase().getInheritance();
		// The request carries the full current list, not just the toggled mode; for example,
		// checking a second mode sends both names.
		final CaseUpdateRequest req = new CaseUpdateRequest();
		req.setInheritance(currentInheritanceModes);

			api.updateCaseInfo(
					CaseRepository.getInstance().getCurrentCase()
							.getCaseId(), req)
					.enqueue(new Callback<CaseUpdateResponse>() {

						@Override
						public void onResponse(
								Call<CaseUpdateResponse> call,
								Response<CaseUpdateResponse> response) {
							// Anything other than a successful response with a body counts as a
							// failure.
							if (response.isSuccessful()
									&& response.body() != null) {
							} else {
								case2Rollback.rollback();
								revertSwitch(rowSwitch);
							}
						}

						@Override
						public void onFailure(
								Call<CaseUpdateResponse> call, Throwable t) {
							if(listener!=null) {
								listener.hideProgress();
								case2Rollback.rollback();
								revertSwitch(rowSwitch);
							}
						}
					});
	}

	/**
	 * The listener is detached while the state is inverted, because otherwise setChecked would
	 * call onCheckedChanged and update and save the case again. It is then reattached so later
	 * user toggles still work.
	 */
	private void revertSwitch(Switch s) {
		s.setOnCheckedChangeListener(null);
		s.setChecked(!s.isChecked());
		bindCheckListener(s);
	}
}
