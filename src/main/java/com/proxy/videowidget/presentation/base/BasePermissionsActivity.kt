package com.proxy.videowidget.presentation.base

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import com.proxy.videowidget.R

/**
 * Asks for the permission to read the user's videos before an action that needs it. A refusal
 * tells the user and drops the action.
 */
abstract class BasePermissionsActivity : BaseActivity() {

    private var onVideoAccessGranted: (() -> Unit)? = null

    private val videoPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            if (granted) {
                onVideoAccessGranted?.invoke()
            } else {
                Toast.makeText(this, R.string.video_library_access, Toast.LENGTH_LONG).show()
            }
            onVideoAccessGranted = null
        }

    /** READ_MEDIA_VIDEO from Android 13 on, READ_EXTERNAL_STORAGE before. */
    protected fun withVideoPermission(action: () -> Unit) {
        val permission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Manifest.permission.READ_MEDIA_VIDEO
        } else {
            Manifest.permission.READ_EXTERNAL_STORAGE
        }
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            action()
        } else {
            onVideoAccessGranted = action
            videoPermissionLauncher.launch(permission)
        }
    }
}
