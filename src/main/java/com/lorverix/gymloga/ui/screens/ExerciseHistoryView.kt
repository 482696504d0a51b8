/*
 * Shows the logged history of the exercise selected on the view model. It reads the selected name,
 * asks DataLogic for that exercise's entries built from the given sessions, and lays out a back
 * button, an all-time best banner, an estimated one-rep-max chart and one card per entry.
 * ExerciseHistoryView passes the same history list to E1rmChart, which reverses it before
 * plotting. The view model is the only shared state: selectedExerciseName chooses what is shown,
 * and Back writes exerciseHistorySource into currentView. The banner and the chart both estimate
 * one-rep max as weight × (1 + reps / 30).
 */
package com.lorverix.gymloga.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Divider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lorverix.gymloga.data.DataLogic
import com.lorverix.gymloga.data.Session
import com.lorverix.gymloga.ui.GymLogaViewModel
import com.lorverix.gymloga.ui.components.FlowRow
import com.lorverix.gymloga.ui.components.SetBadge
import com.lorverix.gymloga.ui.components.formatDate
import com.lorverix.gymloga.ui.theme.accent
import com.lorverix.gymloga.ui.theme.border
import com.lorverix.gymloga.ui.theme.green
import com.lorverix.gymloga.ui.theme.surface
import com.lorverix.gymloga.ui.theme.textDim

@Composable
fun ExerciseHistoryView(viewModel: GymLogaViewModel, sessions: List<Session>) {
    // With no exercise selected the composable returns before emitting any layout, so the screen
    // stays blank.
    val exName = viewModel.selectedExerciseName ?: return
    // The history is rebuilt from the sessions list on every recomposition rather than being held
    // in remembered state.
    val history = DataLogic.getExerciseHistory(sessions, exName)

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(vertical = 12.dp)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Back restores whichever view is stored in exerciseHistorySource, so that value needs to
        // be set before this screen is shown.
        OutlinedButton(
            onClick = { viewModel.currentView = viewModel.exerciseHistorySource },
            modifier = Modifier.padding(bottom = 10.dp),
            shape = RoundedCornerShape(6.dp),
            border = BorderStroke(1.dp, accent),
            contentPadding = PaddingValues(horizontal = 10.dp, vertical = 5.dp),
        ) { Text("← Back") }

        Text(
            text = exName.uppercase(),
            style = MaterialTheme.typography.bodyLarge.copy(
                color = accent,
                fontSize = 16.sp,
                fontWeight = FontWeight.ExtraBold,
                letterSpacing = 1.sp,
            ),
        )

        if (history.isEmpty()) {
            Text(
                text = "No data.",
                style = MaterialTheme.typography.bodyLarge.copy(color = textDim),
                modifier = Modifier.padding(top = 8.dp),
            )
        } else {
            // ---- All-time best banner ----
            val best = history.maxByOrNull { it.bestW }
            // maxByOrNull keeps the first entry with the highest bestW when several tie. The
            // banner is hidden when that top weight is zero or below.
            if (best != null && best.bestW > 0.0) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 12.dp)
                        .background(surface, RoundedCornerShape(6.dp))
                        .border(1.dp, green.copy(alpha = 0.4f), RoundedCornerShape(6.dp))
                        .padding(horizontal = 10.dp, vertical = 8.dp),
                ) {
                    // The estimate uses the reps of the heaviest entry, not the highest estimate
                    // overall. For example, 100×5 gives 100 × (1 + 5/30) ≈ 116.67, which rounds to
                    // 117. Math.rint rounds halves to even, so 112.5 becomes 112.
                    Text(
                        text = "BEST: ${best.bestW}×${best.bestR} · est 1RM: ${Math.rint(best.bestW * (1 + best.bestR / 30.0)).toLong()}",
                        style = MaterialTheme.typography.bodyLarge.copy(
                            color = green,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Bold,
                        ),
                    )
                }
            }

            // ---- 1RM progression chart (oldest → newest) ----
            E1rmChart(history)

            // Cards follow the order DataLogic returns, which is the reverse of the chart's
            // left-to-right order.
            history.forEach { entry ->
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 10.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.Top,
                    ) {
                        Text(
                            text = formatDate(entry.date),
                            style = MaterialTheme.typography.bodyLarge.copy(
                                color = accent,
                                fontSize = 12.sp,
                                fontWeight = FontWeight.Bold,
                            ),
                        )
                        // An empty label leaves only the date in the row, pushed to the start by
                        // SpaceBetween.
                        if (entry.label.isNotEmpty()) {
                            Text(
                                text = entry.label,
                                style = MaterialTheme.typography.bodyLarge.copy(
                                    color = textDim,
                                    fontSize = 11.sp,
                                ),
                            )
                        }
                    }

                    FlowRow(modifier = Modifier.padding(top = 4.dp)) {
                        entry.sets.forEach { s ->
                            SetBadge(s)
                        }
                    }

                    // Notes are optional; an empty note adds no text and no extra padding.
                    if (entry.note.isNotEmpty()) {
                        Text(
                            text = entry.note,
                            style = MaterialTheme.typography.bodyLarge.copy(
                                color = textDim,
                                fontSize = 11.sp,
                                fontStyle = FontStyle.Italic,
                            ),
                            modifier = Modifier.padding(top = 2.dp),
                        )
                    }

                    Divider(color = border.copy(alpha = 0.1f), modifier = Modifier.padding(top = 10.dp))
                }
            }
        }

        // This trailing space lets the last card scroll clear of anything overlaid at the bottom
        // of the screen.
        Spacer(modifier = Modifier.height(80.dp))
    }
}

/** Estimated-1RM progression chart; points ordered oldest → newest (newest on the right). */
@Composable
private fun E1rmChart(history: List<DataLogic.ExerciseHistoryEntry>) {
    // Entries without a positive weight are dropped so they do not drag the line down to zero.
    val series = history.reversed().filter { it.bestW > 0.0 }
    // At least two points are needed because the x step divides by size - 1. Without this guard, a
    // single point would divide by zero.
    if (series.size < 2) return
    val vals = series.map { it.bestW * (1 + it.bestR / 30.0) }
    val lo = vals.min()
    val hi = vals.max()
    // The range is floored at 1 so a flat series does not divide by zero. For example, if lo = hi
    // = 117, then span is 1 and every point sits at y = h, the bottom edge.
    val span = (hi - lo).coerceAtLeast(1.0)

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 12.dp)
            .height(110.dp)
            .background(surface, RoundedCornerShape(8.dp))
            .border(1.dp, border, RoundedCornerShape(8.dp))
    ) {
        Canvas(modifier = Modifier.fillMaxSize().padding(horizontal = 12.dp, vertical = 10.dp)) {
            val w = size.width
            val h = size.height
            // Points are spread evenly regardless of date gaps. A 300 px width with 4 points gives
            // step 100 and x values 0, 100, 200 and 300.
            val step = w / (vals.size - 1)
            fun x(i: Int) = i * step
            // Canvas y grows downward, so the value is subtracted from h: lo maps to the bottom
            // (h) and hi maps to the top (0) whenever hi - lo ≥ 1.
            fun y(v: Double) = h - ((v - lo) / span * h).toFloat()
            // The first point starts the path with moveTo, and each later point extends it with
            // lineTo.
            val path = Path().apply {
                vals.forEachIndexed { i, v -> if (i == 0) moveTo(x(0), y(v)) else lineTo(x(i), y(v)) }
            }
            // The line is drawn before the dots so the green markers sit on top of it.
            drawPath(path = path, color = accent, style = Stroke(width = 2.dp.toPx(), cap = StrokeCap.Round))
            vals.forEachIndexed { i, v ->
                drawCircle(color = green, radius = 3.dp.toPx(), center = Offset(x(i), y(v)))
            }
        }
        // These date labels are overlaid on the chart's bottom edge. The Canvas's vertical padding
        // keeps most of the line clear of them.
        Row(
            modifier = Modifier.fillMaxWidth().align(Alignment.BottomCenter)
                .padding(horizontal = 14.dp, vertical = 3.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
        ) {
            // first() and last() are the oldest and newest plotted entries after the reversal and
            // filtering above.
            Text(formatDate(series.first().date), style = MaterialTheme.typography.bodyLarge.copy(color = textDim, fontSize = 9.sp))
            Text(formatDate(series.last().date), style = MaterialTheme.typography.bodyLarge.copy(color = textDim, fontSize = 9.sp))
        }
        // Bottom padding of 18 dp keeps the lo label above the date row. SpaceBetween pins hi to
        // the top and lo to the bottom, matching the plotted extremes.
        Column(
            modifier = Modifier.fillMaxHeight().padding(start = 3.dp, top = 6.dp, bottom = 18.dp),
            verticalArrangement = Arrangement.SpaceBetween,
        ) {
            // The axis labels are rounded with rint the same way as the banner estimate, so values
            // are shown as whole numbers only.
            Text(Math.rint(hi).toLong().toString(), style = MaterialTheme.typography.bodyLarge.copy(color = textDim, fontSize = 9.sp))
            Text(Math.rint(lo).toLong().toString(), style = MaterialTheme.typography.bodyLarge.copy(color = textDim, fontSize = 9.sp))
        }
    }
}
