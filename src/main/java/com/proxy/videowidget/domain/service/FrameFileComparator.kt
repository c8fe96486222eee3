package com.proxy.videowidget.domain.service

import java.io.File

/** Orders frame files by the number in their "frame_<n>.jpeg" name. */
class FrameFileComparator : Comparator<File> {
    /**
     * Numeric order, so frame_9 sorts before frame_10. Names without a number throw.
     */
    override fun compare(first: File, second: File): Int {
        val firstIndex = first.name.substringAfter("frame_").substringBefore(".jpeg").toInt()
        val secondIndex = second.name.substringAfter("frame_").substringBefore(".jpeg").toInt()
        return firstIndex.compareTo(secondIndex)
    }

}
