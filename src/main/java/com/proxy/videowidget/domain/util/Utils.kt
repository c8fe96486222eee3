package com.proxy.videowidget.domain.util

import java.io.File

object Utils {

    /** Deletes a file, or a directory with everything in it; false when something stayed. */
    fun deleteFile(file: File): Boolean = file.deleteRecursively()
}
