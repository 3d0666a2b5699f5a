/*
 * Stand-in tool: writes the first run's binary assets in place of the shipped lesson packages and
 * recorded prompts: the pre-installed packages all056001 (also as all059001) and all424001 (LessonPackage format,
 * book and lesson 1 taken from yuzhuang_29zh.txt in the order InitWaveTask pairs them) and the
 * prompt sounds under wavpath/ and wavpath/<lang>/ (plain tones or silence).
 * Run: java -cp <test classpath> stubs.jni.MakeAssets src/main/assets
 */
package stubs.jni;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class MakeAssets {
    static class PreInstalled {
        int bookIndexId;
        String bookName;
        String[] lessonName;
    }

    static final String[] LANGUAGES = {"zh", "en"};
    static final String[] LOCALIZED = {"Go_on.wav", "Let's_begin_First_sentence.wav", "Try_it_again.wav",
        "One_more_time.wav", "Next_one.wav", "Sentence5.wav", "Sentence10.wav", "Sentence15.wav",
        "Sentence20.wav", "Sentence25.wav", "Sentence30.wav", "Last_one.wav",
        "You_have_finished_this_session_Here_is_the_result.wav", "hf_on.wav", "hf_off.wav",
        "Hi.wav", "Hi3.wav", "Hi7.wav"};

    public static void main(String[] args) throws IOException {
        File assets = new File(args.length > 0 ? args[0] : "src/main/assets");
        PreInstalled[] books = new Gson().fromJson(
                new String(Files.readAllBytes(new File(assets, "yuzhuang_29zh.txt").toPath()), StandardCharsets.UTF_8),
                PreInstalled[].class);

        LessonPackage first = book(books[0]).sentence("A", 3, "Hap|py Fa|ther's Day, Dad!", "爸爸，父亲节快乐！")
                .sentence("B", 2, "Thank you, my dear.", "谢谢你，亲爱的。")
                .sentence("A", 2, "This card is for you.", "这张卡片是给你的。")
                .sentence("B", 2, "What a love|ly gift!", "多好的礼物啊！")
                .build();
        // InitWaveTask installs it as all056001; LessonsActivity restores it under its book's name
        first.write(new File(assets, "all056001"));
        first.write(new File(assets, "all059001"));
        book(books[1]).sentence("A", 2, "Where is the gate?", "登机口在哪里？")
                .sentence("B", 2, "It is o|ver there.", "在那边。")
                .sentence("A", 2, "Thank you ve|ry much.", "非常感谢。")
                .build().write(new File(assets, "all424001"));

        File wavpath = new File(assets, "wavpath");
        wavpath.mkdirs();
        tone(new File(wavpath, "beep.wav"), 8, 150);
        tone(new File(wavpath, "blank.wav"), 0, 200);
        tone(new File(wavpath, "whistle.wav"), 4, 300);
        tone(new File(wavpath, "bomb.wav"), 80, 300);
        tone(new File(wavpath, "r_begin.wav"), 10, 100);
        tone(new File(wavpath, "r_stop.wav"), 16, 100);
        for (String lang : LANGUAGES) {
            File dir = new File(wavpath, lang);
            dir.mkdirs();
            for (String name : LOCALIZED) {
                tone(new File(dir, name), 20, 200);
            }
            // Copied by InitWaveTask, read by nothing: an empty file.
            Files.write(new File(dir, "wavpathw.pac").toPath(), new byte[0]);
        }
    }

    private static LessonPackage.Builder book(PreInstalled b) {
        return new LessonPackage.Builder(b.bookIndexId, b.bookName, 1, b.lessonName[0].replace("@", "'"));
    }

    /** A tone of the given period in samples (0: silence). */
    private static void tone(File file, int period, int millis) throws IOException {
        ByteArrayOutputStream pcm = new ByteArrayOutputStream();
        if (period == 0) {
            Wav.silence(pcm, millis);
        } else {
            Wav.tone(pcm, period, millis);
        }
        Wav.of(pcm, null).write(file);
    }
}
