/*
 * Starts the app: it gets the activity-scoped GymLogaViewModel and draws, inside GymLogaTheme and
 * a padded full-size surface, whichever screen the view model's currentView names, passing it the
 * view model and its loaded sessions.
 */
package com.lorverix.gymloga

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Surface
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModelProvider
import com.lorverix.gymloga.ui.GymLogaViewModel
import com.lorverix.gymloga.ui.GymView
import com.lorverix.gymloga.ui.screens.ExerciseHistoryView
import com.lorverix.gymloga.ui.screens.PRsView
import com.lorverix.gymloga.ui.theme.GymLogaTheme

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // ViewModelProvider keeps one view model for this activity across configuration changes,
        // so sessions.json is read once rather than on every recreation.
        val viewModel = ViewModelProvider(this)[GymLogaViewModel::class.java]
        setContent {
            GymLogaTheme {
                Surface(modifier = Modifier.fillMaxSize()) {
                    Box(modifier = Modifier.padding(horizontal = 16.dp)) {
                        // currentView is Compose state, so assigning it on the view model
                        // recomposes this block and swaps the screen.
                        when (viewModel.currentView) {
                            GymView.PRS -> PRsView(viewModel, viewModel.sessions)
                            GymView.EXERCISE_HISTORY -> ExerciseHistoryView(viewModel, viewModel.sessions)
                        }
                    }
                }
            }
        }
    }
}
