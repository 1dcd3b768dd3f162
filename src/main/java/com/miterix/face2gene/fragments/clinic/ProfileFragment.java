/*
 * Shows the current user's profile form through data binding, and handles changing the profile
 * photo and opening the password screen. Picking a photo registers a local broadcast receiver and
 * opens the gallery. When the broadcast arrives, the fragment takes the single image from
 * ImageBufferPool, uploads it, shows it at once and reports errors through a Snackbar. When the
 * fragment stops, the view model submits the form if it is valid.
 */
package com.miterix.face2gene.fragments.clinic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.miterix.face2gene.R;
import com.miterix.face2gene.listeners.MainScreenView;
import com.miterix.face2gene.analytics.AnalyticsUtils;
import com.miterix.face2gene.capture.ImageBufferPool;
import com.miterix.face2gene.capture.FaceProcessor.CapturedImage;
import com.miterix.face2gene.databinding.FragmentProfileBinding;
import com.miterix.face2gene.fragments.BaseFragment;
import com.miterix.face2gene.image.GalleryUtils;
import com.miterix.face2gene.image.PhotoLoader;
import com.miterix.face2gene.manager.UserManager;
import com.miterix.face2gene.models.RestError;
import com.miterix.face2gene.viewmodel.ProfileViewModel;

import java.io.IOException;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfileFragment extends BaseFragment implements Callback<ResponseBody> {

    /**
     * Built when the fragment is constructed, from whatever user UserManager returns at that
     * moment.
     */
    private ProfileViewModel presenter = new ProfileViewModel(UserManager.getCurrentUser());
    private View rootView;
    private ImageView profileImageView;

    public ProfileFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_profile, container, false);
        FragmentProfileBinding binding = FragmentProfileBinding.bind(rootView);
        // The same object backs both binding variables, so it must be a UserFormViewModel.
        binding.setRegisterViewModel(presenter);
        binding.setUserViewModel(presenter);

        setupClickListeners();

        AnalyticsUtils.trackScreen("Settings (Profile)");

        return rootView;
    }

    /**
     * Registered only while a pick is pending: openImagePicker adds it and handleImagePicked
     * removes it before doing any work, so one broadcast is handled once.
     */
    BroadcastReceiver imageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            handleImagePicked();
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Also unregisters here, which covers a picker that never sent its broadcast.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(imageReceiver);
    }

    @Override
    public void onStop() {
        super.onStop();
        // The host activity must implement MainScreenView or this cast throws.
        presenter.submitIfValid((MainScreenView) getActivity());
    }



    private void setupClickListeners() {
        View updateImageLayout = rootView.findViewById(R.id.update_photo_layout);
        profileImageView = (ImageView) rootView.findViewById(R.id.imageViewProfile);

        updateImageLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                openImagePicker();
            }
        });


        View password = rootView.findViewById(R.id.fragment_register_password);
        password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null){
                    listener.showFragment(new ChangePasswordFragment(),true, "ChangePasswordFragment");
                }

            }
        });
    }

    private void openImagePicker() {
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(imageReceiver,
                new IntentFilter("New Profile Image"));
        GalleryUtils.openGalleryForProfile(getFragmentManager());
    }

    private void handleImagePicked() {
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(imageReceiver);
        List<CapturedImage> images = ImageBufferPool.getInstance().drain();

        // Exactly one image is accepted; a null result, no images or several (for example two) log
        // a warning and skip the upload.
        if (images == null || images.size() != 1) {
            Log.w("ProfileFragment", "Choose from gallery returned with number of images different from 1 !!!");
            return;
        }

        CapturedImage capturedImage = images.get(0);

        RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), capturedImage.imageFile);

        // The upload is asynchronous with this fragment as callback, while the local file is shown
        // straight away, so the preview neither waits for nor depends on the server.
        api.uploadProfileImage(requestBody).enqueue(this);

        PhotoLoader.newLoader(getContext()).newRequest().load(capturedImage.fileUri).into(profileImageView);

        listener.showNotice(capturedImage);
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        // Callbacks can arrive after the fragment is gone, so errors are shown only while it is
        // active.
        if (isActive() && !response.isSuccessful()) {
            showError(getString(R.string.profile_image_upload_error));
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        if (isActive()) {
            RestError e;
            // An IOException is treated as a lost connection and paired with the no-connection
            // text; other throwables carry their own localized message.
            if (t instanceof IOException) {
                e = new RestError(getString(R.string.profile_image_upload_error),
                                  getString(R.string.no_internet_connection));
            } else {
                e = new RestError(getString(R.string.profile_image_upload_error),
                                  t.getLocalizedMessage());
            }
            showError(e.message);
        }
    }

    private void showError(String error) {
        // Without a view, for example after onDestroyView, the message is dropped.
        if (getView() != null) {
            Snackbar.make(getView(), error, Snackbar.LENGTH_LONG).show();
        }
    }

}
