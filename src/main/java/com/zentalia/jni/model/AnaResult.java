package com.zentalia.jni.model;

/**
 * 发音分析结果结构体
 * 对应在PlayCourseware.h中定义的结构体数据结构
 */
public class AnaResult {
	//整体发音分数
	public short hundred;
	//返回值：0代表正常返回
	public short returncode;
	//句子中单词的发音分数集合
	public int[] worstWord;
	//句子中包含的单词数
	public short wordSize;
	//句子中的单词信息（发音文件路径、单词内容、单词音节分数、单词音素分数、单词音素分数10、单词音素、单词音素数）集合
    public Words[] dataWord;
    /**
     * Log text from the native side.
     */
    public String logstring;
}
