/*
 * Follow toggling and deletion for shared forum cases, each sending one request and undoing its
 * local effect when the request fails.
 */
package com.miterix.face2gene.casecontrol;

import android.widget.Toast;

import com.miterix.face2gene.Face2GeneApplication;
import com.miterix.face2gene.R;
import com.miterix.face2gene.api.API;
import com.miterix.face2gene.manager.SharedCaseManager;
import com.miterix.face2gene.sharing.viewmodels.ForumPostViewModel;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SharedCaseActions {
	protected static API api = Face2GeneApplication.getApiService();

	/**
	 * Flips the follow state locally first and sends the new value; an error response or network
	 * failure flips it back, with a connection toast only for the error response.
	 */
	public static void toggleSharedFollow(final ForumPostViewModel viewModel) {
		viewModel.toggleFollowing();
		api.toggleSharedCaseFollowing(viewModel.getSharedCaseId(), viewModel.isFollowing()).enqueue(new Callback<ResponseBody>() {
			@Override
			public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
				if (!response.isSuccessful()) {
					viewModel.toggleFollowing();
					Toast.makeText(Face2GeneApplication.getAppContext(), R.string.connection_error, Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onFailure(Call<ResponseBody> call, Throwable t) {
				viewModel.toggleFollowing();
			}
		});
	}

	/**
	 * Only failure is handled: an error response or network failure restores the manager's pending
	 * case and shows a toast.
	 */
	public static void deleteShared(final ForumPostViewModel viewModel) {
		api.deleteSharedCase(viewModel.getSharedCaseId()).enqueue(new Callback<ResponseBody>() {
			@Override
			public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
				if (!response.isSuccessful()) {
					SharedCaseManager.getInstance().restorePendingCase();
					Toast.makeText(Face2GeneApplication.getAppContext(), R.string.connection_error, Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onFailure(Call<ResponseBody> call, Throwable t) {
				SharedCaseManager.getInstance().restorePendingCase();
				Toast.makeText(Face2GeneApplication.getAppContext(), R.string.connection_error, Toast.LENGTH_LONG).show();
			}
		});
	}
}
