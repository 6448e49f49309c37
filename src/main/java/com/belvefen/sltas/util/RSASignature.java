/*
 * Signs text with a private key read from a PEM file, and verifies signatures against the public
 * key in a certificate file. Both sides work on the UTF-8 bytes of content, so signer and verifier
 * must pass exactly the same string. The key and certificate files are read again on every call.
 */
package com.belvefen.sltas.util;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;

/**
 * SHA256WithRSA signatures with PEM key files: a PKCS#8 private key ("BEGIN PRIVATE KEY") to sign,
 * an X.509 certificate to check. The signature is Base64 text.
 */
public class RSASignature {

    private static final String ALGORITHM = "SHA256WithRSA";

    public static String signByKeyFile(String content, String keyFile) throws Exception {
        PKCS8EncodedKeySpec spec = new PKCS8EncodedKeySpec(pemBody(keyFile));
        Signature signature = Signature.getInstance(ALGORITHM);
        signature.initSign(KeyFactory.getInstance("RSA").generatePrivate(spec));
        signature.update(content.getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(signature.sign());
    }

    public static boolean checkSignByKeyFile(String content, String sign, String pubFile) throws Exception {
        PublicKey key = CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(Files.readAllBytes(Paths.get(pubFile)))).getPublicKey();
        Signature signature = Signature.getInstance(ALGORITHM);
        signature.initVerify(key);
        signature.update(content.getBytes(StandardCharsets.UTF_8));
        // The basic decoder rejects line breaks and other non-Base64 characters in sign with
        // IllegalArgumentException.
        return signature.verify(Base64.getDecoder().decode(sign));
    }

    private static byte[] pemBody(String file) throws Exception {
        String pem = new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.US_ASCII);
        // The regex strips each "-----...-----" marker, and the MIME decoder skips the remaining
        // line breaks. A "BEGIN RSA PRIVATE KEY" file decodes too, but its bytes are not PKCS#8,
        // so generatePrivate then fails.
        return Base64.getMimeDecoder().decode(pem.replaceAll("-----[A-Z ]+-----", ""));
    }
}
