/*
 * Checks that ActionAssistBucketProvider.findBucket turns the variation held in a system property
 * into a bucket. The value "hidden" gives BUCKET_B and "visible" gives BUCKET_A, while an unset
 * property or any other value gives NONE. Each test sets the property before asking, and clear()
 * removes it afterwards.
 */
package app.assist2

import android.app.Application
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import taltavio.TaltavioAction

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ActionAssistBucketProviderTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * The tests choose a variation by setting this key, so the bucket assertions only hold if the
     * provider reads this same key.
     */
    private val property = "mfn.experiment." + TaltavioAction.TALTAVIO_ACTION_ASSIST.id

    @After
    fun clear() {
        // System properties outlive a test in the same JVM, so without this the no-experiment case
        // could see a value left by the other test.
        System.clearProperty(property)
    }

    @Test
    fun bucketFollowsTheExperimentVariation() {
        System.setProperty(property, "hidden")
        // A new provider is built for each lookup, so the result reflects the value set just
        // before it.
        assertEquals(ActionAssistBucketProvider.ActionAssistBucket.BUCKET_B, ActionAssistBucketProvider().findBucket(app))
        System.setProperty(property, "visible")
        assertEquals(ActionAssistBucketProvider.ActionAssistBucket.BUCKET_A, ActionAssistBucketProvider().findBucket(app))
    }

    @Test
    fun noExperimentOrUnknownVariationGivesNone() {
        assertEquals(ActionAssistBucketProvider.ActionAssistBucket.NONE, ActionAssistBucketProvider().findBucket(app))
        System.setProperty(property, "other")
        assertEquals(ActionAssistBucketProvider.ActionAssistBucket.NONE, ActionAssistBucketProvider().findBucket(app))
    }
}
