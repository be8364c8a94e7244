// Stand-in for the device's AndroidKeyStore (a device part the JVM lacks): software keys kept in memory under the provider
// names "AndroidKeyStore" and "AndroidKeyStoreBCWorkaround", so the app's key code runs unchanged. The start and the tests
// call install().
package keystore;

import android.security.keystore.KeyGenParameterSpec;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.AlgorithmParameters;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyPairGeneratorSpi;
import java.security.KeyStoreSpi;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Provider;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.CipherSpi;
import javax.crypto.KeyGenerator;
import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;

/**
 * Keeps software keys in two in-memory maps shared by the store, the generators and the ciphers:
 * generating with a KeyGenParameterSpec files the key under the spec's alias, Store reads those
 * maps, and the ciphers pass the work to SunJCE. The keys last only as long as the process,
 * whereas the device key store keeps them across restarts.
 */
public final class AndroidKeyStoreStandIn {
    static final Map<String, Key> KEYS = new ConcurrentHashMap<>();
    static final Map<String, Certificate> CERTIFICATES = new ConcurrentHashMap<>();

    private AndroidKeyStoreStandIn() {
    }

    /** Registers the two providers once. */
    public static synchronized void install() {
        if (Security.getProvider("AndroidKeyStore") != null) {
            return;
        }
        Provider keyStore = new Provider("AndroidKeyStore", "1.0", "software keys in place of the device's key store") {
        };
        keyStore.put("KeyStore.AndroidKeyStore", Store.class.getName());
        keyStore.put("KeyPairGenerator.RSA", RsaPairGenerator.class.getName());
        keyStore.put("KeyGenerator.AES", AesGenerator.class.getName());
        Security.addProvider(keyStore);
        Provider workaround = new Provider("AndroidKeyStoreBCWorkaround", "1.0", "ciphers for the stand-in key store") {
        };
        workaround.put("Cipher.RSA", RsaCipher.class.getName());
        workaround.put("Cipher.AES", AesCipher.class.getName());
        Security.addProvider(workaround);
    }

    /** A certificate that carries only its public key. */
    static final class KeyCertificate extends Certificate {
        private final PublicKey publicKey;

        KeyCertificate(PublicKey publicKey) {
            super("X.509");
            this.publicKey = publicKey;
        }

        /**
         * This returns the public key's encoding, where the device key store gives a self-signed
         * X.509 certificate.
         */
        @Override public byte[] getEncoded() { return publicKey.getEncoded(); }
        /**
         * Accepts any key without checking, unlike a real certificate's verify, which throws when
         * the signature does not match.
         */
        @Override public void verify(PublicKey key) { }
        @Override public void verify(PublicKey key, String sigProvider) { }
        @Override public String toString() { return "KeyCertificate"; }
        @Override public PublicKey getPublicKey() { return publicKey; }
    }

    public static final class Store extends KeyStoreSpi {
        /**
         * Returns the software key itself, whose getEncoded gives its bytes; private keys from the
         * device key store give null there.
         */
        @Override public Key engineGetKey(String alias, char[] password) { return KEYS.get(alias); }
        @Override public Certificate[] engineGetCertificateChain(String alias) {
            Certificate certificate = CERTIFICATES.get(alias);
            return certificate == null ? null : new Certificate[] {certificate};
        }
        @Override public Certificate engineGetCertificate(String alias) { return CERTIFICATES.get(alias); }
        /**
         * Always the time of the call, not the entry's creation time that the device key store
         * reports.
         */
        @Override public Date engineGetCreationDate(String alias) { return new Date(); }
        @Override public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) { KEYS.put(alias, key); }
        @Override public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) { throw new UnsupportedOperationException(); }
        @Override public void engineSetCertificateEntry(String alias, Certificate cert) { CERTIFICATES.put(alias, cert); }
        @Override public void engineDeleteEntry(String alias) { KEYS.remove(alias); CERTIFICATES.remove(alias); }
        @Override public Enumeration<String> engineAliases() { return Collections.enumeration(KEYS.keySet()); }
        @Override public boolean engineContainsAlias(String alias) { return KEYS.containsKey(alias); }
        @Override public int engineSize() { return KEYS.size(); }
        @Override public boolean engineIsKeyEntry(String alias) { return KEYS.containsKey(alias); }
        @Override public boolean engineIsCertificateEntry(String alias) { return false; }
        @Override public String engineGetCertificateAlias(Certificate cert) { return null; }
        /**
         * Does nothing here, while the device key store's store throws
         * UnsupportedOperationException.
         */
        @Override public void engineStore(OutputStream stream, char[] password) { }
        @Override public void engineLoad(InputStream stream, char[] password) { }
    }

    public static final class RsaPairGenerator extends KeyPairGeneratorSpi {
        private String alias;
        private int keySize = 2048;

        @Override public void initialize(int keysize, SecureRandom random) { keySize = keysize; }
        /**
         * Only the alias and key size are read from the spec; its purposes, paddings, digests and
         * user-authentication settings are ignored, so these keys allow any use the device key
         * store would refuse.
         */
        @Override public void initialize(AlgorithmParameterSpec params, SecureRandom random) {
            KeyGenParameterSpec spec = (KeyGenParameterSpec) params;
            alias = spec.getKeystoreAlias();
            if (spec.getKeySize() > 0) keySize = spec.getKeySize();
        }
        @Override public KeyPair generateKeyPair() {
            try {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA", "SunRsaSign");
                generator.initialize(keySize);
                KeyPair pair = generator.generateKeyPair();
                KEYS.put(alias, pair.getPrivate());
                CERTIFICATES.put(alias, new KeyCertificate(pair.getPublic()));
                return pair;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static final class AesGenerator extends KeyGeneratorSpi {
        private String alias;
        private int keySize = 256;

        @Override protected void engineInit(SecureRandom random) { }
        /**
         * As for RSA, only the alias and size are taken from the spec; a key is filed only when an
         * alias was given.
         */
        @Override protected void engineInit(AlgorithmParameterSpec params, SecureRandom random) {
            KeyGenParameterSpec spec = (KeyGenParameterSpec) params;
            alias = spec.getKeystoreAlias();
            if (spec.getKeySize() > 0) keySize = spec.getKeySize();
        }
        @Override protected void engineInit(int keysize, SecureRandom random) { keySize = keysize; }
        @Override protected SecretKey engineGenerateKey() {
            try {
                KeyGenerator generator = KeyGenerator.getInstance("AES", "SunJCE");
                generator.init(keySize);
                SecretKey key = generator.generateKey();
                if (alias != null) KEYS.put(alias, key);
                return key;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Hands every call to the JDK's own cipher of the same transformation. */
    abstract static class DelegatingCipher extends CipherSpi {
        private final String algorithm;
        private String mode = "ECB";
        private String padding = "NoPadding";
        private Cipher delegate;

        DelegatingCipher(String algorithm) { this.algorithm = algorithm; }

        private Cipher delegate() throws java.security.GeneralSecurityException {
            if (delegate == null) delegate = Cipher.getInstance(algorithm + "/" + mode + "/" + padding, "SunJCE");
            return delegate;
        }
        private Cipher initialized() {
            if (delegate == null) throw new IllegalStateException("cipher not initialized");
            return delegate;
        }

        @Override protected void engineSetMode(String mode) { this.mode = mode; }
        @Override protected void engineSetPadding(String padding) { this.padding = padding; }
        @Override protected int engineGetBlockSize() { return initialized().getBlockSize(); }
        @Override protected int engineGetOutputSize(int inputLen) { return initialized().getOutputSize(inputLen); }
        @Override protected byte[] engineGetIV() { return delegate == null ? null : delegate.getIV(); }
        @Override protected AlgorithmParameters engineGetParameters() { return delegate == null ? null : delegate.getParameters(); }
        @Override protected void engineInit(int opmode, Key key, SecureRandom random) throws java.security.InvalidKeyException {
            try { delegate().init(opmode, key, random); } catch (java.security.InvalidKeyException e) { throw e; } catch (Exception e) { throw new IllegalStateException(e); }
        }
        @Override protected void engineInit(int opmode, Key key, AlgorithmParameterSpec params, SecureRandom random)
                throws java.security.InvalidKeyException, java.security.InvalidAlgorithmParameterException {
            // A caller-chosen IV for encryption goes straight to SunJCE, while the device key
            // store refuses it by default.
            try { delegate().init(opmode, key, params, random); } catch (java.security.InvalidKeyException | java.security.InvalidAlgorithmParameterException e) { throw e; } catch (Exception e) { throw new IllegalStateException(e); }
        }
        @Override protected void engineInit(int opmode, Key key, AlgorithmParameters params, SecureRandom random)
                throws java.security.InvalidKeyException, java.security.InvalidAlgorithmParameterException {
            try { delegate().init(opmode, key, params, random); } catch (java.security.InvalidKeyException | java.security.InvalidAlgorithmParameterException e) { throw e; } catch (Exception e) { throw new IllegalStateException(e); }
        }
        @Override protected byte[] engineUpdate(byte[] input, int offset, int len) { return initialized().update(input, offset, len); }
        @Override protected int engineUpdate(byte[] input, int offset, int len, byte[] output, int outOffset) throws javax.crypto.ShortBufferException {
            return initialized().update(input, offset, len, output, outOffset);
        }
        @Override protected byte[] engineDoFinal(byte[] input, int offset, int len) throws javax.crypto.IllegalBlockSizeException, javax.crypto.BadPaddingException {
            return initialized().doFinal(input, offset, len);
        }
        @Override protected int engineDoFinal(byte[] input, int offset, int len, byte[] output, int outOffset)
                throws javax.crypto.ShortBufferException, javax.crypto.IllegalBlockSizeException, javax.crypto.BadPaddingException {
            return initialized().doFinal(input, offset, len, output, outOffset);
        }
        @Override protected void engineUpdateAAD(byte[] src, int offset, int len) { initialized().updateAAD(src, offset, len); }
    }

    public static final class RsaCipher extends DelegatingCipher {
        public RsaCipher() { super("RSA"); }
    }

    public static final class AesCipher extends DelegatingCipher {
        public AesCipher() { super("AES"); }
    }
}
