/*
 * Loads two certificates once, when the class initializes: one for the ERUPEE environment and one
 * for every other environment. It then hands out their public keys. Each certificate is read
 * through CertificateLoader from a resource whose name is decoded from a Base64 constant. If the
 * first certificate has expired, a second resource is loaded in its place without a validity check
 * of its own.
 */
package payments.crypto;

import java.security.PublicKey;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.X509Certificate;

import remote.Base64Codec;
import remote.SimSelectionScreenFactory;

public class CertificateStore {
    private static X509Certificate upiCertificate;
    private static X509Certificate eRupeeCertificate;

    static {
        try {
            byte[] data = (Base64Codec.decode("cHJpbWFyeS11cGkuY3J0", 2));
            String cert = new String(data);
            upiCertificate = CertificateLoader.loadCertificate(cert);
            // Only CertificateExpiredException triggers the fallback. A not-yet-valid certificate
            // raises a different CertificateException, which the outer handler logs, and the
            // primary certificate stays assigned.
            try {
                upiCertificate.checkValidity();
            } catch (CertificateExpiredException e) {
                data = (Base64Codec.decode("c2Vjb25kYXJ5LXVwaS5jcnQ=", 2));
                cert = new String(data);
                upiCertificate = CertificateLoader.loadCertificate(cert);
            }
        } catch (CertificateException e) {
            SimSelectionScreenFactory.logError("commonLibrary", e);
        }

        // Kept in its own try block so that a failure on the first certificate does not stop this
        // one from loading.
        try {
            byte[] data = (Base64Codec.decode("cHJpbWFyeS1lcnVwZWUuY3J0", 2));
            String eRupee = new String(data);
            eRupeeCertificate = CertificateLoader
                    .loadCertificate(eRupee);
            try {
                eRupeeCertificate.checkValidity();
            } catch (CertificateExpiredException e) {
                data = (Base64Codec.decode("c2Vjb25kYXJ5LWVydXBlZS5jcnQ=", 2));
                eRupee = new String(data);
                eRupeeCertificate = CertificateLoader.loadCertificate(eRupee);
            }
        } catch (CertificateException e) {
            SimSelectionScreenFactory.logError("commonLibrary", e);
        }
    }

    /**
     * The match on "ERUPEE" is exact and case-sensitive, and any other value gets the other key.
     * Returns null when the matching certificate failed to load, and a null environment throws
     * NullPointerException.
     */
    public static PublicKey getPublicKey(String environment) {
        PublicKey pKey = null;
        if (environment.equals("ERUPEE")) {
            if (eRupeeCertificate != null) {
                pKey = eRupeeCertificate.getPublicKey();
            }
        } else {
            if (upiCertificate != null) {
                pKey = upiCertificate.getPublicKey();
            }
        }
        return pKey;
    }
}
