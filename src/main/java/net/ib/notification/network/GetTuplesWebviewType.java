/*
 * Subclassing TypeToken keeps the generic argument, so Gson can parse the WebviewEntity tuple
 * response.
 */
package net.ib.notification.network;

import com.google.gson.reflect.TypeToken;

import net.ib.notification.network.data.entity.WebviewEntity;
import net.ib.notification.network.data.res.GetTuplesResJson;

final class GetTuplesWebviewType extends TypeToken<GetTuplesResJson<WebviewEntity>> {}
