package taltavio

import android.content.Context
import app.util.DebugLog
import jp.co.weltalin.android.mfn.MFN
import jp.co.weltalin.android.mfn.Experiment

interface ITaltavioExperiment<B> {

    // 実験を実施するための情報が含まれたオブジェクト
    val action: TaltavioAction

    /**
     * Returns null instead of throwing when MFN.experiment throws IllegalStateException, which is
     * logged as Taltavio not being initialized.
     */
    fun loadExperiment(context: Context): Experiment? {
        return try {
            MFN.experiment(context, action.id).fetchExperiment()
        } catch (e: IllegalStateException) {
            DebugLog.warn(LOG_TAG, "Taltavio not initialize error: $e")

            null
        }
    }

    companion object Experiments {
        private val LOG_TAG = ITaltavioExperiment::class.java.simpleName
    }
}
