/*
 * Stores the latest app version from a settings response, picking the field that matches the
 * build's release market, and then signals the caller's handler.
 */
package net.ib.notification.network;

import android.os.Handler;

import com.android.volley.Response;

import net.ib.notification.constant.IBNConstants;
import net.ib.notification.global.AppPreferences;
import net.ib.notification.network.data.Tuple;
import net.ib.notification.network.data.entity.SettingsEntity;
import net.ib.notification.network.data.res.GetTuplesResJson;

final class SettingsVersionListener implements Response.Listener<GetTuplesResJson<SettingsEntity>> {

    final Handler handler;

    SettingsVersionListener(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onResponse(GetTuplesResJson<SettingsEntity> response) {
        applyVersion(response);
    }

    public void applyVersion(GetTuplesResJson<SettingsEntity> response) {
        // A response with no body or no tuples is dropped without storing anything or messaging
        // the handler.
        if (response.body == null || response.body.tuples == null) {
            return;
        }

        // Each tuple overwrites the stored version, so with several tuples the last one wins, and
        // the handler gets one empty message 0 per tuple.
        for (Tuple<SettingsEntity> settingsTuples : response.body.tuples) {
            if (IBNConstants.ReleaseMarketInfo.marketType
                    .equals(IBNConstants.ReleaseMarketInfo.ReleaseMarketType.SK.name())) {
                AppPreferences.setLatestVersion(settingsTuples.entity.sktVer);
            } else {
                AppPreferences.setLatestVersion(settingsTuples.entity.googleVer);
            }

            if (handler != null) {
                handler.sendEmptyMessage(0);
            }
        }
    }

}
