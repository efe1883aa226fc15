/*
 * Data class pairing an Attestation with two flags; isStrongBox is private.
 */
package app.attestation

data class AttestationResult(private val isStrongBox: Boolean, val attestation: Attestation, val isGoogleRootCertificate: Boolean)
