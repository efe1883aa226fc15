package app.attestation

/**
 * A key attestation, as an AttestationResult carries it; its readers take nothing from it.
 */
class Attestation
