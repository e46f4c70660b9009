/*
 * Decides whether the installed app needs an update by comparing a version string from Firebase
 * Remote Config with the app's own version name, then passes the result to a listener. Callers use
 * with(context), may set a listener with onUpdateNeeded, and then call check() on the Builder,
 * which builds the service and runs its check at once. check() reads only the values the
 * FirebaseRemoteConfig instance already holds, and it does not fetch new ones.
 */
package com.telnero.qurbanicollection.firebase;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.telnero.qurbanicollection.models.LatestUpdate;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;

/**
 * This class help's user to check whether a new update is available or not
 * It just compares the version value from the firebase remote config service
 * with the version of the application.
 * <p>
 * Usage:-
 * Just call the {@link #check} from the builder
 */
public class MyFirebaseRemoteConfigService {
    private static final String TAG = MyFirebaseRemoteConfigService.class.getSimpleName();

    /**
     * These are the Remote Config keys for the update flag, the expected version, the store link
     * and a JSON body that is parsed into LatestUpdate.
     */
    public static final String KEY_UPDATE_URL = "force_update_qurbani_url";
    public static final String KEY_CURRENT_VERSION = "force_update_current_qurbani_version";
    public static final String KEY_UPDATE_REQUIRED = "force_update_qurbani_required";
    public static final String KEY_UPDATE_JSON = "update_qurbani_json";

    private Context context;
    private OnUpdateNeededListener onUpdateNeededListener;

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public MyFirebaseRemoteConfigService(Context context, OnUpdateNeededListener onUpdateNeededListener) {
        this.context = context;
        this.onUpdateNeededListener = onUpdateNeededListener;
    }

    public void check() {
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        // Nothing happens unless the remote flag is true, whatever the versions are.
        if (remoteConfig.getBoolean(KEY_UPDATE_REQUIRED)) {
            String currentVersion = remoteConfig.getString(KEY_CURRENT_VERSION);

            String appVersion = getAppVersion(context);
            String updateUrl = remoteConfig.getString(KEY_UPDATE_URL);
            String updateJson = remoteConfig.getString(KEY_UPDATE_JSON);

            LatestUpdate update = new Gson().fromJson(updateJson, LatestUpdate.class);
            Log.e(TAG, updateJson);
            // This is an exact string comparison, so any difference triggers the callback, not
            // only a newer remote version: "1.4" against "1.5" or against "1.4.0" both count.
            if (!TextUtils.equals(currentVersion, appVersion)) {
                if(onUpdateNeededListener != null)
                    onUpdateNeededListener.onUpdateNeeded(updateUrl, currentVersion, update);
            }
        }
    }

    /**
     * Removes every letter and hyphen, so "1.4-beta" becomes "1.4". If the package isn't found,
     * the result is an empty string, which never equals a non-empty remote version.
     */
    private String getAppVersion(Context context) {
        String result = "";
        try {
            result = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            result = result.replaceAll("[a-zA-Z]|-", "");
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, e.getMessage());
        }
        return result;
    }

    public interface OnUpdateNeededListener {
        void onUpdateNeeded(String updateUrl, String currentVersion, LatestUpdate update);
    }

    public static class Builder {
        private Context context;
        private OnUpdateNeededListener onUpdateNeededListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder onUpdateNeeded(OnUpdateNeededListener onUpdateNeededListener) {
            this.onUpdateNeededListener = onUpdateNeededListener;
            return this;
        }

        public MyFirebaseRemoteConfigService build() {
            return new MyFirebaseRemoteConfigService(context, onUpdateNeededListener);
        }

        /**
         * Builds and checks in one call, then returns the service so check() can run again later.
         */
        public MyFirebaseRemoteConfigService check() {
            MyFirebaseRemoteConfigService remoteConfigService = build();
            remoteConfigService.check();
            return remoteConfigService;
        }
    }
}
