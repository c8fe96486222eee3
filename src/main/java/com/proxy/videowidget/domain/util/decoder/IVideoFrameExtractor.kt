package com.proxy.videowidget.domain.util.decoder

/** Hears from FrameExtractor: each frame as it is written, then once the whole video is done. */
interface IVideoFrameExtractor {
    fun onCurrentFrameExtracted(currentFrame: Frame)

    fun onAllFrameExtracted(processedFrameCount: Int, processedTimeMs: Long, frameRate: Float)
}
