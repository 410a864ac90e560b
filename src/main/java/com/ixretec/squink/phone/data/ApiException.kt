/*
 * Defines an IOException subtype that carries a numeric code, so IOException handlers also catch
 * it.
 */
package com.ixretec.squink.phone.data

import java.io.IOException

class ApiException(val code: Int, message: String) : IOException(message)
