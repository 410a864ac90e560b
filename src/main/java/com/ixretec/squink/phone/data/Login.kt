/*
 * Posts the credentials, takes access_token from the reply, stores it on ApiClient for later
 * requests and returns it.
 */
package com.ixretec.squink.phone.data

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

public suspend fun login(username: String, password: String): String = withContext(Dispatchers.IO) {
  val body = JSONObject().put("username", username).put("password", password)
  val json = JSONObject(ApiClient.request("POST", "/api/auth/login", body))
  val token = json.optString("access_token", "")
  // A missing or empty token throws ApiException with code 401 before the stored token is touched.
  if (token.isEmpty()) throw ApiException(401, "No token in response")
  ApiClient.token = token
  token
}
