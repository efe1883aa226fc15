/*
 * Holds an ASN.1 algorithm identifier, an object identifier with optional parameters, and converts
 * it to and from a DER sequence. Parsing goes through getInstance, which passes anything that is
 * not already an instance to the private sequence constructor. Encoding in toASN1Primitive writes
 * the fields back in the same order, so a parsed value re-encodes to a sequence of the same
 * length.
 */
package app.crypto.asn1;

import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.ASN1Primitive;

/**
 * Encodes an algorithm identifier as
 * <b>algorithmIdentifier ::= SEQUENCE {
 * algorithm   OBJECT IDENTIFIER,
 * parameters  ANY DEFINED BY algorithm OPTIONAL }</b>
 */
public class AlgorithmIdentifier extends ASN1Object {

    private ASN1ObjectIdentifier algorithm;
    private ASN1Encodable parameters;

    public AlgorithmIdentifier(ASN1ObjectIdentifier algorithm) {
        this.algorithm = algorithm;
    }

    public AlgorithmIdentifier(ASN1ObjectIdentifier algorithm, ASN1Encodable parameters) {
        this.algorithm = algorithm;
        this.parameters = parameters;
    }

    private AlgorithmIdentifier(ASN1Sequence seq) {
        // Only the algorithm is required, so one element means no parameters and two mean
        // parameters follow; any other count is rejected.
        if (seq.size() < 1 || seq.size() > 2) {
            throw new IllegalArgumentException("Bad sequence size: " + seq.size());
        }

        this.algorithm = ASN1ObjectIdentifier.getInstance(seq.getObjectAt(0));
        this.parameters = (seq.size() == 2) ? seq.getObjectAt(1) : null;
    }

    /**
     * Returns an existing instance as is, builds one from ASN1Sequence.getInstance(obj) for anything else, and
     * returns null for null.
     */
    public static AlgorithmIdentifier getInstance(Object obj) {
        if (obj instanceof AlgorithmIdentifier) {
            return (AlgorithmIdentifier) obj;
        } else if (obj != null) {
            return new AlgorithmIdentifier(ASN1Sequence.getInstance(obj));
        }

        return null;
    }

    @Override
    public ASN1Primitive toASN1Primitive() {
        ASN1EncodableVector vector = new ASN1EncodableVector(2);

        vector.add(this.algorithm);

        // Null parameters are left out rather than encoded, giving a one-element sequence, which
        // the sequence constructor reads back as null parameters.
        if (this.parameters != null) {
            vector.add(this.parameters);
        }

        return new DERSequence(vector);
    }

    public ASN1ObjectIdentifier getAlgorithm() {
        return this.algorithm;
    }

    public ASN1Encodable getParameters() {
        return this.parameters;
    }
}
