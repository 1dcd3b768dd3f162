/*
 * Shows the user's settings: an email notification switch and a spinner for the default case mode,
 * chosen among the user's teams. Each change is wrapped in a temporary TextInputEditText whose id
 * names the setting and whose text holds the value. That view is handed to
 * SettingsTabWrapperFragment.submitField with the fragment's listener.
 */
package com.miterix.face2gene.fragments.clinic;

import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.Switch;

import com.miterix.face2gene.R;
import com.miterix.face2gene.helpers.TeamUtils;
import com.miterix.face2gene.fragments.BaseFragment;
import com.miterix.face2gene.manager.UserManager;
import com.miterix.face2gene.models.User;

public class SettingsFragment extends BaseFragment{

	private View rootView;
	private User user;

	public SettingsFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_settings, container, false);

		logEvent("Settings (Settings)");
		loadUser();

		return rootView;
	}

	private void loadUser() {
		user = UserManager.getCurrentUser();
		// With no current user neither control is set up, so both keep their layout defaults.
		if(user == null){
			return;
		}

		setupNotificationSwitch();
		setupDefaultModeSpinner();
	}

	private void setupNotificationSwitch() {
		// Email
		Switch notifcationSwitch = (Switch) rootView
				.findViewById(R.id.check_box_notifications);

		notifcationSwitch.setChecked(user.getEmailPref());
		notifcationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The text is "true" or "false", and the switch's own id tells submitField which
				// setting changed.
				TextInputEditText fakeView = new TextInputEditText(getActivity());
				fakeView.setText(Boolean.toString(isChecked));
				fakeView.setId(R.id.check_box_notifications);
                SettingsTabWrapperFragment.submitField(fakeView, listener);
            }
		});

	}

	private void setupDefaultModeSpinner() {
		final Spinner spinner = ((Spinner) rootView.findViewById(R.id.case_default_mode));
		final int selection = getDefaultModeIndex(spinner);
		bindDefaultModeSpinner(spinner, selection);
	}

	private int getDefaultModeIndex(Spinner spinner) {
		// For a user whose teams are null or empty, the spinner, its header and its separator are
		// hidden, and -1 means no selection. INVISIBLE keeps their space in the layout, unlike
		// GONE.
		if (user.getTeams() == null || user.getTeams().isEmpty()) {
			View searchModeHeader = rootView.findViewById(R.id.case_default_mode_header);
			View separator = rootView.findViewById(R.id.case_default_mode_separator);
			// hide
			spinner.setVisibility(View.INVISIBLE);
			searchModeHeader.setVisibility(View.INVISIBLE);
			separator.setVisibility(View.INVISIBLE);
			return -1;
		}
		else{
			return TeamUtils.getDefaultTeamIndex();
		}

	}

	private void bindDefaultModeSpinner(final Spinner spinner, int selection) {
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getContext(),
				R.layout.case_description_spinner_item,
				TeamUtils.getTeamNamesWithMyCase());
		spinner.setAdapter(dataAdapter);

		// A value of -1 skips setSelection, leaving the adapter's first item selected.
		if(selection >= 0){
			spinner.setSelection(selection);
		}

		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
									   int position, long id) {

				TextInputEditText fakeView = new TextInputEditText(getActivity());
				// The selected name is mapped back to a team id, and that id becomes the submitted
				// value.
				String teamName = (String) spinner.getSelectedItem();
				String teamId = TeamUtils.getTeamIdByName(teamName);
				fakeView.setText(teamId);
				fakeView.setId(R.id.case_default_mode);
                SettingsTabWrapperFragment.submitField(fakeView, listener);
            }

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}

		});
	}


}
