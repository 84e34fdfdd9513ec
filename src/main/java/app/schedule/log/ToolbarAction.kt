/*
 * Toolbar buttons of the detail screen, each with a string value.
 */
package app.schedule.log

enum class ToolbarAction(val value: String) {
    Back("back"),
    Delete("delete"),
    Edit("edit"),
    Share("share"),
    Web("web"),
    TelNumber("telnum"),
    GoMail("go_mail")
}
