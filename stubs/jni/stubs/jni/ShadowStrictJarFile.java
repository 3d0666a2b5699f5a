/*
 * Stands in for the native zip reader behind android.util.jar.StrictJarFile (the device's
 * libandroid_runtime), which Robolectric does not have: without it no archive's signatures can be
 * read, so PackageManager.getPackageArchiveInfo(path, GET_SIGNATURES) finds none. A Robolectric
 * shadow that opens the archive with the JDK's JarFile, which checks its JAR (v1) signatures as
 * each entry is read; an entry's certificate chains are those of the signers that signed it.
 */
package stubs.jni;

import android.util.jar.StrictJarFile;

import libcore.io.IoUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStream;
import java.security.CodeSigner;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;

@Implements(value = StrictJarFile.class, isInAndroidSdk = false)
public class ShadowStrictJarFile {

    private JarFile jar;
    private FileDescriptor fd;

    /** The constructor every public one leads to; fd is the archive already opened by name. */
    @Implementation
    protected void __constructor__(String name, FileDescriptor fd, boolean verify,
            boolean signatureSchemeRollbackProtectionsEnforced) throws IOException {
        this.fd = fd;
        // The rollback flag is ignored. StrictJarFile would reject an archive whose v1 signature
        // file declares APK Signature Scheme v2, but this opens it.
        jar = new JarFile(name, verify);
    }

    @Implementation
    protected Iterator<ZipEntry> iterator() {
        return new ArrayList<ZipEntry>(Collections.list(jar.entries())).iterator();
    }

    @Implementation
    protected ZipEntry findEntry(String name) {
        return jar.getJarEntry(name);
    }

    /** Null when nothing signed the entry (or it has not been read to its end). */
    @Implementation
    protected Certificate[][] getCertificateChains(ZipEntry ze) {
        CodeSigner[] signers = ((JarEntry) ze).getCodeSigners();
        if (signers == null) {
            return null;
        }
        Certificate[][] chains = new Certificate[signers.length][];
        for (int i = 0; i < signers.length; i++) {
            chains[i] = signers[i].getSignerCertPath().getCertificates().toArray(new Certificate[0]);
        }
        return chains;
    }

    @Implementation
    protected InputStream getInputStream(ZipEntry ze) {
        try {
            return jar.getInputStream(ze);
        } catch (IOException e) {
            return null;
        }
    }

    @Implementation
    protected void close() throws IOException {
        jar.close();
        IoUtils.closeQuietly(fd);
    }
}
