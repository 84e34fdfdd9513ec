package jp.co.weltalin.android.ycalendar.schedule.mellerex

/**
 * The genre of a schedule made from a mail or a service (UxMeta.genre); label is the raw value
 * the server sends; structuredVersion is the newest UxMeta.version whose detail the app can lay out.
 */
enum class Genre(val label: String, val structuredVersion: Int = 1) {
    Train("train"),
    Beauty("beauty"),
    Gourmet("gourmet"),
    Travel("travel"),
    Delivery("delivery"),
    Dp("dp"),
    Otoku("otoku"),
    Sports("sports"),
    Undefined("undefined"),
}
