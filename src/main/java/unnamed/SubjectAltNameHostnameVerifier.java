package unnamed;

import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;

/**
 * HostnameVerifier that supports multiple DNS subjectAltName entries in the certificate.
 */
public final class SubjectAltNameHostnameVerifier implements HostnameVerifier {
    public static final SubjectAltNameHostnameVerifier INSTANCE = new SubjectAltNameHostnameVerifier();

    /**
     * GeneralName tag numbers as returned by X509Certificate.getSubjectAlternativeNames: 2 is
     * dNSName and 7 is iPAddress.
     */
    private static final int TYPE_DNS = 2;
    private static final int TYPE_IP = 7;

    /**
     * Returns all subjectAltNames in cert with a type of IP or DNS. Never returns null.
     */
    public static List<String> getAllSubjectAltNames(X509Certificate cert) {
        // IP entries come first in the result, then DNS entries, each in certificate order.
        List<String> ip = getSubjectAltNamesOfType(cert, TYPE_IP);
        List<String> dns = getSubjectAltNamesOfType(cert, TYPE_DNS);
        List<String> out = new ArrayList<>(ip.size() + dns.size());
        out.addAll(ip);
        out.addAll(dns);
        return out;
    }

    @Override
    public boolean verify(String hostname, SSLSession session) {
        try {
            // Only the first peer certificate is checked. An unverified peer makes
            // getPeerCertificates throw an SSLException subclass, which yields false.
            return matchesCertificate(hostname, (X509Certificate) session.getPeerCertificates()[0]);
        } catch (SSLException ex) {
            return false;
        }
    }

    /**
     * Returns the subjectAltNames of the given type, or an empty list if there are none or the
     * certificate can't be parsed.
     */
    public static List<String> getSubjectAltNamesOfType(X509Certificate cert, int type) {
        ArrayList<String> subjectAltNames = new ArrayList<>();
        try {
            Collection<List<?>> c = cert.getSubjectAlternativeNames();
            if (c == null) {
                return Collections.emptyList();
            }
            for (List<?> a : c) {
                // Entries that are null, too short or lack a type are skipped instead of failing
                // the whole lookup.
                if (a == null || a.size() < 2) {
                    continue;
                }
                Integer t = (Integer) a.get(0);
                if (t == null || t != type) {
                    continue;
                }
                String s = (String) a.get(1);
                if (s != null) {
                    subjectAltNames.add(s);
                }
            }
            return subjectAltNames;
        } catch (CertificateParsingException e) {
            return Collections.emptyList();
        }
    }

    /**
     * Returns true if the certificate matches the specified hostname.
     */
    public boolean matchesCertificate(String hostname, X509Certificate cert) {
        // If hostname is an IP address, check against iPAddresses in subjectAltNames extension.
        if (NetworkPatterns.IP_ADDRESS.matcher(hostname).matches()) {
            List<String> ips = getSubjectAltNamesOfType(cert, TYPE_IP);
            for (String ip : ips) {
                // IP matching is a case-insensitive text comparison with no wildcards and no
                // address normalisation.
                if (hostname.equalsIgnoreCase(ip)) {
                    return true;
                }
            }
            return false;
        }

        // Otherwise check against DNS names in subjectAltNames extension
        hostname = hostname.toLowerCase(Locale.US);
        List<String> dnsNames = getSubjectAltNamesOfType(cert, TYPE_DNS);
        for (String dnsName : dnsNames) {
            if (verifyHostname(hostname, dnsName)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns true iff hostname matches pattern. A '*' wildcard is only allowed as the whole
     * leftmost label of the pattern and does not match across label separators.
     */
    private static boolean verifyHostname(String hostname, String pattern) {
        // Basic sanity checks
        if ((hostname == null) || (hostname.length() == 0) || (hostname.startsWith(".")) || hostname.endsWith("..")) {
            // Empty names, names with a leading dot and names ending in ".." never match.
            return false;
        }
        if ((pattern == null) || (pattern.length() == 0) || (pattern.startsWith(".")) || pattern.endsWith("..")) {
            return false;
        }

        // Add trailing period for matching purposes
        if (!hostname.endsWith(".")) {
            // A trailing dot is added to both sides, so "example.com" and "example.com." compare
            // equal.
            hostname += '.';
        }

        if (!pattern.endsWith(".")) {
            pattern += '.';
        }
        pattern = pattern.toLowerCase(Locale.US);

        // hostname and pattern are now in lower case
        // hostname and pattern end in a '.'

        if (!pattern.contains("*")) {
            // Pattern has no wildcard
            return hostname.equals(pattern);
        }

        // Wildcard cases.

        if (!pattern.startsWith("*.")
                || pattern.indexOf('*', 1) != -1
                || hostname.length() < pattern.length()
                || "*.".equals(pattern)) {
            // Asterisk is in wrong position or there are multiple asterisks, or hostname is
            // shorter than pattern, or pattern is just "*.".
            return false;
        }

        // First char is asterisk and there is only one asterisk. Remove leading asterisk.
        String suffix = pattern.substring(1);
        if (!hostname.endsWith(suffix)) {
            // Hostname does not end in pattern
            return false;
        }

        // We chopped of the '*'. We need to make sure that the remaining characters
        // in hostname are not '.' characters.
        int prefixLength = hostname.length() - suffix.length();
        if (prefixLength <= 0) {
            // Wildcard did not match anything
            return true;
        }

        // Get interior of wildcard and make sure it does not include a '.'
        return hostname.lastIndexOf('.', prefixLength - 1) == -1;
    }
}
