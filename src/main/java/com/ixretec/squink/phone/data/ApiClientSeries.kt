/*
 * Fetches the series list and expects the response to be a JSON array of objects.
 */
package com.ixretec.squink.phone.data

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray

suspend fun ApiClient.series(): List<SeriesItem> = withContext(Dispatchers.IO) {
	val array = JSONArray(request("GET", "/api/series"))
	(0 until array.length()).map(array::getJSONObject).map(SeriesItem::from)
}
