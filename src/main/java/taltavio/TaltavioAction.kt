/*
 * Names experiment actions, each holding the ID used to fetch its experiment.
 */
package taltavio

enum class TaltavioAction(val id: String) {
    TALTAVIO_ACTION_ASSIST("mfn_10084")
}
