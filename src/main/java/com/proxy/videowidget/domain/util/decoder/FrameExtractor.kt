package com.proxy.videowidget.domain.util.decoder

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import java.io.File

/**
 * Decodes every frame of a video file with Android's MediaMetadataRetriever and writes them in
 * order as outputDir/frame_<n>.jpeg, from n = 0.
 */
class FrameExtractor(private val listener: IVideoFrameExtractor) {

    /** Throws when the file cannot be read, holds no video track or a frame cannot be decoded. */
    fun extractFrames(videoPath: String, outputDir: String) {
        val startTime = System.currentTimeMillis()
        val retriever = MediaMetadataRetriever()
        try {
            retriever.setDataSource(videoPath)
            val frameCount = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_FRAME_COUNT)?.toInt()
                ?: throw IllegalArgumentException("No video track in $videoPath")
            val durationMs = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)!!.toLong()
            File(outputDir).mkdirs()
            for (index in 0 until frameCount) {
                // Frame n starts n / frameCount of the way through the video.
                val timeUs = index * durationMs * 1000 / frameCount
                val bitmap = retriever.getFrameAtTime(timeUs, MediaMetadataRetriever.OPTION_CLOSEST)
                    ?: throw IllegalStateException("Frame $index of $videoPath cannot be decoded")
                File(outputDir, "frame_$index.jpeg").outputStream().use {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it)
                }
                listener.onCurrentFrameExtracted(Frame(index, bitmap))
            }
            listener.onAllFrameExtracted(
                frameCount,
                System.currentTimeMillis() - startTime,
                frameCount * 1000f / durationMs
            )
        } finally {
            retriever.release()
        }
    }
}
