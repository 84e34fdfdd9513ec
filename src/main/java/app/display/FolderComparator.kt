/*
 * Orders folders for display: internal folders before external ones, then by a type priority, then
 * by name. Internal folders use mainTypePriority, external ones use account type, then account
 * name, then folder name. Names compare with String.compareTo, so ordering is case-sensitive and
 * uppercase letters sort before lowercase.
 */
package app.display

import java.util.Comparator
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Folder

class FolderComparator : Comparator<Folder> {

    override fun compare(folder1: Folder, folder2: Folder): Int {
        return when {
            // These two branches keep the internal/external split symmetric, so neither kind
            // interleaves with the other.
            folder1 is Folder.InternalFolder && folder2 is Folder.ExternalFolder -> -1
            folder1 is Folder.ExternalFolder && folder2 is Folder.InternalFolder -> 1
            // Lower priority sorts first; equal priorities fall back to the folder name.
            folder1 is Folder.InternalFolder && folder2 is Folder.InternalFolder -> {
                val ls = mainTypePriority(folder1)
                val rs = mainTypePriority(folder2)
                if (ls != rs) {
                    ls.compareTo(rs)
                } else {
                    folder1.name.value.compareTo(folder2.name.value)
                }
            }

            // Account type decides first, and account name only matters within one type.
            folder1 is Folder.ExternalFolder && folder2 is Folder.ExternalFolder -> {
                val la = folder1.account
                val ra = folder2.account

                val ls = subTypePriority(la.accountType)
                val rs = subTypePriority(ra.accountType)
                when {
                    ls != rs -> ls.compareTo(rs)
                    // Groups folders from the same account together before their names are
                    // compared.
                    la.accountName != ra.accountName -> la.accountName.compareTo(ra.accountName)
                    else -> folder1.name.value.compareTo(folder2.name.value)
                }
            }

            else -> -1
        }
    }

    /**
     * Default accounts (0) sort before Other accounts (1).
     */
    private fun subTypePriority(accountType: Folder.ExternalFolder.Account.AccountType): Int {
        return when (accountType) {
            is Folder.ExternalFolder.Account.AccountType.Default -> 0
            is Folder.ExternalFolder.Account.AccountType.Other -> 1
        }
    }

    private fun mainTypePriority(folder: Folder.InternalFolder): Int {
        return when (val type = folder.mainType) {
            is Folder.MainType.Normal -> when (type.subType) {
                is Folder.MainType.Normal.SubType.Line -> 2
                else -> 0
            }

            is Folder.MainType.Shared -> when (folder.isLinked) {
                true -> when (type.subType) {
                    is Folder.MainType.Shared.SubType.Line -> 2
                    else -> 1
                }

                // Unlinked shared folders get 100, placing them after every other internal folder.
                false -> 100
            }

            is Folder.MainType.LinkageMail,
            is Folder.MainType.LinkageDelivery,
            is Folder.MainType.LinkageInternal,
            is Folder.MainType.LinkageExternal -> 3

            is Folder.MainType.Event -> 4
            is Folder.MainType.PlannedEvent,
            is Folder.MainType.Unsupported -> 5
        }
    }
}
