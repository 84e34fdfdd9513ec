/*
 * Maps tutorial progress to stored integers and back.
 */
package app.place

enum class TutorialStatus(
  val value: Int,
) {
  DEFAULT(0),
  NOT_COMPLETE(1),
  COMPLETE(2),
  ;

  companion object {
    fun fromValue(value: Int): TutorialStatus {
      // Unknown values throw IllegalArgumentException; for example, 3 matches no entry.
      return values().firstOrNull { it.value == value }
        ?: throw IllegalArgumentException("Invalid tutorial status value")
    }
  }
}
