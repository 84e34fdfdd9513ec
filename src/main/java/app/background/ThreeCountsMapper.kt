/*
 * Bundles three folder counts into a Triple in argument order; for example, (3, 4, 7) becomes
 * Triple(3, 4, 7).
 */
package app.background

private class ThreeCountsMapper : (Int, Int, Int) -> Triple<Int, Int, Int> {
    override fun invoke(
        folderNumByGuid: Int,
        folderNumByGuidWithDeleted: Int,
        folderNumWithDeleted: Int
    ): Triple<Int, Int, Int> {
        return Triple(folderNumByGuid, folderNumByGuidWithDeleted, folderNumWithDeleted)
    }
}
