/*
 * Drives MainActivity through its UI: before each test it writes two sessions to sessions.json in
 * the app's files directory and launches the activity, then the tests find nodes by their
 * displayed text on the PRs screen and the exercise history screen.
 */
package com.lorverix.gymloga

import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import java.io.File

@RunWith(AndroidJUnit4::class)
class MainActivityTest {
    /**
     * An empty rule, because ActivityScenario launches the activity rather than the rule.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    @Before
    fun storeSessions() {
        // "Bench Press" and "bench press" count as one exercise, so the PRs screen lists two,
        // Bench Press and Dips.
        File(ApplicationProvider.getApplicationContext<android.content.Context>().filesDir, "sessions.json").writeText(
            """[
              {"date": "2026-03-05", "label": "Push", "exercises": [
                {"name": "Bench Press", "note": "felt strong", "sets": [{"weight": 100, "reps": 5}, {"weight": 80, "reps": 8}]},
                {"name": "Dips", "sets": [{"weight": null, "reps": 12}]}]},
              {"date": "2026-02-20", "label": "", "exercises": [
                {"name": "bench press", "sets": [{"weight": 90, "reps": 5}]}]}
            ]""",
        )
        // Must come after the file is written, because the view model reads it when the activity
        // creates it.
        ActivityScenario.launch(MainActivity::class.java)
    }

    @Test
    fun startsOnThePRsScreenWithTheStoredExercises() {
        compose.onNodeWithText("PERSONAL RECORDS · 2 EXERCISES").assertExists()
        compose.onNodeWithText("BENCH PRESS").assertExists()
        compose.onNodeWithText("100.0 × 5").assertExists()
        // Epley on the best set: 100 × (1 + 5/30) = 116.67, rounded to 117.
        compose.onNodeWithText("117").assertExists()
        compose.onNodeWithText("DIPS").assertExists()
        compose.onNodeWithText("BW × 12").assertExists()
    }

    @Test
    fun aPRCardOpensItsHistoryAndBackReturns() {
        compose.onNodeWithText("BENCH PRESS").performClick()
        compose.onNodeWithText("BEST: 100.0×5 · est 1RM: 117").assertExists()
        // Each date shows under the 1RM chart and on its entry.
        compose.onAllNodesWithText("Mar 5, 2026").assertCountEquals(2)
        compose.onNodeWithText("Push").assertExists()
        compose.onNodeWithText("80.0 × 8").assertExists()
        compose.onNodeWithText("felt strong").assertExists()
        // The lowercase entry from the unlabeled February session joins this history too.
        compose.onAllNodesWithText("Feb 20, 2026").assertCountEquals(2)

        compose.onNodeWithText("← Back").performClick()
        compose.onNodeWithText("PERSONAL RECORDS · 2 EXERCISES").assertExists()
    }
}
