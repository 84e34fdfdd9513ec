/*
 * Predicate that keeps only folders whose granted permission is Owner; every other permission
 * yields false.
 */
package app.background

import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Folder

private class IsOwnerFilter : (Folder) -> Boolean {
    override fun invoke(folder: Folder): Boolean {
        return folder.grantedPermission == Folder.GrantedPermission.Owner
    }
}
