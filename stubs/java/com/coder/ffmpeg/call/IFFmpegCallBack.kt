// Stand-in for the FFmpegCommand library (com.coder.ffmpeg): its callback interface.
package com.coder.ffmpeg.call

interface IFFmpegCallBack {
    fun onStart()
    fun onProgress(progress: Int, pts: Long)
    fun onCancel()
    fun onComplete()
    fun onError(errorCode: Int, errorMsg: String?)
}
