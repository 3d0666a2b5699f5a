/*
 * Java front for the native get_courseware library, loaded once when the class loads. Each public
 * ...J method calls its private native counterpart inside try/catch. A caught Exception is logged
 * or printed and a fallback is returned instead of being thrown: -1 for int results and an empty
 * TranslateResult for lookups. getCoursewareJ also logs every argument before making its native
 * call.
 */
package com.zentalia.jni;

import android.util.Log;

import com.zentalia.jni.model.TranslateResult;

/**
 * 字词典、字词典调用类
 */
public class GetCourseware {

    static {
        System.loadLibrary("get_courseware");
    }
    
    public GetCourseware() {
        
    }
    /**
     * 打开字词典, 无锁机制,失败返回
     * @param resDir 当前目录名
     */
    private native int openDictionary(String resDir);

    public int openDictionaryJ(String resDir) { // 进入各Activity时候，设置资源目录为SDCard目录， 与msc_home一致
        // -1 is what the caller gets if the native call throws before assigning a value.
        int result = -1;
        try {
            result = openDictionary(resDir);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (result);
    }

    /**
     * 关闭字词典
     */
    private native void closeDictionary();

    public void closeDictionaryJ() { // 退出各Activity时候， 各MidAccess函数，可以被调用
        try {
            closeDictionary();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询字词典
     * 
     * @param szword 以0为结尾的字符串
     * @return TranslateResult类实例
     * paramClass为Part_Result
     * TWordResult[] szDataResult 中wordlen为文件路径+文件名，拿到路径后进行播放
     */
    private native TranslateResult translateWord(String szword);

    public TranslateResult translateWordJ(String szword) {
        // Pre-built so the caller gets an empty TranslateResult, not null, when the native lookup
        // throws; a null returned by the native code still replaces it.
        TranslateResult result = new TranslateResult();
        try {
            result = translateWord(szword);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (result);
    }

    /**
     * 获取课件
     * @param wcname 输入课件名称，如Face-To-Face_4.txt
     * @param book 输入，如bookid，课本编号
     * @param lesson 输入，如lessonid，课程号
     * @param sentence 输入，如sentenceid，句子id
     * @param wavname 输出，音频url串，如“wav/brenny_0.mp3”；wav文件和mod文件的根据规则从http端获取
     * @param modcname 输出，文件名串，如“mod/RSD008002.0001”
     */
    private native int getCourseware(String wcname, int book, int lesson, int sentence, String wavname, String modcname);

    public int getCoursewareJ(String wcname, int book, int lesson, int sentence, String wavname, String modcname) {        
        // Logs the inputs under fixed padded tags: the three strings first, then book, lesson and
        // sentence as decimal text.
        Log.i("11111111111111111111", wcname);
        Log.i("11111111111111111111", wavname);
        Log.i("11111111111111111111", modcname);
        Log.i("1111111111111111book", String.valueOf(book));
        Log.i("11111111111111lesson", String.valueOf(lesson));
        Log.i("111111111111sentence", String.valueOf(sentence));
        // Same fallback as openDictionaryJ: -1 unless the native call completes and assigns a
        // value.
        int result = -1;
        try {
            result = getCourseware(wcname, book, lesson, sentence, wavname, modcname);
        } catch (Exception e) {
            // e.getMessage() may be null, which Log.i does not take.
            Log.i(GetCourseware.class.getName(), String.valueOf(e.getMessage()));
        }
        return (result);
    }


}
