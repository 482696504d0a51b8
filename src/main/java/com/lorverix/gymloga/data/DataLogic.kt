package com.lorverix.gymloga.data

object DataLogic {

    data class ExerciseHistoryEntry(
        val date: String,
        val label: String,
        val sets: List<ExerciseSet>,
        val note: String,
        val bestW: Double,
        val bestR: Int,
    )

    data class PRRecord(val name: String, val best: ExerciseSet, val estimated1RM: Long, val volume: Double)

    /** One entry per session that logged the exercise, newest first. */
    fun getExerciseHistory(sessions: List<Session>, name: String): List<ExerciseHistoryEntry> {
        val wanted = key(name)
        /**
         * ISO yyyy-MM-dd strings sort in date order as plain text, so this is newest first. Only
         * the first matching exercise in a session counts.
         */
        return sessions.sortedByDescending { it.date }.mapNotNull { session ->
            val exercise = session.exercises.firstOrNull { key(it.name) == wanted } ?: return@mapNotNull null
            val best = bestSet(exercise.sets)
            // A logged exercise with no sets still gets an entry, with 0.0 and 0.
            ExerciseHistoryEntry(session.date, session.label, exercise.sets, exercise.note, best?.weight ?: 0.0, best?.reps ?: 0)
        }
    }

    /** One record per exercise, counted over the same sessions that its history shows. */
    fun getAllPRs(sessions: List<Session>): List<PRRecord> =
        sessions.flatMap { it.exercises }.distinctBy { key(it.name) }.mapNotNull { exercise ->
            val history = getExerciseHistory(sessions, exercise.name)
            // An exercise with no sets in any session gets no record. Past this point history is
            // non-empty, so maxOf below cannot throw.
            val best = bestSet(history.flatMap { it.sets }) ?: return@mapNotNull null
            // The name is the spelling first met in sessions, because distinctBy keeps the first
            // of each key.
            PRRecord(
                name = exercise.name,
                best = best,
                // Epley, rounded as the history banner rounds it.
                estimated1RM = Math.rint((best.weight ?: 0.0) * (1 + best.reps / 30.0)).toLong(),
                volume = history.maxOf { entry -> entry.sets.sumOf { (it.weight ?: 0.0) * it.reps } },
            )
        }

    /** The heaviest set; among equal weights, or with no weight at all, the one with the most reps. */
    private fun bestSet(sets: List<ExerciseSet>): ExerciseSet? =
        sets.maxWithOrNull(compareBy({ it.weight ?: 0.0 }, { it.reps }))

    /**
     * "Bench Press" and " bench press " share one key.
     */
    private fun key(name: String) = name.trim().lowercase()
}
