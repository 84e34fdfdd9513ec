/*
 * Ad spaces for the genre-specific rich detail layouts. Each pairs a space ID with a dotted tag
 * name under the same rich prefix. Delivery has a general entry plus two more specific entries
 * below its tag.
 */
package app.schedule.log

enum class RichAdSpace(val spaceId: String, val tagName: String) {
    Delivery("2080520452", "schedule.detail.rich.delivery"),
    Sagawa("2080520453", "schedule.detail.rich.delivery.sagawa"),
    Yamato("2080520454", "schedule.detail.rich.delivery.yamato"),
    Sports("2080520456", "schedule.detail.rich.event.sports"),
    Beauty("2080520458", "schedule.detail.rich.mail.beauty"),
    Gourmet("2080520459", "schedule.detail.rich.mail.gourmet"),
    Train("2080520460", "schedule.detail.rich.mail.train"),
    Travel("2080520461", "schedule.detail.rich.mail.travel"),
    Dp("2080527686", "schedule.detail.rich.mail.dp")
}
