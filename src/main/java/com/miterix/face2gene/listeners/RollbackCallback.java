/*
 * A Retrofit callback that, when a request does not succeed, shows a long toast from the stored
 * string resource and calls rollback on the stored RollbackCase. An unsuccessful HTTP response and
 * a network failure both lead to the toast and the rollback. A successful response does nothing.
 * The toast uses the application context from Face2GeneApplication, so it needs no activity.
 */
package com.miterix.face2gene.listeners;

import android.content.Context;
import android.widget.Toast;

import com.miterix.face2gene.Face2GeneApplication;
import com.miterix.face2gene.models.RollbackCase;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RollbackCallback implements Callback<ResponseBody> {
    private int messageResId;
    private RollbackCase rollbackCase;

    public RollbackCallback(int messageResId, RollbackCase rollbackCase) {
        this.rollbackCase = rollbackCase;
        this.messageResId = messageResId;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        final Context context = Face2GeneApplication.getAppContext();
        boolean success = response.isSuccessful();
        if (!success) {
            Toast.makeText(context, context.getString(messageResId), Toast.LENGTH_LONG).show();
            performRollback();
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        // Here the rollback runs before the toast, while onResponse shows the toast first.
        performRollback();
        final Context context = Face2GeneApplication.getAppContext();
        Toast.makeText(context, context.getString(messageResId), Toast.LENGTH_LONG).show();
    }

    private void performRollback() {
        rollbackCase.rollback();
    }
}
