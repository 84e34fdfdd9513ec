/*
 * Sections of the schedule detail screen, each paired with a short string value.
 */
package app.schedule.log

enum class DetailSection(val value: String) {
    Header("header"),
    ExternalSite("external"),
    Tel("tele"),
    ReserveMail("reserve"),
    DeliveryStatus("delivery"),
    SportsNavi("sponavi"),
    Notice("notice"),
    Contact("contact")
}
