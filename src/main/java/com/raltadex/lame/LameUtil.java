/*
 * Wraps the native mp3lame library, loaded once in the static block, where any Exception is logged
 * rather than thrown; setPDProgress only logs the given progress value.
 */
package com.raltadex.lame;

import android.util.Log;

public class LameUtil
{
    static {
        try {
            System.loadLibrary("mp3lame");
          
        } catch (Exception e) {
            Log.e(LameUtil.class.getName(), e.getMessage());
        }
    }

    public LameUtil()
    {
    }

    public native String getVersion();

    public native void Convert(String sourcePath, String targetPath);

    public void setPDProgress(int progress)
    {
        Log.i(LameUtil.class.getName(), "complete:" + progress);
    }
}
