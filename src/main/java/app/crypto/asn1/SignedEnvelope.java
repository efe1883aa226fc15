package app.crypto.asn1;

import a6.c0_2;
import a6.c_2;
import a6.f_2;
import a6.g_2;
import a6.j1_2;
import a6.s_2;
import a6.w1_2;
import a6.z_2;

import java.io.IOException;
import java.util.Enumeration;

/*
 * Signed Envelope holds a signature together with its algorithm.
 *
 *    Signed Object ::= SEQUENCE {
 *    signatureAlgorithm   AlgorithmIdentifier,
 *    signature            Bit String }
 * */
public class SignedEnvelope extends s_2 {
  private AlgorithmIdentifier algorithmId;
  private c_2 signature;

  /**
   * Requires exactly two elements, read in order: the algorithm identifier first, then the
   * signature.
   */
  public SignedEnvelope(c0_2 seq) {
    if (seq.size() != 2) {
      throw new IllegalArgumentException("Bad sequence size: " + seq.size());
    }

    Enumeration iter = seq.u();

    this.algorithmId = AlgorithmIdentifier.getInstance(iter.nextElement());
    this.signature = j1_2.z(iter.nextElement());
  }

  public SignedEnvelope(AlgorithmIdentifier algorithmId, f_2 signature)
          throws IOException {
    this.signature = new j1_2(signature);
    this.algorithmId = algorithmId;
  }

  public SignedEnvelope(AlgorithmIdentifier algorithmId, byte[] signature) {
    this.signature = new j1_2(signature);
    this.algorithmId = algorithmId;
  }

  /**
   * Returns an existing instance as is, parses other objects as a sequence, and maps null to null.
   */
  public static SignedEnvelope getInstance(Object obj) {
    if (obj instanceof SignedEnvelope) {
      return (SignedEnvelope) obj;
    } else if (obj != null) {
      return new SignedEnvelope(c0_2.s(obj));
    }

    return null;
  }

  @Override
  public z_2 b() {
    g_2 vector = new g_2(2);

    // The order must match the sequence constructor: algorithm first, then signature. Swapping
    // them breaks decoding.
    vector.a(this.algorithmId);
    vector.a(this.signature);

    return new w1_2(vector);
  }

  public AlgorithmIdentifier getAlgorithmId() {
    return this.algorithmId;
  }

  public c_2 getSignature() {
    return this.signature;
  }

  /**
   * Decodes u() of the signature with z_2.n, and throws IOException when that fails.
   */
  public z_2 parseSignatureContent() throws IOException {
    return z_2.n(this.signature.u());
  }
}
