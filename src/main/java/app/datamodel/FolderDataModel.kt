/*
 * Keeps a calendar folder in a flat storage form and converts it to and from the domain
 * Folder.InternalFolder. In storage form the main type and permission are integer codes, the sub
 * type is a nullable string and the update time is in seconds. fromFolder flattens a domain folder
 * into this model. toFolder rebuilds it, but the caller must supply the ScheduleColor whose id
 * equals colorId and a visibility flag that this model does not hold. In both directions known
 * codes and strings map to named cases, while unknown ones are carried as Unsupported or Other
 * values so they survive a round trip.
 */
package app.datamodel

import app.calendar.model.Guid
import app.calendar.model.Unixtime
import sync.SyncStatus
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Folder
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.ScheduleColor

/**
 * Stored row for one folder. remoteId and remoteGuid only become a remote id in toFolder when both
 * are non-null. toFolder does not read isDeleted, and fromFolder always writes false for it.
 */
data class FolderDataModel(
    val guid: String,
    val folderId: Int,
    val name: String,
    val colorId: Int,
    val grantedPermission: GrantedPermission,
    val remoteId: Int?,
    val remoteGuid: String?,
    val mainType: MainType,
    val subType: String?,
    val syncStatus: SyncStatus,
    val isDeleted: Boolean,
    val clientUpdatedTime: Long,
    val errorCode: String?,
    val shared: Boolean
) {
    /**
     * value is the stored integer code, 0 through 7 for the named cases. The nested enums hold the
     * sub type strings that are stored alongside each main type.
     */
    sealed class MainType(val value: Int) {
        object Normal : MainType(0) {
            enum class NormalSubType(val value: String) {
                LINE("line"),
            }
        }

        object Shared : MainType(1) {
            enum class SharedSubType(val value: String) {
                LINE("line"),
            }
        }

        object Event : MainType(2) {
            enum class EventSubType(val value: String) {
                NPB("npb"),
                JLeague("jleague"),
                WorldSoccer("worldsoccer"),
                Otoku("otoku"),
            }
        }

        object LinkageMail : MainType(3)

        object LinkageDelivery : MainType(4) {
            enum class LinkageDeliverySubType(val value: String) {
                YAMATO("yamato"),
                SAGAWA("sagawa"),
            }
        }

        object LinkageInternal : MainType(5) {
            enum class LinkageInternalSubType(val value: String) {
                YTRAVEL("ytravel"),
                YDINING("ydining"),
            }
        }

        object LinkageExternal : MainType(6)

        object PlannedEvent : MainType(7) {
            enum class PlannedEventSubType(val value: String) {
                Season("season"),
                Covid("covid"),
            }
        }

        /**
         * Holds any code outside 0 to 7 so it can be written back unchanged. It is a plain class,
         * so two instances with the same code are not equal; toFolder matches it by type, not by
         * value.
         */
        class Unsupported(value: Int) : MainType(value)

        companion object {
            /**
             * Compares the code with each object's value in turn. For example, 4 gives
             * LinkageDelivery, while 9 or -1 give a new Unsupported carrying that same number.
             */
            fun fromValue(value: Int): MainType {
                return when (value) {
                    Normal.value -> Normal
                    Shared.value -> Shared
                    Event.value -> Event
                    LinkageMail.value -> LinkageMail
                    LinkageDelivery.value -> LinkageDelivery
                    LinkageInternal.value -> LinkageInternal
                    LinkageExternal.value -> LinkageExternal
                    PlannedEvent.value -> PlannedEvent
                    else -> Unsupported(value)
                }
            }
        }
    }

    /**
     * Stored permission codes are 0 for Owner, 1 for Viewer and 2 for Editor. Other keeps any
     * other code.
     */
    sealed class GrantedPermission(val value: Int) {
        object Owner : GrantedPermission(0)
        object Viewer : GrantedPermission(1)
        object Editor : GrantedPermission(2)
        class Other(value: Int) : GrantedPermission(value)

        /**
         * Other passes its code into the domain Unsupported case. fromFolderPermission reverses
         * this, so code 7 becomes Unsupported(7) and then Other(7) again.
         */
        fun toFolderPermission(): Folder.GrantedPermission = when (this) {
            Owner -> Folder.GrantedPermission.Owner
            Viewer -> Folder.GrantedPermission.Viewer
            Editor -> Folder.GrantedPermission.Editor
            is Other -> Folder.GrantedPermission.Unsupported(value)
        }

        companion object {
            /**
             * Same lookup pattern as MainType.fromValue. For example, 2 gives Editor and 5 gives
             * Other(5).
             */
            fun fromValue(value: Int): GrantedPermission {
                return when (value) {
                    Owner.value -> Owner
                    Viewer.value -> Viewer
                    Editor.value -> Editor
                    else -> Other(value)
                }
            }

            fun fromFolderPermission(grantedPermission: Folder.GrantedPermission): GrantedPermission {
                return when (grantedPermission) {
                    Folder.GrantedPermission.Owner -> Owner
                    Folder.GrantedPermission.Viewer -> Viewer
                    Folder.GrantedPermission.Editor -> Editor
                    is Folder.GrantedPermission.Unsupported -> Other(grantedPermission.value)
                }
            }
        }
    }

    /**
     * Runs the color check first, so a mismatched color throws IllegalStateException before any
     * part of the folder is built. isVisible goes straight into the result because this model has
     * no field for it.
     */
    fun toFolder(scheduleColor: ScheduleColor, isVisible: Boolean): Folder.InternalFolder {
        validateColorId(scheduleColor)

        val internalId = Folder.InternalFolder.InternalId(folderId, Guid(guid))
        val folderName = Folder.FolderName(name)
        val grantedPermission = grantedPermission.toFolderPermission()
        // Stored sub type strings map back to the entity's sub types; unknown ones are kept as Unsupported
        val mainType = when (mainType) {
            // For Normal, "line" gives Line, null gives NotSet and any other string, such as "x",
            // gives Unsupported("x"). An unrecognised main code skips all sub type matching and
            // passes its raw code and sub type string to Folder.MainType.Unsupported.
            MainType.Normal -> Folder.MainType.Normal(
                subType = when (subType) {
                    MainType.Normal.NormalSubType.LINE.value -> Folder.MainType.Normal.SubType.Line
                    null -> Folder.MainType.Normal.SubType.NotSet
                    else -> Folder.MainType.Normal.SubType.Unsupported(subType)
                }
            )
            MainType.Shared -> Folder.MainType.Shared(
                subType = when (subType) {
                    MainType.Shared.SharedSubType.LINE.value -> Folder.MainType.Shared.SubType.Line
                    null -> Folder.MainType.Shared.SubType.NotSet
                    else -> Folder.MainType.Shared.SubType.Unsupported(subType)
                }
            )
            // Event has no NotSet case, so a null sub type reaches the else branch and is handed
            // to Unsupported as null. The same applies to LinkageDelivery, LinkageInternal and
            // PlannedEvent below.
            MainType.Event -> Folder.MainType.Event(
                subType = when (subType) {
                    MainType.Event.EventSubType.NPB.value -> Folder.MainType.Event.SubType.NPB
                    MainType.Event.EventSubType.JLeague.value -> Folder.MainType.Event.SubType.JLeague
                    MainType.Event.EventSubType.WorldSoccer.value -> Folder.MainType.Event.SubType.WorldSoccer
                    MainType.Event.EventSubType.Otoku.value -> Folder.MainType.Event.SubType.Otoku
                    else -> Folder.MainType.Event.SubType.Unsupported(subType)
                }
            )
            // LinkageMail has no named sub types: null gives NotSet and every non-null string
            // gives Unsupported.
            MainType.LinkageMail -> Folder.MainType.LinkageMail(
                subType = when (subType) {
                    null -> Folder.MainType.LinkageMail.SubType.NotSet
                    else -> Folder.MainType.LinkageMail.SubType.Unsupported(subType)
                }
            )
            MainType.LinkageDelivery -> Folder.MainType.LinkageDelivery(
                subType = when (subType) {
                    MainType.LinkageDelivery.LinkageDeliverySubType.YAMATO.value -> Folder.MainType.LinkageDelivery.SubType.Yamato
                    MainType.LinkageDelivery.LinkageDeliverySubType.SAGAWA.value -> Folder.MainType.LinkageDelivery.SubType.Sagawa
                    else -> Folder.MainType.LinkageDelivery.SubType.Unsupported(subType)
                }
            )
            MainType.LinkageInternal -> Folder.MainType.LinkageInternal(
                subType = when (subType) {
                    MainType.LinkageInternal.LinkageInternalSubType.YTRAVEL.value -> Folder.MainType.LinkageInternal.SubType.YTravel
                    MainType.LinkageInternal.LinkageInternalSubType.YDINING.value -> Folder.MainType.LinkageInternal.SubType.YDining
                    else -> Folder.MainType.LinkageInternal.SubType.Unsupported(subType)
                }
            )
            // Same shape as LinkageMail: null gives NotSet and any string gives Unsupported.
            MainType.LinkageExternal -> Folder.MainType.LinkageExternal(
                subType = when (subType) {
                    null -> Folder.MainType.LinkageExternal.SubType.NotSet
                    else -> Folder.MainType.LinkageExternal.SubType.Unsupported(subType)
                }
            )
            MainType.PlannedEvent -> Folder.MainType.PlannedEvent(
                subType = when (subType) {
                    MainType.PlannedEvent.PlannedEventSubType.Season.value -> Folder.MainType.PlannedEvent.SubType.Season
                    MainType.PlannedEvent.PlannedEventSubType.Covid.value -> Folder.MainType.PlannedEvent.SubType.Covid
                    else -> Folder.MainType.PlannedEvent.SubType.Unsupported(subType)
                }
            )
            is MainType.Unsupported -> Folder.MainType.Unsupported(mainType.value, subType)
        }
        // Converts the storage sync status into its domain form. fromFolder uses
        // SyncStatus.fromDomain for the reverse step.
        val syncStatus = syncStatus.toDomain()
        // The stored time is read as whole seconds. fromFolder writes updateTime.seconds back, so
        // a round trip keeps the value in seconds.
        val clientUpdatedTime = Unixtime.fromSeconds(clientUpdatedTime)
        // Both parts must be present. For example, remoteId 5 with remoteGuid null gives no remote
        // id, and a later fromFolder then stores null for both fields.
        val remoteInternalId = if (remoteId != null && remoteGuid != null) {
            Folder.InternalFolder.InternalId(
                id = remoteId,
                guid = Guid(remoteGuid)
            )
        } else {
            null
        }

        // The stored shared flag becomes isLinked on the domain folder. fromFolder maps it back
        // the same way.
        return Folder.InternalFolder(
            id = internalId,
            name = folderName,
            color = scheduleColor,
            grantedPermission = grantedPermission,
            isVisible = isVisible,
            mainType = mainType,
            syncStatus = syncStatus,
            updateTime = clientUpdatedTime,
            isLinked = shared,
            remoteId = remoteInternalId,
            errorCode = errorCode,
        )
    }

    // The given color has to be the one stored for this folder
    private fun validateColorId(scheduleColor: ScheduleColor) {
        // For example, colorId 3 passed a color whose id is 5 throws here. A matching id lets
        // toFolder continue.
        if (colorId != scheduleColor.id.value) {
            throw IllegalStateException("Color id is different")
        }
    }

    /**
     * Returns a new model and leaves this one unchanged. Every field other than the two given
     * keeps its value.
     */
    fun withSyncStatus(
        syncStatusData: SyncStatus,
        errorCode: String?
    ): FolderDataModel {
        // errorCode is replaced even when the argument is null, so passing null clears any stored
        // error.
        return copy(syncStatus = syncStatusData, errorCode = errorCode)
    }

    companion object {
        /**
         * Reverses toFolder, except that visibility is dropped and isDeleted is set to false.
         */
        fun fromFolder(folder: Folder.InternalFolder): FolderDataModel {
            // Produces the main type together with the sub type string to store. Each domain sub
            // type maps to the string that toFolder recognises, so known cases round-trip exactly.
            val mainTypeAndSubType: Pair<MainType, String?> = when (val mainType = folder.mainType) {
                is Folder.MainType.Normal -> MainType.Normal to when (mainType.subType) {
                    // NotSet is stored as null, which toFolder turns back into NotSet. Unsupported
                    // stores its own string unchanged.
                    Folder.MainType.Normal.SubType.NotSet -> null
                    is Folder.MainType.Normal.SubType.Line -> MainType.Normal.NormalSubType.LINE.value
                    is Folder.MainType.Normal.SubType.Unsupported -> mainType.subType.value
                }
                is Folder.MainType.Shared -> MainType.Shared to when (mainType.subType) {
                    Folder.MainType.Shared.SubType.NotSet -> null
                    is Folder.MainType.Shared.SubType.Line -> MainType.Shared.SharedSubType.LINE.value
                    is Folder.MainType.Shared.SubType.Unsupported -> mainType.subType.value
                }
                is Folder.MainType.Event -> MainType.Event to when (mainType.subType) {
                    // Each named Event sub type is stored as its enum string, for example NPB as
                    // "npb". There is no NotSet branch here.
                    Folder.MainType.Event.SubType.NPB -> MainType.Event.EventSubType.NPB.value
                    Folder.MainType.Event.SubType.JLeague -> MainType.Event.EventSubType.JLeague.value
                    Folder.MainType.Event.SubType.WorldSoccer -> MainType.Event.EventSubType.WorldSoccer.value
                    Folder.MainType.Event.SubType.Otoku -> MainType.Event.EventSubType.Otoku.value
                    is Folder.MainType.Event.SubType.Unsupported -> mainType.subType.value
                }
                is Folder.MainType.LinkageMail -> MainType.LinkageMail to when (mainType.subType) {
                    Folder.MainType.LinkageMail.SubType.NotSet -> null
                    is Folder.MainType.LinkageMail.SubType.Unsupported -> mainType.subType.value
                }
                is Folder.MainType.LinkageDelivery -> MainType.LinkageDelivery to when (mainType.subType) {
                    // Yamato and Sagawa become "yamato" and "sagawa", which toFolder matches back
                    // to the same cases.
                    Folder.MainType.LinkageDelivery.SubType.Yamato -> MainType.LinkageDelivery.LinkageDeliverySubType.YAMATO.value
                    Folder.MainType.LinkageDelivery.SubType.Sagawa -> MainType.LinkageDelivery.LinkageDeliverySubType.SAGAWA.value
                    is Folder.MainType.LinkageDelivery.SubType.Unsupported -> mainType.subType.value
                }
                is Folder.MainType.LinkageInternal -> MainType.LinkageInternal to when (mainType.subType) {
                    Folder.MainType.LinkageInternal.SubType.YTravel -> MainType.LinkageInternal.LinkageInternalSubType.YTRAVEL.value
                    Folder.MainType.LinkageInternal.SubType.YDining -> MainType.LinkageInternal.LinkageInternalSubType.YDINING.value
                    is Folder.MainType.LinkageInternal.SubType.Unsupported -> mainType.subType.value
                }
                is Folder.MainType.LinkageExternal -> MainType.LinkageExternal to when (mainType.subType) {
                    Folder.MainType.LinkageExternal.SubType.NotSet -> null
                    is Folder.MainType.LinkageExternal.SubType.Unsupported -> mainType.subType.value
                }
                is Folder.MainType.PlannedEvent -> MainType.PlannedEvent to when (mainType.subType) {
                    // Season and Covid become "season" and "covid". Unsupported keeps its own
                    // string.
                    Folder.MainType.PlannedEvent.SubType.Season -> MainType.PlannedEvent.PlannedEventSubType.Season.value
                    Folder.MainType.PlannedEvent.SubType.Covid -> MainType.PlannedEvent.PlannedEventSubType.Covid.value
                    is Folder.MainType.PlannedEvent.SubType.Unsupported -> mainType.subType.value
                }
                is Folder.MainType.Unsupported -> {
                    // Keeps the unknown main code and its sub type string exactly as the domain
                    // folder holds them. toFolder can then rebuild the same
                    // Folder.MainType.Unsupported.
                    MainType.Unsupported(mainType.mainType) to mainType.subType
                }
            }

            // When folder.remoteId is null, both remoteId and remoteGuid are stored as null. The
            // color is kept only as its id, so toFolder needs the ScheduleColor passed back in.
            return FolderDataModel(
                guid = folder.id.guid.value,
                folderId = folder.id.id,
                name = folder.name.value,
                colorId = folder.color.id.value,
                grantedPermission = GrantedPermission.fromFolderPermission(folder.grantedPermission),
                remoteId = folder.remoteId?.id,
                remoteGuid = folder.remoteId?.guid?.value,
                mainType = mainTypeAndSubType.first,
                subType = mainTypeAndSubType.second,
                syncStatus = SyncStatus.fromDomain(folder.syncStatus),
                isDeleted = false,
                clientUpdatedTime = folder.updateTime.seconds,
                errorCode = folder.errorCode,
                shared = folder.isLinked
            )
        }
    }
}
