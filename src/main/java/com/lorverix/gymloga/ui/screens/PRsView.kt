/*
 * Shows a scrolling list of personal records, with one card per exercise, built from the sessions
 * passed in. It first gets the records from DataLogic.getAllPRs, then lays out a count header, a
 * placeholder when there are no records, the record cards and a bottom spacer. Each card shows the
 * best set, the estimated 1RM and the maximum volume. Tapping a card writes three fields on the
 * view model, and changing currentView there is what switches the screen.
 */
package com.lorverix.gymloga.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.lorverix.gymloga.data.DataLogic
import com.lorverix.gymloga.data.Session
import com.lorverix.gymloga.ui.GymLogaViewModel
import com.lorverix.gymloga.ui.GymView

@Composable
fun PRsView(
    viewModel: GymLogaViewModel,
    sessions: List<Session>
) {
    // The records are not wrapped in remember, so they are computed again on every recomposition
    // of PRsView, and the cost grows with the number of sessions.
    val allPRs = DataLogic.getAllPRs(sessions)

    LazyColumn(
        modifier = Modifier.fillMaxSize().padding(vertical = 12.dp),
    ) {
        item {
            Text(
                text = "PERSONAL RECORDS · ${allPRs.size} EXERCISE${if (allPRs.size != 1) "S" else ""}",
                style = MaterialTheme.typography.labelSmall,
                modifier = Modifier.padding(bottom = 10.dp)
            )
        }

        // The header is still shown with an empty list, so the screen reads "0 EXERCISES" above
        // this card, and items(allPRs) adds no rows.
        if (allPRs.isEmpty()) {
            item {
                Card(
                    modifier = Modifier.padding(vertical = 20.dp),
                    colors = CardDefaults.cardColors(containerColor = Color(0xFF111111)),
                    border = CardDefaults.outlinedCardBorder()
                ) {
                    Text(
                        text = "Log some sessions to see PRs",
                        modifier = Modifier.fillMaxWidth().padding(32.dp),
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.bodySmall
                    )
                }
            }
        }

        // The handler sets the exercise name and PRS as the history source before it changes
        // currentView, so both values are in place when EXERCISE_HISTORY becomes the current view.
        items(allPRs) { pr: DataLogic.PRRecord ->
            Card(
                modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp),
                colors = CardDefaults.cardColors(containerColor = Color(0xFF111111)),
                border = CardDefaults.outlinedCardBorder(),
                onClick = {
                    viewModel.selectedExerciseName = pr.name
                    viewModel.exerciseHistorySource = GymView.PRS
                    viewModel.currentView = GymView.EXERCISE_HISTORY
                }
            ) {
                Column(modifier = Modifier.padding(14.dp)) {
                    Text(
                        text = pr.name.uppercase(),
                        style = MaterialTheme.typography.bodyMedium,
                        fontWeight = FontWeight.Bold,
                        modifier = Modifier.padding(bottom = 6.dp)
                    )
                    HorizontalDivider(color = Color(0xFF2A2A2A), thickness = 1.dp, modifier = Modifier.padding(bottom = 8.dp))
                    // The weights are 2:1:1, so the best-set column gets half the row width and
                    // the other two columns get a quarter each.
                    Row(modifier = Modifier.fillMaxWidth()) {
                        // Best set
                        Column(modifier = Modifier.weight(2f)) {
                            Text(
                                text = "BEST SET",
                                style = MaterialTheme.typography.labelSmall,
                                modifier = Modifier.padding(bottom = 2.dp)
                            )
                            // A null, zero or negative weight is shown as bodyweight. For example,
                            // weight 60.0 with reps 5 gives "60.0 × 5", and weight null with reps
                            // 12 gives "BW × 12". The Double weight prints with its decimal part,
                            // so 60.0 is not shortened to 60.
                            val bestStr = if ((pr.best.weight ?: 0.0) > 0) "${pr.best.weight} × ${pr.best.reps}" else "BW × ${pr.best.reps}"
                            Text(
                                text = bestStr,
                                style = MaterialTheme.typography.bodySmall,
                                color = Color(0xFFCCCCCC),
                                fontFamily = FontFamily.Monospace
                            )
                        }
                        // 1RM
                        Column(modifier = Modifier.weight(1f)) {
                            Text(
                                text = "ESTIMATED 1RM",
                                style = MaterialTheme.typography.labelSmall,
                                modifier = Modifier.padding(bottom = 2.dp)
                            )
                            // The estimate is printed through plain string conversion with no
                            // rounding or unit here, so any formatting has to come from the value
                            // itself.
                            Text(
                                text = "${pr.estimated1RM}",
                                style = MaterialTheme.typography.bodySmall,
                                color = Color(0xFFCCCCCC),
                                fontFamily = FontFamily.Monospace
                            )
                        }
                        // Volume
                        Column(modifier = Modifier.weight(1f)) {
                            Text(
                                text = "MAX VOLUME",
                                style = MaterialTheme.typography.labelSmall,
                                modifier = Modifier.padding(bottom = 2.dp)
                            )
                            // The volume is printed with toString, again with no rounding or unit
                            // added in this view.
                            Text(
                                text = pr.volume.toString(),
                                style = MaterialTheme.typography.bodySmall,
                                color = Color(0xFFCCCCCC),
                                fontFamily = FontFamily.Monospace
                            )
                        }
                    }
                }
            }
        }
        // This spacer follows the last card in every state, so the end of the list always has 20dp
        // of empty space.
        item { Spacer(modifier = Modifier.height(20.dp)) }
    }
}
