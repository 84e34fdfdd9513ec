/*
 * Holds one app recommendation; its image and package name may be absent.
 */
package app.recommend

data class RecommendApp(
    val id: String,
    val title: String,
    val message: String,
    val imageUrl: String?,
    val packageName: String?,
    val storeUrl: String
)
