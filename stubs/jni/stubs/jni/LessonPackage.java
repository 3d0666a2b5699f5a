/*
 * Stands in for the encrypted lesson-package file (all%03d%03d) that the native "qrlc" library
 * reads. This class is the one place that defines the stand-in format, with its reader and builder.
 *
 * A package is a zip holding:
 *   pack.json          the pack info and, per sentence, role, type (1 explain only, 2 teacher only,
 *                      3 both), txt (English), native_txt (Chinese) and syllables (the words, each
 *                      split into syllables by '|', e.g. "good mor|ning li|ly"; the count of pieces is
 *                      the sentence's syllable number), plus lock_mac: the MAC the package is locked
 *                      to, null for a package that is not locked (pre-installed)
 *   <n>/teacher.wav    the teacher's audio of sentence n (1-based), for types 2 and 3
 *   <n>/explain.wav    the explanation audio, for types 1 and 3
 * Audio is 8 kHz mono 16-bit PCM WAV; the builder synthesizes it, one tone burst per syllable.
 */
package stubs.jni;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public class LessonPackage {
    static final String INFO = "pack.json";
    /** Periods (in samples at 8 kHz) of the syllable tones: 250, 200, 160 and 320 Hz. */
    private static final int[] PERIODS = {32, 40, 50, 25};

    public int book_index;
    public String book_name;
    public int lesson_index;
    public String lesson_name;
    public int courseware_id;
    public String courseware_name;
    public String lock_mac;
    public List<Sentence> sentences = new ArrayList<Sentence>();
    private transient Map<String, byte[]> audio = new HashMap<String, byte[]>();

    public static class Sentence {
        public String role;
        public int type;
        public String txt;
        public String native_txt;
        public String syllables;

        public int syllableNum() {
            return syllables.isEmpty() ? 0 : syllables.split("[ |]+").length;
        }
    }

    /** True when the package is locked to a MAC. */
    public boolean isLocked() {
        return lock_mac != null && lock_mac.length() > 0;
    }

    /** Sentence n (1-based), or null. */
    public Sentence sentence(int n) {
        return n >= 1 && n <= sentences.size() ? sentences.get(n - 1) : null;
    }

    /** The teacher's audio of sentence n, or null. */
    public Wav teacher(int n) throws IOException {
        return wav(n + "/teacher.wav");
    }

    /** The explanation audio of sentence n, or null. */
    public Wav explain(int n) throws IOException {
        return wav(n + "/explain.wav");
    }

    private Wav wav(String name) throws IOException {
        byte[] data = audio.get(name);
        return data == null ? null : Wav.parse(data);
    }

    /** Reads a package; IOException when the file is missing or broken. */
    public static LessonPackage read(File file) throws IOException {
        try (ZipFile zip = new ZipFile(file)) {
            ZipEntry info = zip.getEntry(INFO);
            if (info == null) {
                throw new IOException("no " + INFO);
            }
            LessonPackage p;
            try (InputStream in = zip.getInputStream(info)) {
                p = new Gson().fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8),
                        LessonPackage.class);
            } catch (JsonParseException e) {
                throw new IOException(e);
            }
            if (p == null || p.sentences == null) {
                throw new IOException("no sentences");
            }
            p.audio = new HashMap<String, byte[]>();
            for (ZipEntry e : Collections.list(zip.entries())) {
                if (e.getName().endsWith(".wav")) {
                    try (InputStream in = zip.getInputStream(e)) {
                        p.audio.put(e.getName(), in.readAllBytes());
                    }
                }
            }
            return p;
        }
    }

    public byte[] toBytes() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            put(zip, INFO, new Gson().toJson(this).getBytes(StandardCharsets.UTF_8));
            for (int n = 1; n <= sentences.size(); n++) {
                for (String name : new String[] {n + "/teacher.wav", n + "/explain.wav"}) {
                    if (audio.containsKey(name)) {
                        put(zip, name, audio.get(name));
                    }
                }
            }
        }
        return bytes.toByteArray();
    }

    private static void put(ZipOutputStream zip, String name, byte[] data) throws IOException {
        ZipEntry e = new ZipEntry(name);
        // A fixed time keeps a rebuilt package byte-for-byte the same.
        e.setTime(315532800000L);
        zip.putNextEntry(e);
        zip.write(data);
        zip.closeEntry();
    }

    public void write(File file) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(toBytes());
        }
    }

    /**
     * Builds a package, e.g.
     * new Builder(59, "Book", 2, "Lesson").lockTo(mac).sentence("A", 2, "Good mor|ning.", "早上好。").build()
     */
    public static class Builder {
        private final LessonPackage p = new LessonPackage();

        /** The courseware id defaults to bookIndex * 1000 + lessonIndex, its name to the lesson's. */
        public Builder(int bookIndex, String bookName, int lessonIndex, String lessonName) {
            p.book_index = bookIndex;
            p.book_name = bookName;
            p.lesson_index = lessonIndex;
            p.lesson_name = lessonName;
            p.courseware_id = bookIndex * 1000 + lessonIndex;
            p.courseware_name = lessonName;
        }

        /** Locks the package to this MAC; without it the package is not locked. */
        public Builder lockTo(String mac) {
            p.lock_mac = mac;
            return this;
        }

        /**
         * Adds a sentence. In text, '|' marks the syllable breaks inside a word ("Good mor|ning,
         * Li|ly."); a word without marks counts as one syllable. The marks are left out of txt.
         * The teacher audio (types 2, 3) is one tone burst per syllable; the explanation audio
         * (types 1, 3) one burst per Chinese character.
         */
        public Builder sentence(String role, int type, String text, String nativeText) {
            Sentence s = new Sentence();
            s.role = role;
            s.type = type;
            s.txt = text.replace("|", "");
            s.native_txt = nativeText;
            List<String> words = new ArrayList<String>();
            for (String token : text.split("\\s+")) {
                String word = token.replaceAll("[^\\p{L}\\p{N}'’\\-|]", "").replaceAll("^\\|+|\\|+$", "");
                if (!word.isEmpty()) {
                    words.add(word);
                }
            }
            s.syllables = String.join(" ", words);
            p.sentences.add(s);
            int n = p.sentences.size();
            if (type == 2 || type == 3) {
                ByteArrayOutputStream pcm = new ByteArrayOutputStream();
                Wav.silence(pcm, 100);
                int k = 0;
                for (String word : words) {
                    for (int i = 0; i < word.split("\\|").length; i++) {
                        Wav.tone(pcm, PERIODS[k++ % PERIODS.length], 150);
                        Wav.silence(pcm, 30);
                    }
                    Wav.silence(pcm, 60);
                }
                Wav.silence(pcm, 40);
                p.audio.put(n + "/teacher.wav", Wav.of(pcm, null).toBytes());
            }
            if (type == 1 || type == 3) {
                ByteArrayOutputStream pcm = new ByteArrayOutputStream();
                Wav.silence(pcm, 100);
                for (char c : nativeText.toCharArray()) {
                    if (Character.isLetter(c)) {
                        Wav.tone(pcm, 64, 120);
                        Wav.silence(pcm, 30);
                    }
                }
                Wav.silence(pcm, 100);
                p.audio.put(n + "/explain.wav", Wav.of(pcm, null).toBytes());
            }
            return this;
        }

        public LessonPackage build() {
            return p;
        }
    }
}
