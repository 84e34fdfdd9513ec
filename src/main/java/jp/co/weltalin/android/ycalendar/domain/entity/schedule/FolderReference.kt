/*
 * Stores only the numeric id of an internal or external folder in a serializable form and rebuilds
 * the folder id from it. fromFolder dispatches on the folder kind. The internal id needs a guid
 * from the caller because only the number is kept.
 */
package jp.co.weltalin.android.ycalendar.domain.entity.schedule

import app.calendar.model.Guid
import java.io.Serializable

sealed class FolderReference : Serializable {
    companion object {
        fun fromFolder(
            folder: Folder,
        ): FolderReference {
            // Folder kinds other than these two end in IllegalStateException from error.
            return when (folder) {
                is Folder.InternalFolder -> InternalFolderReference.fromFolder(
                    folder = folder,
                )

                is Folder.ExternalFolder -> ExternalFolderReference.fromFolder(
                    folder = folder,
                )

                else -> error("Invalid Folder Type")
            }
        }
    }

    data class InternalFolderReference(val folderId: Int) : FolderReference() {
        /**
         * The stored number alone cannot rebuild the internal id; the caller's guid completes it.
         */
        fun toFolder(
            guid: Guid,
        ): Folder.InternalFolder.InternalId {
            return Folder.InternalFolder.InternalId(
                id = folderId,
                guid = guid,
            )
        }

        override fun toString(): String {
            return "Internal(folderId=$folderId)"
        }

        companion object {
            fun fromFolder(
                folder: Folder.InternalFolder,
            ): InternalFolderReference {
                return InternalFolderReference(
                    folderId = folder.id.id,
                )
            }
        }
    }

    data class ExternalFolderReference(val folderId: Long) : FolderReference() {
        /**
         * External folder ids are just the Long, so nothing else is needed.
         */
        fun toFolder(): Folder.ExternalFolder.ExternalId {
            return Folder.ExternalFolder.ExternalId(
                id = folderId,
            )
        }

        override fun toString(): String {
            return "External(folderId=$folderId)"
        }

        companion object {
            fun fromFolder(
                folder: Folder.ExternalFolder,
            ): ExternalFolderReference {
                return ExternalFolderReference(
                    folderId = folder.id.id,
                )
            }
        }
    }
}
