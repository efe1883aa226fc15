package app.crypto.asn1;

import a6.c0_2;
import a6.f_2;
import a6.g_2;
import a6.s_2;
import a6.u_2;
import a6.w1_2;
import a6.z_2;

/**
 * Encodes an algorithm identifier as
 * <b>algorithmIdentifier ::= SEQUENCE {
 * algorithm   OBJECT IDENTIFIER,
 * parameters  ANY DEFINED BY algorithm OPTIONAL }</b>
 */
public class AlgorithmIdentifier extends s_2 {

    private u_2 algorithm;
    private f_2 parameters;

    public AlgorithmIdentifier(u_2 algorithm) {
        this.algorithm = algorithm;
    }

    public AlgorithmIdentifier(u_2 algorithm, f_2 parameters) {
        this.algorithm = algorithm;
        this.parameters = parameters;
    }

    /**
     * Accepts one or two elements. The second element, when present, becomes the parameters;
     * otherwise the parameters are null.
     */
    private AlgorithmIdentifier(c0_2 seq) {
        if (seq.size() < 1 || seq.size() > 2) {
            throw new IllegalArgumentException("Bad sequence size: " + seq.size());
        }

        this.algorithm = u_2.v(seq.t(0));
        this.parameters = (seq.size() == 2) ? seq.t(1) : null;
    }

    /**
     * Returns an existing instance as is, builds one from c0_2.s(obj) for anything else, and
     * returns null for null.
     */
    public static AlgorithmIdentifier getInstance(Object obj) {
        if (obj instanceof AlgorithmIdentifier) {
            return (AlgorithmIdentifier) obj;
        } else if (obj != null) {
            return new AlgorithmIdentifier(c0_2.s(obj));
        }

        return null;
    }

    @Override
    public z_2 b() {
        g_2 vector = new g_2(2);

        vector.a(this.algorithm);

        // Null parameters are omitted entirely, so the encoded sequence has one element and
        // decodes back to null parameters.
        if (this.parameters != null) {
            vector.a(this.parameters);
        }

        return new w1_2(vector);
    }

    public u_2 getAlgorithm() {
        return this.algorithm;
    }

    public f_2 getParameters() {
        return this.parameters;
    }
}
