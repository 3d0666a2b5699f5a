/*
 * Stand-in helper for the native engines (libqrlc, libplay_courseware0822): plain 16-bit PCM WAV
 * reading and writing, tone synthesis and loudness envelopes, used by LessonPackage, ShadowQRLC
 * and ShadowPlayCourseware.
 *
 * The scoring template that QRLC writes (teacher.wav and the .meta-modcf file) is such a WAV with
 * one extra chunk "wrds": the sentence's words, separated by spaces, each split into its syllables
 * by '|' (for example "good mor|ning li|ly").
 */
package stubs.jni;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class Wav {
    public static final int RATE = 8000;

    public final int sampleRate;
    /** Mono samples (the first channel of a multi-channel file). */
    public final short[] samples;
    /** The "wrds" chunk, or null. */
    public final String words;

    public Wav(int sampleRate, short[] samples, String words) {
        this.sampleRate = sampleRate;
        this.samples = samples;
        this.words = words;
    }

    /** Reads a 16-bit PCM WAV; IOException when the file is missing or not such a WAV. */
    public static Wav read(File file) throws IOException {
        return parse(Files.readAllBytes(file.toPath()));
    }

    public static Wav parse(byte[] data) throws IOException {
        ByteBuffer b = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        if (data.length < 12 || !tag(data, 0).equals("RIFF") || !tag(data, 8).equals("WAVE")) {
            throw new IOException("not a WAV file");
        }
        int rate = 0;
        int channels = 0;
        short[] samples = null;
        String words = null;
        int pos = 12;
        while (pos + 8 <= data.length) {
            String id = tag(data, pos);
            int size = b.getInt(pos + 4);
            int body = pos + 8;
            if (size < 0 || body + size > data.length) {
                throw new IOException("broken chunk " + id);
            }
            if (id.equals("fmt ")) {
                if (b.getShort(body) != 1 || b.getShort(body + 14) != 16) {
                    throw new IOException("not 16-bit PCM");
                }
                channels = b.getShort(body + 2);
                rate = b.getInt(body + 4);
            } else if (id.equals("data")) {
                if (channels <= 0) {
                    throw new IOException("data before fmt");
                }
                samples = new short[size / 2 / channels];
                for (int i = 0; i < samples.length; i++) {
                    samples[i] = b.getShort(body + i * 2 * channels);
                }
            } else if (id.equals("wrds")) {
                words = new String(data, body, size, StandardCharsets.UTF_8).trim();
            }
            pos = body + size + (size & 1);
        }
        if (samples == null) {
            throw new IOException("no data chunk");
        }
        return new Wav(rate, samples, words);
    }

    private static String tag(byte[] data, int pos) {
        return new String(data, pos, 4, StandardCharsets.US_ASCII);
    }

    public byte[] toBytes() {
        byte[] w = words == null ? new byte[0] : words.getBytes(StandardCharsets.UTF_8);
        int wordsChunk = words == null ? 0 : 8 + w.length + (w.length & 1);
        int dataSize = samples.length * 2;
        ByteBuffer b = ByteBuffer.allocate(44 + dataSize + wordsChunk).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + dataSize + wordsChunk);
        b.put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16);
        b.putShort((short) 1).putShort((short) 1).putInt(sampleRate).putInt(sampleRate * 2);
        b.putShort((short) 2).putShort((short) 16);
        b.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(dataSize);
        for (short s : samples) {
            b.putShort(s);
        }
        if (words != null) {
            b.put("wrds".getBytes(StandardCharsets.US_ASCII)).putInt(w.length).put(w);
        }
        return b.array();
    }

    public void write(File file) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(toBytes());
        }
    }

    /**
     * Loudness envelope: the RMS of each 20 ms frame.
     */
    public double[] envelope() {
        int frame = Math.max(1, sampleRate / 50);
        double[] env = new double[samples.length / frame];
        for (int f = 0; f < env.length; f++) {
            double sum = 0;
            for (int i = f * frame; i < (f + 1) * frame; i++) {
                sum += (double) samples[i] * samples[i];
            }
            env[f] = Math.sqrt(sum / frame);
        }
        return env;
    }

    /** Appends silence of the given length to a sample stream. */
    public static void silence(ByteArrayOutputStream pcm, int millis) {
        for (int i = 0; i < RATE * millis / 1000; i++) {
            pcm.write(0);
            pcm.write(0);
        }
    }

    /**
     * Appends a tone burst with 10 ms ramps. The period is a whole number of samples, so the
     * burst is made of identical periods and packs small.
     */
    public static void tone(ByteArrayOutputStream pcm, int periodSamples, int millis) {
        int n = RATE * millis / 1000;
        int ramp = RATE / 100;
        for (int i = 0; i < n; i++) {
            double gain = Math.min(1, Math.min(i, n - 1 - i) / (double) ramp);
            short s = (short) (8000 * gain * Math.sin(2 * Math.PI * (i % periodSamples) / periodSamples));
            pcm.write(s & 0xff);
            pcm.write((s >> 8) & 0xff);
        }
    }

    /** A mono 8 kHz WAV made of the samples written to the stream. */
    public static Wav of(ByteArrayOutputStream pcm, String words) {
        ByteBuffer b = ByteBuffer.wrap(pcm.toByteArray()).order(ByteOrder.LITTLE_ENDIAN);
        short[] samples = new short[b.capacity() / 2];
        b.asShortBuffer().get(samples);
        return new Wav(RATE, samples, words);
    }
}
