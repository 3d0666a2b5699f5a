/*
 * Stands in for the native library "qrlc" behind com.raltadex.jni.QRLC (the lesson-package reader):
 * a Robolectric shadow that reads packages in the LessonPackage format.
 * Returns 0 on success; -1 for a missing or broken package, -2 when a ...Lock call is given a
 * package that is not locked, -3 for a missing sentence (or its audio), -4 when a file cannot be
 * written. The teacher WAV and the scoring template (modcPath) both carry the sentence's words
 * (Wav "wrds" chunk) for ShadowPlayCourseware.
 */
package stubs.jni;

import com.raltadex.jni.QRLC;
import com.raltadex.jni.model.LockInfo;
import com.raltadex.jni.model.Packinfo;
import com.raltadex.jni.model.Sentenceinfo;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.IOException;

@Implements(value = QRLC.class, isInAndroidSdk = false)
public class ShadowQRLC {

    @Implementation
    protected int getCoursewareInfoGetV002(String packagePath, Packinfo packinfo) {
        return info(packagePath, packinfo, false);
    }

    @Implementation
    protected int getCoursewareInfoGetV002Lock(String packagePath, Packinfo packinfo) {
        return info(packagePath, packinfo, true);
    }

    @Implementation
    protected int getCoursewareSentenceInfoGetV002(String packagePath, int sentenceNo, Sentenceinfo sentenceinfo) {
        return sentenceInfo(packagePath, sentenceNo, sentenceinfo, false);
    }

    @Implementation
    protected int getCoursewareSentenceInfoGetV002Lock(String packagePath, int sentenceNo,
            Sentenceinfo sentenceinfo) {
        return sentenceInfo(packagePath, sentenceNo, sentenceinfo, true);
    }

    @Implementation
    protected int getCoursewareSentenceGetV002(String packagePath, int sentenceId, int sentenceType,
            String explainPath, String teacherPath, String modcPath) {
        return sentenceAudio(packagePath, sentenceId, sentenceType, explainPath, teacherPath, modcPath, false);
    }

    @Implementation
    protected int getCoursewareSentenceGetV002Lock(String packagePath, int sentenceId, int sentenceType,
            String explainPath, String teacherPath, String modcPath) {
        return sentenceAudio(packagePath, sentenceId, sentenceType, explainPath, teacherPath, modcPath, true);
    }

    @Implementation
    protected int getCoursewareLockInfo(String packagePath, LockInfo lockInfo) {
        LessonPackage p = open(packagePath);
        if (p == null) {
            return -1;
        }
        lockInfo.mac = p.lock_mac;
        return 0;
    }

    private static LessonPackage open(String packagePath) {
        try {
            return LessonPackage.read(new File(packagePath));
        } catch (IOException e) {
            return null;
        }
    }

    /** The package, or null after setting the error code in code[0]. */
    private static LessonPackage open(String packagePath, boolean lock, int[] code) {
        LessonPackage p = open(packagePath);
        code[0] = p == null ? -1 : lock && !p.isLocked() ? -2 : 0;
        return code[0] == 0 ? p : null;
    }

    private static int info(String packagePath, Packinfo packinfo, boolean lock) {
        int[] code = new int[1];
        LessonPackage p = open(packagePath, lock, code);
        if (p == null) {
            return code[0];
        }
        packinfo.sentence_num = p.sentences.size();
        packinfo.book_inedx = p.book_index;
        packinfo.book_name = p.book_name;
        packinfo.lesson_inedx = p.lesson_index;
        packinfo.lesson_name = p.lesson_name;
        packinfo.courseware_id = p.courseware_id;
        packinfo.courseware_name = p.courseware_name;
        return 0;
    }

    private static int sentenceInfo(String packagePath, int sentenceNo, Sentenceinfo info, boolean lock) {
        int[] code = new int[1];
        LessonPackage p = open(packagePath, lock, code);
        if (p == null) {
            return code[0];
        }
        LessonPackage.Sentence s = p.sentence(sentenceNo);
        if (s == null || s.syllables == null) {
            return -3;
        }
        info.role = s.role;
        info.sentence_type = s.type;
        info.txt = s.txt;
        info.native_txt = s.native_txt;
        info.syllableNum = s.syllableNum();
        return 0;
    }

    private static int sentenceAudio(String packagePath, int sentenceId, int sentenceType, String explainPath,
            String teacherPath, String modcPath, boolean lock) {
        int[] code = new int[1];
        LessonPackage p = open(packagePath, lock, code);
        if (p == null) {
            return code[0];
        }
        LessonPackage.Sentence s = p.sentence(sentenceId);
        if (s == null || sentenceType < 1 || sentenceType > 3) {
            return -3;
        }
        try {
            Wav explain = p.explain(sentenceId);
            Wav teacher = p.teacher(sentenceId);
            if ((sentenceType != 2 && explain == null) || (sentenceType != 1 && teacher == null)) {
                return -3;
            }
            if (sentenceType != 2) {
                explain.write(new File(explainPath));
            }
            // The template holds the teacher's audio (none for an explanation-only sentence) and
            // the words it is scored by.
            Wav template = teacher == null ? new Wav(Wav.RATE, new short[0], s.syllables)
                    : new Wav(teacher.sampleRate, teacher.samples, s.syllables);
            if (sentenceType != 1) {
                template.write(new File(teacherPath));
            }
            template.write(new File(modcPath));
            return 0;
        } catch (IOException e) {
            return -4;
        }
    }
}
