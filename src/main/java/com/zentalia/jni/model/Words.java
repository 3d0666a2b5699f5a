/*
 * Plain data holder for one word in AnaResult.dataWord: its syllable count, text, scores and
 * phonemes.
 */
package com.zentalia.jni.model;

public class Words {
	//单词包含的音节数
	public short syllableSize;
    //单词文本内容
	public String szWord;
	//为短时语音质量分数；范围为0~100；0最差，100最好
	public short[] slb_score;
	//为短时语音质量分数0~10结构化集合表示；0最差，10最好
	public short[] slb_score10;
	//为slb爆炸杂音个数，高达8时，将其计入扣分
	public short ismissing;
	//为短时语音真实音素的集合
	public char[][] slb;
}
