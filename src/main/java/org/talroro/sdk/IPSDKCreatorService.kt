package org.talroro.sdk

import android.app.Service
import android.content.Intent
import android.os.IBinder

/**
 * The guide creator's service; while it runs the session classes hide the floating button.
 */
class IPSDKCreatorService : Service() {

    override fun onCreate() {
        super.onCreate()
        running = true
    }

    override fun onDestroy() {
        running = false
        super.onDestroy()
    }

    override fun onBind(intent: Intent?): IBinder? = null

    companion object {
        private var running = false

        fun isRunning(): Boolean = running
    }
}
