package app.secureprefs

import android.content.SharedPreferences

/**
 * Extension function to allow editing preferences using a lambda.
 */
fun SharedPreferences.edit(action: SharedPreferences.Editor.() -> Unit) {
    // Changes made in action are saved asynchronously by apply once the lambda returns.
    val editor = edit()
    action(editor)
    editor.apply()
}
