/*
 * Wraps the platform's default X509 trust manager so that a server chain it rejects gets one more
 * chance. If the leaf certificate has expired, the chain is checked again with PKIX against the
 * same CA set, as of the last millisecond of the leaf's validity and with revocation checks off.
 * Client checks and the accepted issuers go straight to the wrapped manager.
 * createSslSocketFactory builds a TLS socket factory around any trust manager, such as an instance
 * of this class, for an HTTP client to use.
 */
package com.solvilix.tools.media.upstream;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertPathValidator;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateFactory;
import java.security.cert.PKIXParameters;
import java.security.cert.TrustAnchor;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * The system's trust check, forgiving only expiry: a server chain that the system rejects is still
 * trusted when its certificate has expired and the chain checks out against the system's CAs as of
 * the moment before it expired. Host names are checked as usual by the HTTP client.
 */
public class LenientExpiredTrustManager implements X509TrustManager {
    /**
     * The platform's default trust manager; every server check runs through it first.
     */
    private final X509TrustManager system;

    public LenientExpiredTrustManager() throws GeneralSecurityException {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null key store makes the factory load the system's default CA store.
        factory.init((KeyStore) null);
        X509TrustManager found = null;
        // The loop does not stop at a match, so when the factory offers several X509TrustManagers
        // the last one wins.
        for (TrustManager manager : factory.getTrustManagers()) {
            if (manager instanceof X509TrustManager) {
                found = (X509TrustManager) manager;
            }
        }
        if (found == null) {
            throw new GeneralSecurityException("no X509TrustManager");
        }
        system = found;
    }

    public static SSLSocketFactory createSslSocketFactory(TrustManager trustManager) throws GeneralSecurityException {
        SSLContext context = SSLContext.getInstance("TLS");
        // Null key managers and random source leave those to the provider's defaults; only the
        // trust decision is replaced.
        context.init(null, new TrustManager[]{trustManager}, null);
        return context.getSocketFactory();
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        system.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        try {
            system.checkServerTrusted(chain, authType);
        } catch (CertificateException e) {
            // Only an expired leaf, chain[0], earns the second check; any other rejection,
            // including a leaf that is not yet valid, is rethrown unchanged.
            if (!isExpired(chain[0])) {
                throw e;
            }
            checkBeforeExpiry(chain, e);
        }
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return system.getAcceptedIssuers();
    }

    private static boolean isExpired(X509Certificate certificate) {
        try {
            // checkValidity tests against the current time; a not-yet-valid certificate throws a
            // CertificateException subtype other than expiry, which the second catch turns into
            // false.
            certificate.checkValidity();
            return false;
        } catch (CertificateExpiredException e) {
            return true;
        } catch (CertificateException e) {
            return false;
        }
    }

    private void checkBeforeExpiry(X509Certificate[] chain, CertificateException rejection) throws CertificateException {
        try {
            Set<TrustAnchor> anchors = new HashSet<>();
            // Each CA the system accepts becomes an anchor with no name constraints, so the
            // re-check trusts the same roots as the first check.
            for (X509Certificate ca : system.getAcceptedIssuers()) {
                anchors.add(new TrustAnchor(ca, null));
            }
            PKIXParameters parameters = new PKIXParameters(anchors);
            parameters.setRevocationEnabled(false);
            // The chain is validated at notAfter minus 1 ms. For example, a leaf whose notAfter is
            // 1000 ms past the epoch is checked as of 999 ms, when it was still valid;
            // intermediates must also have been valid then.
            parameters.setDate(new Date(chain[0].getNotAfter().getTime() - 1));
            CertPathValidator.getInstance("PKIX").validate(
                    CertificateFactory.getInstance("X.509").generateCertPath(Arrays.asList(chain)), parameters);
        } catch (GeneralSecurityException e) {
            // Any failure of the re-check surfaces the system manager's original rejection rather
            // than the PKIX error.
            throw rejection;
        }
    }
}
