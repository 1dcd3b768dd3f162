/*
 * Exposes the stored app configuration to bindings, such as whether the forum is hidden.
 * reloadConfig reads the store again and notifies bound views.
 */
package com.miterix.face2gene.viewmodels;

import android.databinding.BaseObservable;
import android.databinding.Bindable;

import com.miterix.face2gene.config.ConfigStore;
import com.miterix.face2gene.models.AppConfiguration;

public class AppConfigViewModel extends BaseObservable {
	private AppConfiguration appConfig;


	public AppConfigViewModel() {
		appConfig = ConfigStore.getAppConfiguration();
	}

	@Bindable
	public boolean isForumHidden() {
        return !appConfig.isForumOn();
	}

	public void reloadConfig() {
		appConfig = ConfigStore.getAppConfiguration();

		// Raises two generated ids so dependent views read their values again.
		notifyPropertyChanged(83);
		notifyPropertyChanged(84);
	}
}
