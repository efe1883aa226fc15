package model;

/**
 * A key attestation the legacy completion callbacks hand on; they read nothing of it.
 */
public class Attestation {
}
