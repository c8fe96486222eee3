/*
 * Keeps the list of video widgets in LiveData, stores it as JSON in the app's files directory,
 * saves each widget's first frame as a PNG, and keeps a JSON log of the file names it saved or
 * deleted. initialize must run first. It sets the context, deletes files in the files directory
 * that are not allowed, reloads the list from disk, and then drops widgets the system no longer
 * reports. Add and remove edit the last posted list under one lock, post it, rewrite the JSON and
 * append to the log. Every disk helper throws IllegalStateException if it is called before
 * initialize.
 */
package com.proxy.videowidget.repository

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.proxy.videowidget.domain.service.WidgetService
import com.proxy.videowidget.presentation.widget.VideoWidget
import com.proxy.videowidget.presentation.widget.Widget
import java.io.File
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

object WidgetRepository {
    private const val WIDGETS_FILE_NAME = "widgets.json"
    private const val TRACK_FILE_NAME = "file_track_log.json"

    /**
     * postValue is the only way this object writes the list, so overriding it makes posted track
     * every write, including writes from background threads.
     */
    private val _widgets = object : MutableLiveData<List<Widget>>() {
        // The list last posted: value changes only once the main thread runs the post, so reading
        // value right after a post would see the list before it.
        var posted: List<Widget>? = null

        override fun postValue(value: List<Widget>?) {
            posted = value
            super.postValue(value)
        }
    }
    val widgets: LiveData<List<Widget>> = _widgets

    /**
     * Holds the application context rather than the one passed in, so the singleton keeps no
     * Activity alive; it stays null until initialize runs.
     */
    private var appContext: Context? = null

    /**
     * Reentrant because public methods hold the lock while calling private helpers that lock it
     * again on the same thread; a non-reentrant lock would deadlock there.
     */
    private val fileOperationLock = ReentrantLock()

    fun initialize(context: Context) {
        appContext = context.applicationContext
        // Cleanup runs before loading, so the frames-directory check in loadWidgetsFromStorage
        // sees the directory after deletions; synchronizeWithSystem runs last because it filters
        // the list that loading posted.
        cleanUserData()
        loadWidgetsFromStorage()
        synchronizeWithSystem()
    }

    private fun synchronizeWithSystem() {
        val context = appContext ?: throw IllegalStateException("WidgetRepository is not initialized.")
        val widgetManager = AppWidgetManager.getInstance(context)
        val componentName = ComponentName(context, VideoWidget::class.java)
        val appWidgetIds = widgetManager.getAppWidgetIds(componentName).toSet()

        fileOperationLock.withLock {
            // Reads posted rather than value because the post from loadWidgetsFromStorage may not
            // have reached the main thread yet.
            val currentWidgets = _widgets.posted?.toMutableList() ?: mutableListOf()
            val updatedWidgets = currentWidgets.filter { it.id in appWidgetIds }

            // filter can only remove entries, so a size change means some were removed. Example:
            // stored ids [3,5,8] and system ids {3,8} give [3,8]; 2 is not 3, so the list is
            // posted and saved.
            if (updatedWidgets.size != currentWidgets.size) {
                _widgets.postValue(updatedWidgets)
                saveWidgetsToStorage(updatedWidgets)
            }
        }
    }

    fun addOrUpdateWidget(widget: Widget) {
        fileOperationLock.withLock {
            val currentWidgets = _widgets.posted?.toMutableList() ?: mutableListOf()
            // An existing id is replaced in place and keeps its position; a new id is appended at
            // the end.
            val index = currentWidgets.indexOfFirst { it.id == widget.id }
            if (index != -1) {
                currentWidgets[index] = widget
            } else {
                currentWidgets.add(widget)
            }

            _widgets.postValue(currentWidgets)
            saveWidgetsToStorage(currentWidgets)
            // Nothing is written when firstFrame is null. Both names are logged so cleanUserData
            // treats them as allowed files on the next start.
            saveBitmapToFile(widget.id, widget.firstFrame)
            logAction("saved", "frames_${widget.id}")
            logAction("saved", "widget_${widget.id}.png")
        }
    }

    fun removeWidget(widget: Widget) {
        fileOperationLock.withLock {
            val currentWidgets = _widgets.posted?.toMutableList() ?: mutableListOf()
            // Removes every entry with this id; if none match, the same list is still posted and
            // saved.
            currentWidgets.removeAll { it.id == widget.id }
            _widgets.postValue(currentWidgets)
            saveWidgetsToStorage(currentWidgets)

            deleteBitmapFile(widget.id)

            logAction("deleted", "widget_${widget.id}.png")
            // logAction returns early when this name is null.
            logAction("deleted", widget.framesDirectory)
        }
    }

    private fun saveWidgetsToStorage(widgets: List<Widget>) {
        val context = appContext ?: throw IllegalStateException("WidgetRepository is not initialized.")
        fileOperationLock.withLock {
            val file = File(context.filesDir, WIDGETS_FILE_NAME)
            val gson = Gson()
            val json = gson.toJson(widgets)

            // outputStream truncates the file, so each save replaces the whole list.
            file.outputStream().use { output ->
                output.write(json.toByteArray())
            }
        }
    }

    private fun loadWidgetsFromStorage() {
        val context = appContext ?: throw IllegalStateException("WidgetRepository is not initialized.")
        fileOperationLock.withLock {
            val file = File(context.filesDir, WIDGETS_FILE_NAME)
            if (!file.exists()) {
                _widgets.postValue(emptyList())
                return
            }

            val gson = Gson()
            val json = file.inputStream().use { it.reader().readText() }

            // Gson returns null for empty JSON; the cast and elvis turn that into an empty list.
            val widgetList = gson.fromJson(json, object : TypeToken<List<Widget>>() {}.type) as List<Widget>? ?: emptyList()

            // Keep only widgets whose frames directory still holds frames
            val updatedWidgets = widgetList.filter { widget ->
                val framesDir = File(context.filesDir, "frames_${widget.id}")
                // listFiles returns null on an I/O error, so the comparison with true fails and
                // the widget is dropped.
                framesDir.exists() && framesDir.isDirectory && framesDir.listFiles()?.isNotEmpty() == true
            }.map { widget ->
                val firstFrameBitmap = loadBitmapFromFile(widget.id)
                // firstFrame is rebuilt from the saved PNG, and it stays null when that file is
                // missing or cannot be decoded.
                widget.copy(firstFrame = firstFrameBitmap)
            }

            _widgets.postValue(updatedWidgets)
            // Rewrites the JSON so the file matches the filtered list.
            saveWidgetsToStorage(updatedWidgets)
        }
    }

    private fun saveBitmapToFile(id: Int, bitmap: Bitmap?) {
        // A null bitmap writes nothing, so any earlier PNG for this id is left as it was.
        if (bitmap == null) return
        val context = appContext ?: throw IllegalStateException("WidgetRepository is not initialized.")
        fileOperationLock.withLock {
            val file = File(context.filesDir, "widget_$id.png")
            // PNG is lossless, so the quality value of 100 has no effect.
            file.outputStream().use { output ->
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, output)
            }
        }
    }

    private fun loadBitmapFromFile(id: Int): Bitmap? {
        val context = appContext ?: throw IllegalStateException("WidgetRepository is not initialized.")
        fileOperationLock.withLock {
            val file = File(context.filesDir, "widget_$id.png")
            // decodeFile returns null when the file cannot be decoded.
            return if (file.exists()) BitmapFactory.decodeFile(file.absolutePath) else null
        }
    }

    private fun deleteBitmapFile(id: Int) {
        val context = appContext ?: throw IllegalStateException("WidgetRepository is not initialized.")
        fileOperationLock.withLock {
            val file = File(context.filesDir, "widget_$id.png")
            if (file.exists()) {
                // The result of delete is not checked.
                file.delete()
            }
        }
    }

    private fun logAction(action: String, fileName: String?) {
        if (fileName == null) return
        val context = appContext ?: throw IllegalStateException("WidgetRepository is not initialized.")
        fileOperationLock.withLock {
            val file = File(context.filesDir, TRACK_FILE_NAME)
            // Read-modify-write of the whole log: each call parses every earlier entry and
            // rewrites the file with one more entry.
            val logEntries: MutableList<TrackEntry> = if (file.exists()) {
                val gson = Gson()
                val json = file.inputStream().use { it.reader().readText() }
                val type = object : TypeToken<MutableList<TrackEntry>>() {}.type
                gson.fromJson<MutableList<TrackEntry>>(json, type) ?: mutableListOf()
            } else {
                mutableListOf()
            }

            logEntries.add(TrackEntry(action, fileName, System.currentTimeMillis()))

            Gson().toJson(logEntries).byteInputStream().use {
                file.outputStream().use { output -> output.write(it.readBytes()) }
            }
        }
    }

    // Deletes every file in filesDir that is neither tracked, a repository file,
    // nor the frames directory of an active widget; clears the cache if all deletions succeed.
    fun cleanUserData() {
        val context = appContext ?: throw IllegalStateException("WidgetRepository is not initialized.")
        fileOperationLock.withLock {
            val trackFile = File(context.filesDir, TRACK_FILE_NAME)
            val allowedTrackedFiles = if (trackFile.exists()) {
                val gson = Gson()
                val json = trackFile.inputStream().use { it.reader().readText() }
                val type = object : TypeToken<List<TrackEntry>>() {}.type
                // Names are taken from every entry, whatever its action, so a name logged as
                // deleted is still allowed.
                gson.fromJson<List<TrackEntry>>(json, type)?.map { it.fileName }?.toSet() ?: emptySet()
            } else {
                emptySet()
            }

            // Frames directories of the ids returned here are kept even if the log never recorded
            // them.
            val activeFrameFiles = WidgetService.getActiveWidgets().map { id -> "frames_$id" }.toSet()

            // Example: the log holds widget_4.png and frames_4, and the active id is 7. The
            // allowed set is {widget_4.png, frames_4, widgets.json, file_track_log.json,
            // frames_7}, so a stray widget_9.png is deleted.
            val allowedFiles = allowedTrackedFiles + WIDGETS_FILE_NAME + TRACK_FILE_NAME + activeFrameFiles

            // If listFiles returns null, nothing is deleted, allFilesDeleted stays true and the
            // cache is still cleared.
            val filesToDelete = context.filesDir.listFiles()?.filter { it.name !in allowedFiles } ?: emptyList()

            var allFilesDeleted = true
            filesToDelete.forEach { file ->
                val deleted = if (file.isDirectory) file.deleteRecursively() else file.delete()
                // One failure does not stop the loop; the remaining files are still attempted.
                if (!deleted) {
                    Log.e("WidgetRepository", "Failed to delete file: ${file.absolutePath}")
                    allFilesDeleted = false
                }
            }

            if (allFilesDeleted) {
                cleanCache()
            } else {
                Log.e("WidgetRepository", "Not all files were deleted successfully.")
            }
        }
    }

    private fun cleanCache() {
        val context = appContext ?: throw IllegalStateException("WidgetRepository is not initialized.")
        // deleteRecursively also removes cacheDir itself, and its boolean result is ignored.
        context.cacheDir?.deleteRecursively()
    }

    /**
     * Gson writes these property names as the JSON keys of each log entry.
     */
    private data class TrackEntry(
        val action: String,
        val fileName: String,
        val timestamp: Long
    )
}
