// Stand-in for the FFmpegCommand library (com.coder.ffmpeg): callback base whose methods callers override as needed.
package com.coder.ffmpeg.call

open class CommonCallBack : IFFmpegCallBack {
    override fun onStart() {}
    override fun onProgress(progress: Int, pts: Long) {}
    override fun onCancel() {}
    override fun onComplete() {}
    override fun onError(errorCode: Int, errorMsg: String?) {}
}
