/*
 * Stands in for the native scoring engine "play_courseware0822" behind
 * com.zentalia.jni.PlayCourseware: a Robolectric shadow of its private native
 * DiagnoseEmbeddedInterface that scores a recording against the teacher's audio.
 *
 * teacherPath is the template QRLC wrote (the teacher.wav or the .meta-modcf file: a WAV carrying
 * the sentence's words, see Wav); studentPath the recording (16-bit PCM WAV). xmlMetadata and
 * teacherStyleDirector are not used. The voiced stretch of each file (20 ms loudness frames above
 * a floor and 10% of the file's peak) is compared: the recording's envelope is stretched onto the
 * teacher's, the teacher's stretch is shared out evenly among the syllables, and each syllable
 * scores 100 * similarity^2 * lengthRatio (similarity = 1 - sum|t - s| / sum(t + s) over its
 * frames, both envelopes scaled to their peaks; lengthRatio = shorter / longer voiced stretch).
 * A word scores the mean of its syllables, the sentence (hundred) the mean of all syllables.
 * A silent or empty recording scores 0 with returncode 0; a missing or unreadable file (or a
 * template without words or voice) gives returncode -1 and scores 0.
 */
package stubs.jni;

import com.zentalia.jni.PlayCourseware;
import com.zentalia.jni.model.AnaResult;
import com.zentalia.jni.model.Words;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@Implements(value = PlayCourseware.class, isInAndroidSdk = false)
public class ShadowPlayCourseware {
    /** RMS below this (of 32768) is silence. */
    private static final double FLOOR = 100;

    @Implementation
    protected AnaResult DiagnoseEmbeddedInterface(String teacherPath, String studentPath, String xmlMetadata,
            int xmlLength, String teacherStyleDirector) {
        AnaResult result = new AnaResult();
        Wav teacher = read(teacherPath);
        List<Words> words = new ArrayList<Words>();
        if (teacher != null && teacher.words != null) {
            for (String word : teacher.words.split(" ")) {
                if (!word.isEmpty()) {
                    words.add(word(word));
                }
            }
        }
        result.dataWord = words.toArray(new Words[0]);
        result.wordSize = (short) words.size();
        result.worstWord = new int[words.size()];
        int[] t = teacher == null ? null : voiced(teacher.envelope());
        Wav student = read(studentPath);
        if (words.isEmpty() || t == null) {
            result.returncode = -1;
            result.logstring = "no template: " + teacherPath;
            return result;
        }
        if (student == null) {
            result.returncode = -1;
            result.logstring = "no recording: " + studentPath;
            return result;
        }
        int[] s = voiced(student.envelope());
        if (s == null) {
            result.logstring = "silent recording";
            return result;
        }
        double[] te = scaled(teacher.envelope(), t[0], t[1]);
        double[] se = stretch(scaled(student.envelope(), s[0], s[1]), te.length);
        double lengthRatio = Math.min(te.length, s[1] - s[0]) / (double) Math.max(te.length, s[1] - s[0]);
        int syllables = 0;
        for (Words w : words) {
            syllables += w.syllableSize;
        }
        int j = 0;
        int total = 0;
        for (int i = 0; i < words.size(); i++) {
            Words w = words.get(i);
            int sum = 0;
            for (int k = 0; k < w.syllableSize; k++, j++) {
                int from = j * te.length / syllables;
                int to = Math.max(from + 1, (j + 1) * te.length / syllables);
                double diff = 0;
                double both = 0;
                for (int f = from; f < to; f++) {
                    diff += Math.abs(te[f] - se[f]);
                    both += te[f] + se[f];
                }
                double similarity = both == 0 ? 1 : 1 - diff / both;
                short score = (short) Math.round(100 * similarity * similarity * lengthRatio);
                w.slb_score[k] = score;
                w.slb_score10[k] = (short) Math.round(score / 10.0);
                sum += score;
            }
            total += sum;
            result.worstWord[i] = Math.round(sum / (float) w.syllableSize);
        }
        result.hundred = (short) Math.round(total / (float) syllables);
        result.logstring = "ok";
        return result;
    }

    private static Wav read(String path) {
        try {
            return path == null ? null : Wav.read(new File(path));
        } catch (IOException e) {
            return null;
        }
    }

    /** A word ("mor|ning") with its syllables and zero scores. */
    private static Words word(String marked) {
        String[] pieces = marked.split("\\|");
        Words w = new Words();
        w.szWord = marked.replace("|", "");
        w.syllableSize = (short) pieces.length;
        w.slb = new char[pieces.length][];
        for (int k = 0; k < pieces.length; k++) {
            w.slb[k] = pieces[k].toCharArray();
        }
        w.slb_score = new short[pieces.length];
        w.slb_score10 = new short[pieces.length];
        return w;
    }

    /** [first, last + 1) of the voiced frames, or null when there are none. */
    private static int[] voiced(double[] env) {
        double peak = 0;
        for (double e : env) {
            peak = Math.max(peak, e);
        }
        if (peak < FLOOR) {
            return null;
        }
        double threshold = Math.max(FLOOR, peak / 10);
        int first = -1;
        int last = -1;
        for (int i = 0; i < env.length; i++) {
            if (env[i] >= threshold) {
                if (first < 0) {
                    first = i;
                }
                last = i;
            }
        }
        return new int[] {first, last + 1};
    }

    /** env[from, to) divided by its peak. */
    private static double[] scaled(double[] env, int from, int to) {
        double peak = 0;
        for (int i = from; i < to; i++) {
            peak = Math.max(peak, env[i]);
        }
        double[] out = new double[to - from];
        for (int i = 0; i < out.length; i++) {
            out[i] = env[from + i] / peak;
        }
        return out;
    }

    /** The envelope resampled (linearly) to the given length. */
    private static double[] stretch(double[] env, int length) {
        double[] out = new double[length];
        for (int i = 0; i < length; i++) {
            double pos = length == 1 ? 0 : i * (env.length - 1) / (double) (length - 1);
            int a = (int) pos;
            int b = Math.min(a + 1, env.length - 1);
            out[i] = env[a] + (env[b] - env[a]) * (pos - a);
        }
        return out;
    }
}
