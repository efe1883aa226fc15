/*
 * Pairs an AlgorithmIdentifier with a signature held as a bit string, and converts the pair to and
 * from a two-element DER sequence. The ASN1Encodable constructor stores the DER encoding of the
 * given object inside the bit string, and parseSignatureContent decodes those bytes back into an
 * ASN.1 object, so content built that way can be read back with it. The byte-array constructor
 * stores raw bytes, which need not decode.
 */
package app.crypto.asn1;

import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1BitString;
import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.ASN1Primitive;

import java.io.IOException;
import java.util.Enumeration;

/*
 * Signed Envelope holds a signature together with its algorithm.
 *
 *    Signed Object ::= SEQUENCE {
 *    signatureAlgorithm   AlgorithmIdentifier,
 *    signature            Bit String }
 * */
public class SignedEnvelope extends ASN1Object {
  private AlgorithmIdentifier algorithmId;
  private ASN1BitString signature;

  public SignedEnvelope(ASN1Sequence seq) {
    // Exactly two elements are accepted, read in order as algorithm then signature, matching the
    // order toASN1Primitive writes them.
    if (seq.size() != 2) {
      throw new IllegalArgumentException("Bad sequence size: " + seq.size());
    }

    Enumeration iter = seq.getObjects();

    this.algorithmId = AlgorithmIdentifier.getInstance(iter.nextElement());
    this.signature = DERBitString.getInstance(iter.nextElement());
  }

  public SignedEnvelope(AlgorithmIdentifier algorithmId, ASN1Encodable signature)
          throws IOException {
    // Encoding the object to DER can throw IOException, which propagates from this constructor
    // before any field is set.
    this.signature = new DERBitString(signature);
    this.algorithmId = algorithmId;
  }

  public SignedEnvelope(AlgorithmIdentifier algorithmId, byte[] signature) {
    this.signature = new DERBitString(signature);
    this.algorithmId = algorithmId;
  }

  public static SignedEnvelope getInstance(Object obj) {
    if (obj instanceof SignedEnvelope) {
      return (SignedEnvelope) obj;
    } else if (obj != null) {
      return new SignedEnvelope(ASN1Sequence.getInstance(obj));
    }

    return null;
  }

  @Override
  public ASN1Primitive toASN1Primitive() {
    ASN1EncodableVector vector = new ASN1EncodableVector(2);

    vector.add(this.algorithmId);
    vector.add(this.signature);

    return new DERSequence(vector);
  }

  public AlgorithmIdentifier getAlgorithmId() {
    return this.algorithmId;
  }

  public ASN1BitString getSignature() {
    return this.signature;
  }

  /**
   * Decodes u() of the signature with ASN1Primitive.n, and throws IOException when that fails.
   */
  public ASN1Primitive parseSignatureContent() throws IOException {
    return ASN1Primitive.fromByteArray(this.signature.getOctets());
  }
}
