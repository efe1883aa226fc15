/*
 * Maps a Volley request failure to an integer code for the caller to act on. resolveErrorCode logs
 * the error and returns 503 unless the error has a localized message, a message, a cause and a
 * network response. When all four are present it checks, in order: exact certificate messages, an
 * unverified SSL peer, server-side statuses or error types, and finally a WWW-Authenticate header,
 * whose error and error_description fields choose 1001, 1002 or 1004. The object keeps no state
 * besides its log tag.
 */
package api.error

import bootstrap.Logger
import javax.net.ssl.SSLPeerUnverifiedException
import com.android.volley.ServerError
import com.android.volley.TimeoutError
import com.android.volley.VolleyError

/***
 * Provides service to resolve different error response from API
 */
object ApiErrorHandler {

    /**
     * Tag passed to every Logger call in this object.
     */
    private val TAG = "ApiErrorHandler"

    /**
     * Resolve error code by passed arguments.
     *
     * @param error error to check for the appropriate response
     * @return the resolved error code
     */
    fun resolveErrorCode(error: VolleyError?): Int {
        // The non-null assertion gives every later branch a non-null error, so a null argument
        // throws here instead of producing a code.
        Logger.v(TAG, "ApiErrorHandler ==:: $error", error!!)

        // Branches are tried top to bottom and the first match wins, so the order decides which
        // code is returned.
        val errorCode = when {
            // All four parts must be present to go further. For example, an error with no network
            // response skips every check below and returns 503.
            !error.localizedMessage.isNullOrBlank() &&
                    error.networkResponse != null &&
                    !error.message.isNullOrBlank() &&
                    error.cause != null -> {

                when {
                    error.localizedMessage == "CertPathValidatorException" ||
                            error.localizedMessage == "java.lang.ClassCastException: com.android.okhttp.internal.huc.HttpURLConnectionImpl cannot be cast to javax.net.ssl.HttpsURLConnection" -> {
                        // Matched against the whole localized message, not a substring, so a
                        // longer message with this text falls through to the branches below.
                        when (error.localizedMessage) {
                            "CertPathValidatorException" -> 1005

                            "java.lang.ClassCastException: com.android.okhttp.internal.huc.HttpURLConnectionImpl cannot be cast to javax.net.ssl.HttpsURLConnection" -> 503

                            else -> 503
                        }
                    }

                    // This is reached only when neither certificate message matched exactly, and
                    // it yields 1006.
                    error.cause is SSLPeerUnverifiedException -> 1006

                    // This branch runs before the header checks, so a 404 that carries a
                    // WWW-Authenticate header still resolves to 503.
                    error.networkResponse.statusCode == 503 ||
                            error.networkResponse.statusCode == 500 ||
                            error is ServerError ||
                            error is TimeoutError ||
                            error.networkResponse.statusCode == 404 -> 503

                    // Only statuses other than 404, 500 and 503 reach this point, and only when
                    // the authentication header is present.
                    error.networkResponse.headers?.get("WWW-Authenticate") != null -> {

                        when {
                            // A certificate problem reported with an authentication header is handled as a certificate exception
                            error.localizedMessage.contains("CertificateException") -> 1005

                            !error.networkResponse.headers.isNullOrEmpty() -> {
                                // The header value is split on commas and trailing empty pieces
                                // are dropped. For example, Bearer error="invalid_token",
                                // error_description="Access token expired" gives two items.
                                val headers =
                                    error.networkResponse.headers?.get("WWW-Authenticate")!!.split(
                                        ",".toRegex()
                                    ).dropLastWhile { it.isEmpty() }.toTypedArray()

                                var errorHeader = ""
                                var errorHeaderDescription = ""
                                // If several items of the same kind appear, the last one
                                // overwrites the earlier values.
                                for (header in headers) {
                                    val item = header.trim { it <= ' ' }
                                    Logger.log(TAG, "header : -${item}")
                                    if (item.contains("error=")) {
                                        // Quotes are removed before splitting on '='. For example,
                                        // error="invalid_token" becomes error=invalid_token, and
                                        // index 1 gives invalid_token.
                                        val valueError = item.replace("\"", "")
                                        Logger.log(TAG, "Post Replace : $valueError")
                                        val valueErrorStringArray =
                                            valueError.split("=".toRegex()).dropLastWhile { it.isEmpty() }
                                                .toTypedArray()
                                        errorHeader = valueErrorStringArray[1]
                                    } else if (item.contains("error_description")) {
                                        val valueError = item.replace("\"", "")
                                        Logger.log(TAG, "Post Replace : $valueError")
                                        val valueErrorStringArray =
                                            valueError.split("=".toRegex()).dropLastWhile { it.isEmpty() }
                                                .toTypedArray()
                                        // Index 1 holds only the text between the first and second
                                        // '=', so a description that contains '=' is cut short.
                                        errorHeaderDescription = valueErrorStringArray[1]
                                    }
                                }
                                // The parsed values go into both the message and a new Exception,
                                // so the log call receives a throwable.
                                Logger.v(
                                    TAG,
                                    "$TAG errorHeader: $errorHeader ---- errorHeaderDescription : $errorHeaderDescription",
                                    Exception("errorHeader: $errorHeader ---- errorHeaderDescription : $errorHeaderDescription")
                                )

                                when {
                                    // A 401 is decided before errorHeader is looked at. For
                                    // example, a 401 with error="invalid_client" gives 1002, not
                                    // 1004.
                                    error.networkResponse.statusCode == 401 -> {
                                        when {
                                            errorHeaderDescription.contains("Invalid access token") -> 1001
                                            errorHeaderDescription.contains("Access token expired") -> 1001
                                            else -> 1002
                                        }
                                    }

                                    // errorHeader is compared exactly, after trimming and quote
                                    // removal. Only non-401 statuses reach this comparison.
                                    errorHeader == "unauthorized" -> {
                                        when {
                                            errorHeaderDescription.contains("No client") -> 1004
                                            else -> 1002
                                        }
                                    }

                                    errorHeader == "invalid_token" -> {
                                        when {
                                            errorHeaderDescription.contains("Invalid access token") -> 1001
                                            errorHeaderDescription.contains("Access token expired") -> 1001
                                            else -> 1002
                                        }
                                    }

                                    // Both invalid_grant and any unrecognised error value resolve
                                    // to 1002.
                                    errorHeader == "invalid_grant" -> 1002

                                    errorHeader == "invalid_client" -> 1004

                                    else -> 1002
                                }
                            }

                            else -> 503
                        }


                    }

                    else -> 503
                }

            }

            else -> 503
        }
        // The result is one of 503, 1001, 1002, 1004, 1005 or 1006.
        return errorCode
    }

}
