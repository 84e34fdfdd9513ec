/*
 * Callback interface receiving a single nullable string value through onValue.
 */
package overlay

interface StringCallback {
    fun onValue(value: String?)
}
