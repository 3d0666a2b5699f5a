/*
 * Stand-in for the app maker's release signing key: the installed app is signed with it (the
 * Host tells the device's package manager so), and the update service signs the APK it serves
 * with it (JAR signing), so the app's check that an update is signed like itself can pass for
 * the maker's own update and for nothing else. Made once with the JDK's keytool and kept under
 * target/.
 */
package com.raltadex.server;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.zip.ZipFile;

import jdk.security.jarsigner.JarSigner;

public class ReleaseKey {

	private static final Path STORE = Paths.get("target/release-key.p12");
	private static final char[] PASSWORD = "release".toCharArray();
	private static final String ALIAS = "release";

	private static PrivateKey key;
	private static X509Certificate certificate;

	/** The certificate the app is signed with. */
	public static synchronized X509Certificate certificate() {
		load();
		return certificate;
	}

	/** The archive in file, JAR-signed with the release key. */
	static synchronized byte[] sign(File file) throws IOException {
		load();
		try (ZipFile zip = new ZipFile(file)) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			new JarSigner.Builder(key, CertificateFactory.getInstance("X.509")
					.generateCertPath(Collections.singletonList(certificate)))
					.digestAlgorithm("SHA-256").signatureAlgorithm("SHA256withRSA")
					.build().sign(zip, out);
			return out.toByteArray();
		} catch (GeneralSecurityException e) {
			throw new IOException(e);
		}
	}

	private static void load() {
		if (key != null) {
			return;
		}
		try {
			if (!Files.exists(STORE)) {
				Files.createDirectories(STORE.getParent());
				Process p = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
						"-genkeypair", "-keystore", STORE.toString(), "-storetype", "PKCS12",
						"-storepass", new String(PASSWORD), "-alias", ALIAS, "-keyalg", "RSA", "-keysize", "2048",
						"-validity", "36500", "-dname", "CN=release").inheritIO().start();
				if (p.waitFor() != 0) {
					throw new IOException("keytool failed");
				}
			}
			KeyStore ks = KeyStore.getInstance("PKCS12");
			try (InputStream in = new FileInputStream(STORE.toFile())) {
				ks.load(in, PASSWORD);
			}
			certificate = (X509Certificate) ks.getCertificate(ALIAS);
			key = (PrivateKey) ks.getKey(ALIAS, PASSWORD);
		} catch (IOException | GeneralSecurityException e) {
			throw new IllegalStateException(e);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			throw new IllegalStateException(e);
		}
	}
}
