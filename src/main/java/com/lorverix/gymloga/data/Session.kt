package com.lorverix.gymloga.data

import org.json.JSONArray
import org.json.JSONObject
import java.io.File

/** A set; a null weight is an unweighted (bodyweight) set. */
data class ExerciseSet(val weight: Double?, val reps: Int)

data class Exercise(val name: String, val sets: List<ExerciseSet>, val note: String)

/** A logged session; the date is an ISO yyyy-MM-dd string. */
data class Session(val date: String, val label: String, val exercises: List<Exercise>)

/** Reads the sessions stored as a JSON array in [file]; no file means no sessions. */
fun loadSessions(file: File): List<Session> {
    /**
     * Malformed JSON, or a missing date, name, exercises, sets or reps, throws; a missing label or
     * note reads as "".
     */
    if (!file.exists()) return emptyList()
    return JSONArray(file.readText()).objects { s ->
        Session(s.getString("date"), s.optString("label"), s.getJSONArray("exercises").objects { e ->
            Exercise(e.getString("name"), e.getJSONArray("sets").objects { set ->
                ExerciseSet(if (set.isNull("weight")) null else set.getDouble("weight"), set.getInt("reps"))
            }, e.optString("note"))
        })
    }
}

/**
 * Keeps array order.
 */
private fun <T> JSONArray.objects(read: (JSONObject) -> T): List<T> = (0 until length()).map { read(getJSONObject(it)) }
