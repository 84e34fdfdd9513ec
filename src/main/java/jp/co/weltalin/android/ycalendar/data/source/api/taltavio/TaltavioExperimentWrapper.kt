/*
 * Reads and writes the action assist bucket from two sources. getActionAssistBucketCache asks
 * ActionAssistBucketProvider directly. The local getter and setter store the bucket's value in the
 * user settings store and map it back to a constant.
 */
package jp.co.weltalin.android.ycalendar.data.source.api.taltavio

import android.content.Context
import app.assist2.ActionAssistBucketProvider
import app.assist2.ActionAssistBucketProvider.ActionAssistBucket
import jp.co.weltalin.android.ycalendar.ApiProvider

class TaltavioExperimentWrapper(private val context: Context) {
    private val normalPreferences = ApiProvider.getUserSettingsStore(context)

    fun getActionAssistBucketCache(): ActionAssistBucket {
        return ActionAssistBucketProvider().findBucket(context)
    }

    fun getActionAssistBucketLocal(): ActionAssistBucket {
        val bucketIndicator = normalPreferences.getActionAssistBucketTestSecond()
        // A stored value that matches no constant's value falls back to ActionAssistBucket.NONE.
        return ActionAssistBucket.values().find { it.value == bucketIndicator } ?: ActionAssistBucket.NONE
    }

    fun setActionAssistBucketLocal(value: ActionAssistBucket) {
        // Only the bucket's value is saved, which is why the getter has to search the constants to
        // turn it back into a bucket.
        normalPreferences.setActionAssistBucketTestSecond(value.value)
    }
}
