/*
 * Lists the two error kinds: a failed API call and a response that could not be parsed.
 */
package app.error;

public enum ApiError {
    API_CALL_FAILURE,
    RESPONSE_PARSING_ERROR
}
