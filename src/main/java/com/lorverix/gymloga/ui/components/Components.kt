package com.lorverix.gymloga.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lorverix.gymloga.data.ExerciseSet
import com.lorverix.gymloga.ui.theme.border
import com.lorverix.gymloga.ui.theme.surface
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale

/** Lays its children out in a row that wraps onto the next line. */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun FlowRow(modifier: Modifier = Modifier, content: @Composable () -> Unit) =
    androidx.compose.foundation.layout.FlowRow(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) { content() }

/** One set as a small badge, weight × reps, with "BW" for an unweighted set. */
@Composable
fun SetBadge(set: ExerciseSet) = Text(
    text = if ((set.weight ?: 0.0) > 0) "${set.weight} × ${set.reps}" else "BW × ${set.reps}",
    style = MaterialTheme.typography.bodySmall.copy(fontSize = 11.sp),
    modifier = Modifier
        .background(surface, RoundedCornerShape(4.dp))
        .border(1.dp, border, RoundedCornerShape(4.dp))
        .padding(horizontal = 6.dp, vertical = 2.dp),
)

/** The stored ISO date (yyyy-MM-dd) as a short readable date, such as "Mar 5, 2026". */
fun formatDate(date: String): String =
    LocalDate.parse(date).format(DateTimeFormatter.ofPattern("MMM d, yyyy", Locale.US))
