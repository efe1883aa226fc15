/*
 * A JCA provider named AndroidKeyStore that offers a KeyStore and an RSA KeyPairGenerator for code
 * run on the host. The generator takes its alias and key size from a KeyGenParameterSpec and
 * stores each new pair under that alias in a static map. Store reads and deletes entries in that
 * same map, so initialize must get the spec before generateKeyPair. Keys live only in memory for
 * the process: load and store do nothing, and entries can't be imported. An entry's public key is
 * handed out wrapped in EntryCertificate.
 */
package host;

import android.security.keystore.KeyGenParameterSpec;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyPairGeneratorSpi;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The device's key store (the host's part): the "AndroidKeyStore" provider, holding RSA key pairs generated for a
 * KeyGenParameterSpec by alias, their private keys usable for signing and their public keys read through the
 * entry's certificate. The device's lock screen has been unlocked, so keys need no further authentication.
 */
public final class HostKeyStore extends Provider {

    /**
     * Static, so the generator and every Store instance share the same entries. ConcurrentHashMap
     * rejects a null alias, so generating without a spec ends in an IllegalStateException.
     */
    private static final Map<String, KeyPair> KEYS = new ConcurrentHashMap<>();

    public HostKeyStore() {
        super("AndroidKeyStore", "1.0", "The device's key store, on the host");
        // Classes are registered by name, so the JCA creates them by reflection; they must stay
        // public with no-argument constructors.
        put("KeyStore.AndroidKeyStore", Store.class.getName());
        put("KeyPairGenerator.RSA", Generator.class.getName());
    }

    /** The public key of an entry, as the device's key store hands it out in the entry's certificate. */
    static final class EntryCertificate extends Certificate {
        private final PublicKey publicKey;

        EntryCertificate(PublicKey publicKey) {
            // Reports the X.509 type, while getEncoded returns only the public key's encoding, not
            // a certificate.
            super("X.509");
            this.publicKey = publicKey;
        }

        @Override
        public byte[] getEncoded() {
            return publicKey.getEncoded();
        }

        /**
         * Returns without checking, so verification never fails.
         */
        @Override
        public void verify(PublicKey key) {
        }

        @Override
        public void verify(PublicKey key, String sigProvider) {
        }

        @Override
        public String toString() {
            return "key store entry " + publicKey;
        }

        @Override
        public PublicKey getPublicKey() {
            return publicKey;
        }
    }

    public static final class Generator extends KeyPairGeneratorSpi {
        private String alias;
        /**
         * Used when only initialize(int, SecureRandom) was called.
         */
        private int keySize = 2048;

        @Override
        public void initialize(int keysize, SecureRandom random) {
            // Changes only the size; the alias stays as it was.
            keySize = keysize;
        }

        @Override
        public void initialize(AlgorithmParameterSpec params, SecureRandom random) {
            // A spec of any other type throws ClassCastException here.
            alias = ((KeyGenParameterSpec) params).getKeystoreAlias();
            keySize = ((KeyGenParameterSpec) params).getKeySize();
        }

        @Override
        public KeyPair generateKeyPair() {
            try {
                // The pair comes from the JDK's SunRsaSign provider, so this provider doesn't look
                // itself up again.
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA", "SunRsaSign");
                generator.initialize(keySize);
                KeyPair pair = generator.generateKeyPair();
                // A second pair under the same alias replaces the first.
                KEYS.put(alias, pair);
                return pair;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static final class Store extends KeyStoreSpi {
        @Override
        public Key engineGetKey(String alias, char[] password) {
            KeyPair pair = KEYS.get(alias);
            // Null for an unknown alias; the password is ignored.
            return pair == null ? null : pair.getPrivate();
        }

        @Override
        public Certificate[] engineGetCertificateChain(String alias) {
            Certificate certificate = engineGetCertificate(alias);
            // A chain of one certificate, or null when the alias is unknown.
            return certificate == null ? null : new Certificate[] {certificate};
        }

        @Override
        public Certificate engineGetCertificate(String alias) {
            KeyPair pair = KEYS.get(alias);
            // Each call wraps the public key in a new certificate object.
            return pair == null ? null : new EntryCertificate(pair.getPublic());
        }

        @Override
        public Date engineGetCreationDate(String alias) {
            // The current time at each call; no creation time is stored.
            return KEYS.containsKey(alias) ? new Date() : null;
        }

        @Override
        public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
            // Entries are added only by the generator.
            throw new UnsupportedOperationException("keys are generated in the key store");
        }

        @Override
        public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
            throw new UnsupportedOperationException("keys are generated in the key store");
        }

        @Override
        public void engineSetCertificateEntry(String alias, Certificate cert) {
            throw new UnsupportedOperationException("keys are generated in the key store");
        }

        @Override
        public void engineDeleteEntry(String alias) {
            KEYS.remove(alias);
        }

        @Override
        public Enumeration<String> engineAliases() {
            // Enumerates the map's live key set.
            return Collections.enumeration(KEYS.keySet());
        }

        @Override
        public boolean engineContainsAlias(String alias) {
            return KEYS.containsKey(alias);
        }

        @Override
        public int engineSize() {
            return KEYS.size();
        }

        @Override
        public boolean engineIsKeyEntry(String alias) {
            return KEYS.containsKey(alias);
        }

        @Override
        public boolean engineIsCertificateEntry(String alias) {
            // No entry here is ever certificate-only.
            return false;
        }

        @Override
        public String engineGetCertificateAlias(Certificate cert) {
            return null;
        }

        /**
         * Does nothing, so nothing is kept beyond the process.
         */
        @Override
        public void engineStore(OutputStream stream, char[] password) {
        }

        /**
         * Does nothing, so load(null) succeeds and the entries generated so far stay available.
         */
        @Override
        public void engineLoad(InputStream stream, char[] password) {
        }
    }
}
