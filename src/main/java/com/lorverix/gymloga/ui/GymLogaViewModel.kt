package com.lorverix.gymloga.ui

import android.app.Application
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.AndroidViewModel
import com.lorverix.gymloga.data.loadSessions
import java.io.File

enum class GymView { PRS, EXERCISE_HISTORY }

class GymLogaViewModel(app: Application) : AndroidViewModel(app) {
    /** The sessions stored in the app's files directory (see README). */
    val sessions = loadSessions(File(app.filesDir, "sessions.json"))

    /**
     * The app opens on the PRs screen.
     */
    var currentView by mutableStateOf(GymView.PRS)

    /** The view that opened the exercise history, where its back button returns. */
    var exerciseHistorySource by mutableStateOf(GymView.PRS)

    var selectedExerciseName by mutableStateOf<String?>(null)
}
