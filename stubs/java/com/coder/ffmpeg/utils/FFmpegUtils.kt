// Stand-in for the FFmpegCommand library (com.coder.ffmpeg): builds ffmpeg command lines.
package com.coder.ffmpeg.utils

object FFmpegUtils {
    /** Remuxes srcFile into the container named by targetFile's extension (streams copied). */
    @JvmStatic
    fun transformVideo(srcFile: String?, targetFile: String?): Array<String?> =
        arrayOf("ffmpeg", "-y", "-i", srcFile, "-vcodec", "copy", "-acodec", "copy", targetFile)
}
