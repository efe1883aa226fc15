/*
 * Builds a SignedEnvelope around an ASN.1 value and DER-encodes it, returning null instead of
 * throwing when either step fails.
 */
package app.crypto.encode;

import org.bouncycastle.asn1.ASN1Encodable;

import app.crypto.asn1.AlgorithmIdentifier;
import app.crypto.asn1.SignedEnvelope;

public class SignatureEncoder {
  public static byte[] encodeSignature(AlgorithmIdentifier algorithmIdentifier, ASN1Encodable data) {

    byte[] encodedSignature = null;
    try {
      SignedEnvelope signature = new SignedEnvelope(algorithmIdentifier, data);
      // The envelope's bit string holds the DER encoding of data, so the output nests that
      // encoding inside the signature field.
      encodedSignature = encodeDer(signature);

    } catch (Exception e) {
    }

    return encodedSignature;
  }

  public static byte[] encodeDer(SignedEnvelope signedObject) {
    byte[] encodedSignature = null;
    try {
      encodedSignature = signedObject.getEncoded("DER");
    } catch (Exception e) {
    }
    return encodedSignature;
  }
}
