/*
 * Reads an X.509 certificate from a classpath resource: the name is resolved through this class's
 * class loader, the stream is buffered and parsed by a CertificateFactory, and both streams are
 * closed before the certificate is returned.
 */
package payments.crypto;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public class CertificateLoader {
    public static X509Certificate loadCertificate(String filename)
            throws CertificateException {
        CertificateFactory cf = null;
        X509Certificate cert = null;
        cf = CertificateFactory.getInstance("X.509");
        InputStream inputStream = CertificateLoader.class.getClassLoader().getResourceAsStream(filename);
        BufferedInputStream bis = new BufferedInputStream(inputStream);
        try {
            cert = (X509Certificate) cf.generateCertificate(bis);
        } finally {
            // Close failures are ignored so that an exception from generateCertificate is the one
            // that propagates, and the raw stream is null-checked because getResourceAsStream
            // returns null for a missing resource.
            try {
                bis.close();
            } catch (IOException e) {
            }
            try {
                if (inputStream != null) inputStream.close();
            } catch (IOException e) {
            }
        }

        return cert;
    }
}
