/*
 * Single-method callback through which NetworkManager's tasks deliver their result from
 * onPostExecute.
 */
package org.elnenor.token.network;

public interface ResponseCallback<T> {
    void onResult(T response);
}
