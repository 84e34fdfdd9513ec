/*
 * Maps the variation of the loaded experiment for the assist action onto one of the enum buckets.
 */
package app.assist2

import android.content.Context
import taltavio.TaltavioAction
import taltavio.ITaltavioExperiment

class ActionAssistBucketProvider : ITaltavioExperiment<ActionAssistBucketProvider.ActionAssistBucket> {
    override val action: TaltavioAction = TaltavioAction.TALTAVIO_ACTION_ASSIST

    fun findBucket(context: Context): ActionAssistBucket {
        val experiment = loadExperiment(context)
        val value = experiment?.variation
        // A missing experiment, a null variation, or a string matching no bucket's value all fall
        // back to NONE.
        return ActionAssistBucket.values().find { it.value == value } ?: ActionAssistBucket.NONE
    }

    enum class ActionAssistBucket(private val id: String) {
        // action assist A
        BUCKET_A("visible"),
        // action assist B
        BUCKET_B("hidden"),
        // 未決定
        NONE("none");

        val value: String
            get() = id
    }
}
