/*
 * Construction starts an async version query. A server versionCode above the installed one shows a
 * non-cancelable dialog, and both of its buttons end in onNext. An HTTP failure, a non-zero code,
 * or a same or older version ends in onNoVersion. If the activity is finishing when a newer
 * version is found, no dialog appears and neither callback runs.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun.update;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

import com.taltanix.daijia.driver.jshuaiandadasuyun.R;
import com.taltanix.daijia.driver.jshuaiandadasuyun.http.ApiService;
import com.taltanix.daijia.driver.jshuaiandadasuyun.http.NormalBody;
import com.taltanix.daijia.driver.jshuaiandadasuyun.utils.RetrofitUtils;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 检查新版本：有新版本时询问司机是否更新，然后 onNext；没有新版本时 onNoVersion
 */
public class UpdateHelper {

    public interface OnNextListener {
        void onNext();

        void onNoVersion();
    }

    private final Activity context;
    private final OnNextListener listener;

    public UpdateHelper(Activity context, OnNextListener listener) {
        this.context = context;
        this.listener = listener;
        // The request starts here, so the listener must be ready to be called as soon as the
        // constructor returns.
        check();
    }

    private void check() {
        RetrofitUtils.createApi(ApiService.class).getNewVersion("3").enqueue(new Callback<NormalBody>() {
            @Override
            public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                NormalBody body = response.body();
                // The conditions are one && chain, so body and data are read only after a 200
                // status. For example, a server versionCode of 12 against an installed 11 shows
                // the dialog, while 11 against 11 calls onNoVersion.
                if (response.code() == 200 && body.code == 0 && body.data.getAsJsonObject().get("versionCode").getAsInt() > versionCode()) {
                    showUpdate(body.data.getAsJsonObject());
                } else {
                    listener.onNoVersion();
                }
            }

            @Override
            public void onFailure(Call<NormalBody> call, Throwable t) {
                listener.onNoVersion();
            }
        });
    }

    private int versionCode() {
        // Returns 0 if the package lookup fails, so then any server versionCode above 0 counts as
        // newer.
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    private void showUpdate(final JsonObject version) {
        // No dialog is built for a finishing activity, and the check result is dropped.
        if (context.isFinishing()) {
            return;
        }
        // versionName and url must be present in the data; description is optional. The dialog
        // cannot be cancelled, so the driver has to pick one of the two buttons.
        new AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.new_version, version.get("versionName").getAsString()))
                .setMessage(version.has("description") ? version.get("description").getAsString() : "")
                .setCancelable(false)
                .setPositiveButton(R.string.update_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the url with whatever app handles ACTION_VIEW, then continues with
                        // onNext, exactly as the later button does.
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(version.get("url").getAsString())));
                        listener.onNext();
                    }
                })
                .setNegativeButton(R.string.update_later, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onNext();
                    }
                })
                .show();
    }
}
