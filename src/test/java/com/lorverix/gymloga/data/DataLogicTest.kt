/*
 * Checks DataLogic's best set, history order, Epley estimate, volume and name matching on sessions
 * built in memory, and loadSessions against a file in a temporary folder.
 */
package com.lorverix.gymloga.data

import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import java.io.File

class DataLogicTest {
    @get:Rule
    val folder = TemporaryFolder()

    /**
     * Builders with a blank label and note; each pair is weight to reps, with null for an
     * unweighted set.
     */
    private fun session(date: String, vararg exercises: Exercise) = Session(date, "", exercises.toList())
    private fun exercise(name: String, vararg sets: Pair<Double?, Int>) =
        Exercise(name, sets.map { ExerciseSet(it.first, it.second) }, "")

    @Test
    fun bestSetIsTheHeaviestElseTheOneWithTheMostReps() {
        // Best Squat: weight decides first, and the two 100 sets tie, so 5 reps beats 3; the null
        // × 20 set counts as weight 0 and loses. Pull Up has only null weights, so reps decide:
        // 12.
        val sessions = listOf(
            session("2026-01-01", exercise("Squat", 100.0 to 3, null to 20, 80.0 to 10)),
            session("2026-01-02", exercise("Squat", 100.0 to 5, 60.0 to 12)),
            session("2026-01-03", exercise("Pull Up", null to 8, null to 12)),
        )
        val prs = DataLogic.getAllPRs(sessions).associateBy { it.name }
        assertEquals(ExerciseSet(100.0, 5), prs.getValue("Squat").best)
        assertEquals(ExerciseSet(null, 12), prs.getValue("Pull Up").best)
        // A null weight enters Epley as 0, giving 0.
        assertEquals(0L, prs.getValue("Pull Up").estimated1RM)

        val history = DataLogic.getExerciseHistory(sessions, "Pull Up").single()
        assertEquals(0.0 to 12, history.bestW to history.bestR)
    }

    @Test
    fun historyIsNewestFirstAndHoldsOnlySessionsThatLoggedTheExercise() {
        // The sessions are given out of order; ISO date strings sort chronologically, and the Curl
        // session drops out.
        val sessions = listOf(
            session("2026-02-10", exercise("Row", 50.0 to 8)),
            session("2026-03-01", exercise("Row", 55.0 to 8)),
            session("2026-02-20", exercise("Curl", 20.0 to 10)),
            session("2026-01-05", exercise("Row", 45.0 to 8)),
        )
        assertEquals(
            listOf("2026-03-01", "2026-02-10", "2026-01-05"),
            DataLogic.getExerciseHistory(sessions, "Row").map { it.date },
        )
    }

    @Test
    fun estimated1RMIsEpleyRoundedToTheNearestWhole() {
        // 100 × (1 + 5/30) = 116.67
        val pr = DataLogic.getAllPRs(listOf(session("2026-01-01", exercise("Bench", 100.0 to 5)))).single()
        assertEquals(117L, pr.estimated1RM)
    }

    @Test
    fun volumeIsTheLargestTotalOfOneSession() {
        // First session: 100×5 + 100×5 + 0×10 = 1000; second: 140×3 = 420. The record takes the
        // larger one, not the 1420 sum.
        val sessions = listOf(
            session("2026-01-01", exercise("Deadlift", 100.0 to 5, 100.0 to 5, null to 10)),
            session("2026-01-08", exercise("Deadlift", 140.0 to 3)),
        )
        assertEquals(1000.0, DataLogic.getAllPRs(sessions).single().volume, 0.0)
    }

    @Test
    fun namesMatchIgnoringCaseAndSurroundingSpaces() {
        // Both names key to "bench press"; the record keeps the first name seen, and that name
        // still finds both sessions.
        val sessions = listOf(
            session("2026-01-01", exercise("Bench Press", 80.0 to 5)),
            session("2026-01-02", exercise("bench press ", 90.0 to 5)),
        )
        val pr = DataLogic.getAllPRs(sessions).single()
        assertEquals(ExerciseSet(90.0, 5), pr.best)
        assertEquals(2, DataLogic.getExerciseHistory(sessions, pr.name).size)
    }

    @Test
    fun loadsEveryStoredSessionAndNoneWithoutAFile() {
        val file = File(folder.root, "sessions.json")
        // With no file yet, the result is an empty list.
        assertEquals(emptyList<Session>(), loadSessions(file))

        // The second session lacks a label and one set lacks a weight; these load as "" and null.
        file.writeText(
            """[{"date": "2026-03-05", "label": "Push", "exercises": [
                   {"name": "Bench", "note": "easy", "sets": [{"weight": 60.5, "reps": 5}, {"reps": 10}]}]},
                {"date": "2026-03-07", "exercises": []}]""",
        )
        assertEquals(
            listOf(
                Session("2026-03-05", "Push", listOf(Exercise("Bench", listOf(ExerciseSet(60.5, 5), ExerciseSet(null, 10)), "easy"))),
                Session("2026-03-07", "", emptyList()),
            ),
            loadSessions(file),
        )
    }
}
