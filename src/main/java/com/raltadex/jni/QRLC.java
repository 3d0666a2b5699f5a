package com.raltadex.jni;

import com.raltadex.jni.model.LockInfo;
import com.raltadex.jni.model.Packinfo;
import com.raltadex.jni.model.Sentenceinfo;

/**
 * 课件封包读取接口
 * 每个方法返回0表示成功，并填充传入的对象或写出传入路径的文件
 */
public class QRLC {

    static {
        // Runs once when the class is first used; if libqrlc cannot be loaded,
        // UnsatisfiedLinkError is thrown there, before any method can be called.
        System.loadLibrary("qrlc");
    }

    /**
     * 读取未加锁（预装）封包的课件信息
     * @param packagePath 封包路径名
     * @param packinfo 课件信息（书、课、句子数）
     */
    public native int getCoursewareInfoGetV002(String packagePath, Packinfo packinfo);

    /** 读取加锁封包的课件信息，未加锁的封包返回非0 */
    public native int getCoursewareInfoGetV002Lock(String packagePath, Packinfo packinfo);

    /**
     * 读取未加锁封包中一个句子的信息
     * @param sentenceNo 句子序号，从1开始
     */
    public native int getCoursewareSentenceInfoGetV002(String packagePath, int sentenceNo, Sentenceinfo sentenceinfo);

    /** 读取加锁封包中一个句子的信息 */
    public native int getCoursewareSentenceInfoGetV002Lock(String packagePath, int sentenceNo, Sentenceinfo sentenceinfo);

    /**
     * 从未加锁封包中取出一个句子的音频
     * @param sentenceId 句子序号，从1开始
     * @param sentenceType 1 讲解，2 老师原音，3 两者
     * @param explainPath 讲解音频写出路径
     * @param teacherPath 老师原音写出路径
     * @param modcPath 打分模板写出路径
     */
    public native int getCoursewareSentenceGetV002(String packagePath, int sentenceId, int sentenceType,
            String explainPath, String teacherPath, String modcPath);

    /** 从加锁封包中取出一个句子的音频 */
    public native int getCoursewareSentenceGetV002Lock(String packagePath, int sentenceId, int sentenceType,
            String explainPath, String teacherPath, String modcPath);

    /**
     * 读取封包的加锁信息
     * @param lockInfo 填入封包锁定的MAC，未加锁时为空
     */
    public native int getCoursewareLockInfo(String packagePath, LockInfo lockInfo);
}
