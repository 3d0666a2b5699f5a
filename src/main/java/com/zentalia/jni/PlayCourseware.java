/*
 * Scores a student recording against a teacher template through the native play_courseware0822
 * library, loaded in the static block. playCourseware forwards its five arguments unchanged to
 * DiagnoseEmbeddedInterface and returns the resulting AnaResult. It also prints the result and the
 * metadata to standard output.
 */
package com.zentalia.jni;

import com.zentalia.jni.model.AnaResult;

/**
 * 课件播放、打分接口
 */
public class PlayCourseware {

    static {
        
        try {
            // An Exception thrown while loading is printed and swallowed, so class initialisation
            // still completes.
            System.loadLibrary("play_courseware0822"); 
        } catch (Exception e) {           
             e.printStackTrace();        
        }
    }
    
    public PlayCourseware() {
        
    }    
    /**
     * 课件播放、打分接口
     * @param teacherPath 标准模板路径名
     * @param studentPath 用户录音文件路径名
     * @param xmlMetadata xml描述的结构化信息，评分等级：0, 1, 2, 3, 4, 5；播放时长，如60秒；跟读句子周期，如20秒，最后5秒必跟读；跟读句子数，1, 2, 3, 4
     * @param xmlLength xml信息的长度
     * @param teacherStyleDirector 教学法强制入库格式，如“……\RSE009-004-020.txt”
     * @return AnaResult为类，定义在PlayCourseware.h中，仅访问szWord的成员，进行音频播放
     * 点击语音播放用户发音，用户在自己的wavPath如果不存在匹配的wav文件，则使用Hn101.mod的wav，如果n小于10，补0，如HN001和HN010，用户录音文件的utf-8编码路径名
     */
    public AnaResult playCourseware(String teacherPath,String studentPath,String xmlMetadata,int xmlLength,String teacherStyleDirector) {
    
        // Returned with every field at its default if the native call throws; if the native code
        // returns null, null is returned.
        AnaResult result = new AnaResult();
        try {
            result = DiagnoseEmbeddedInterface(teacherPath, studentPath, xmlMetadata, xmlLength, teacherStyleDirector);
            System.out.println("AnaResult>>"+result);
            System.out.println("xmlMetadata>>"+xmlMetadata);
        }catch (Exception e) {
            e.printStackTrace();
        }
        return (result);
    }
    private native AnaResult DiagnoseEmbeddedInterface(String teacherPath,String studentPath, String xmlMetadata,int xmlLength, String teacherStyleDirector);

}
