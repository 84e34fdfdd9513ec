/*
 * Holds optional linkage states for two companies. hasLinkage is true when either one is non-null.
 */
package jp.co.weltalin.android.ycalendar.domain.entity.linkage

data class LinkageDeliveryAnnounceStates(
    val yamato: LinkageStatus.ExternalService?,
    val sagawa: LinkageStatus.ExternalService?
) {
    val hasLinkage get() = yamato != null || sagawa != null
}
