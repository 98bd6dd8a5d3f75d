// Stand-in for the FFmpegCommand library (com.coder.ffmpeg): hands the command to Debian's ffmpeg program and
// reports through the caller's callback on the calling thread (runCmd is synchronous, like the library's).
package com.coder.ffmpeg.jni

import com.coder.ffmpeg.call.IFFmpegCallBack

object FFmpegCommand {
    private val DURATION = Regex("Duration: (\\d+):(\\d+):(\\d+\\.\\d+)")
    private val TIME = Regex("time=(\\d+):(\\d+):(\\d+\\.\\d+)")

    private fun millis(m: MatchResult): Long {
        val (h, min, s) = m.destructured
        return ((h.toLong() * 3600 + min.toLong() * 60) * 1000 + (s.toDouble() * 1000).toLong())
    }

    /** Runs the command (cmd[0] is "ffmpeg"); returns ffmpeg's exit code. */
    fun runCmd(cmd: Array<String?>, callBack: IFFmpegCallBack?): Int? {
        callBack?.onStart()
        val args = cmd.filterNotNull().toMutableList()
        if (args.firstOrNull() == "ffmpeg") args.removeAt(0)
        args.add(0, "-nostdin")
        args.add(0, "ffmpeg")
        val code: Int
        val log = ArrayDeque<String>()
        try {
            val process = ProcessBuilder(args).redirectErrorStream(true).start()
            var duration = 0L
            // ffmpeg ends progress lines with '\r'
            process.inputStream.bufferedReader().useLines { lines ->
                lines.flatMap { it.split('\r').asSequence() }.forEach { line ->
                    if (log.size == 20) log.removeFirst()
                    log.addLast(line)
                    DURATION.find(line)?.let { if (duration == 0L) duration = millis(it) }
                    TIME.find(line)?.let {
                        val pts = millis(it)
                        if (duration > 0) callBack?.onProgress((pts * 100 / duration).toInt().coerceIn(0, 100), pts)
                    }
                }
            }
            code = process.waitFor()
        } catch (e: Exception) {
            callBack?.onError(-1, e.message)
            return -1
        }
        if (code == 0) callBack?.onComplete() else callBack?.onError(code, log.joinToString("\n"))
        return code
    }
}
