/*
 * Signals a rendering failure, passing an optional cause and message to Exception.
 */
package valnovan

class RenderException(cause: Throwable? = null, message: String? = null) : Exception(message, cause)
