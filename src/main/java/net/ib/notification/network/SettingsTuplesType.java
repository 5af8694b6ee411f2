/*
 * Captures the full generic type so Gson can parse settings tuples into SettingsEntity objects.
 */
package net.ib.notification.network;

import com.google.gson.reflect.TypeToken;

import net.ib.notification.network.data.entity.SettingsEntity;
import net.ib.notification.network.data.res.GetTuplesResJson;

final class SettingsTuplesType extends TypeToken<GetTuplesResJson<SettingsEntity>> {}
