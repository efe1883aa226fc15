/*
 * Unchecked exception that carries a cause together with a private integer error code.
 */
package app.attestation

class AttestationException(private val errorCode: Int, cause: Throwable) : RuntimeException(cause) {

    companion object
}
