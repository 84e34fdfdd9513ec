/*
 * Models calendar folders as a sealed, serializable hierarchy with two concrete kinds: folders
 * tied to an external account, and folders managed inside the app that carry a type, a sync state
 * and an optional remote id. External folders return constant false from the shared predicates,
 * while internal folders derive them from mainType, its subType and isLinked. MainType pairs each
 * main category with its own nested SubType, and most levels keep an Unsupported case that holds
 * the raw value, so an unknown value still maps to an object. Every nested type declares
 * Serializable, because Java serialization of a folder needs each non-transient field's type to be
 * serializable as well.
 */
package jp.co.weltalin.android.ycalendar.domain.entity.schedule

import app.calendar.model.Guid
import app.calendar.model.Unixtime
import java.io.Serializable
import sync.state.ItemAction

/**
 * フォルダ情報
 *
 * [InternalFolder] と [ExternalFolder] で構成される
 */
sealed interface Folder : Serializable {
    /**
     * Each subclass narrows this to its own id type, ExternalId or InternalId, when it overrides
     * it.
     */
    val id: FolderId
    val name: FolderName
    val color: ScheduleColor
    val grantedPermission: GrantedPermission
    val isVisible: Boolean

    fun isShared(): Boolean

    /**
     * 線フォルダかどうか (線予定の定義による判断)
     */
    fun isLine(): Boolean

    /**
     * 共有予定のリンクなしフォルダかどうか
     */
    fun isSharedUnlinked(): Boolean

    /**
     * アカウントに紐づく外部カレンダーのフォルダ
     */
    data class ExternalFolder(
        override val id: ExternalId,
        override val name: FolderName,
        override val color: ScheduleColor,
        override val grantedPermission: GrantedPermission,
        override val isVisible: Boolean,
        val account: Account
    ) : Folder {

        /**
         * These are constants rather than values derived from fields, so an external folder is
         * never treated as line, shared or shared-unlinked.
         */
        override fun isLine() = false
        override fun isSharedUnlinked() = false
        override fun isShared() = false
        data class Account(
            val accountType: AccountType,
            val accountName: String
        ) : Serializable {
            /**
             * Default is a singleton, and Other keeps the raw account type string; the empty
             * companion object lets companion extension functions be declared on AccountType.
             */
            sealed class AccountType : Serializable {
                object Default : AccountType()
                data class Other(val value: String) : AccountType()

                companion object
            }
        }

        /**
         * This is a separate type from InternalFolder.InternalId, so an external id never equals an internal id
         * even when the numbers match.
         */
        data class ExternalId(val id: Long) : FolderId
    }

    /**
     * アプリ内部で管理するフォルダ
     */
    data class InternalFolder(
        override val id: InternalId,
        override val name: FolderName,
        override val color: ScheduleColor,
        override val grantedPermission: GrantedPermission,
        override val isVisible: Boolean,
        val mainType: MainType,
        val syncStatus: ItemAction,
        val updateTime: Unixtime,
        /**
         * true : リンクあり
         * false : リンクなし
         *
         * [MainType.Shared] の場合のみ意味をもつ
         */
        val isLinked: Boolean,
        /**
         * リモートID
         */
        val remoteId: InternalId?,
        val errorCode: String?
    ) : Folder {

        /**
         * True for Normal(Line) or Shared(Line); for example, Shared(Line) with isLinked false is
         * both a line folder and shared-unlinked.
         */
        override fun isLine() = isNormalLine || isSharedLine
        /**
         * isLinked is read only when mainType is Shared, so a Normal folder with isLinked false
         * still returns false.
         */
        override fun isSharedUnlinked() = mainType is MainType.Shared && !isLinked
        override fun isShared() = mainType is MainType.Shared

        /**
         * The is-check smart-casts mainType so that subType can be read; this is true only for
         * PlannedEvent(Season).
         */
        val isSeasonEvent: Boolean
            get() = mainType is MainType.PlannedEvent &&
                    mainType.subType is MainType.PlannedEvent.SubType.Season

        /**
         * Returns a new copy with the given color, syncStatus set to UPDATE and the new time; the
         * receiver is left unchanged, and name, visibility, isLinked, remoteId and errorCode are
         * carried over as they are.
         */
        fun withUpdate(
            updateColor: ScheduleColor,
            updateTime: Unixtime
        ): InternalFolder = copy(
            color = updateColor,
            syncStatus = ItemAction.UPDATE,
            updateTime = updateTime
        )

        /**
         * リモートIDがあればそのGUID、なければフォルダIDのGUIDを返す
         */
        val guid: Guid
            get() = remoteId?.guid ?: id.guid

        /**
         * Equality compares both the number and the guid, so two ids with the same int but
         * different guids are not equal.
         */
        data class InternalId(val id: Int, val guid: Guid) : FolderId

        val isNormalLine: Boolean
            get() = mainType is MainType.Normal && mainType.subType is MainType.Normal.SubType.Line

        val isSharedLine: Boolean
            get() = mainType is MainType.Shared && mainType.subType is MainType.Shared.SubType.Line
    }

    /**
     * フォルダの種別
     */
    sealed class MainType : Serializable {

        /**
         * In this type and in LinkageExternal, Shared and Normal, Unsupported holds a non-null
         * string, while in LinkageDelivery, LinkageInternal, Event and PlannedEvent it may be
         * null.
         */
        data class LinkageMail(val subType: SubType) : MainType() {
            sealed class SubType : Serializable {
                // 連携メール予定のタイプ指定なし
                object NotSet : SubType()

                // 定義にない値
                data class Unsupported(val value: String) : SubType()
            }
        }

        data class LinkageDelivery(val subType: SubType) : MainType() {
            sealed class SubType : Serializable {
                // 佐川急便
                object Sagawa : SubType()

                // ヤマト運輸
                object Yamato : SubType()

                // 定義にない値
                data class Unsupported(val value: String?) : SubType()
            }
        }

        data class LinkageExternal(val subType: SubType) : MainType() {
            sealed class SubType : Serializable {
                // 外部連携可能予定のタイプ指定なし
                object NotSet : SubType()

                // 定義にない値
                data class Unsupported(val value: String) : SubType()
            }
        }

        data class LinkageInternal(val subType: SubType) : MainType() {
            sealed class SubType : Serializable {
                // ダイニング
                object YDining : SubType()

                // トラベル
                object YTravel : SubType()

                // 定義にない値
                data class Unsupported(val value: String?) : SubType()
            }
        }

        /**
         * イベント用フォルダ
         */
        data class Event(val subType: SubType) : MainType() {
            sealed class SubType : Serializable {
                // Jリーグ
                object JLeague : SubType()

                // ワールドサッカー
                object WorldSoccer : SubType()

                // NPB
                object NPB : SubType()

                // お得
                object Otoku : SubType()

                // 定義にない値
                data class Unsupported(val value: String?) : SubType()
            }
        }

        /**
         * 共有カレンダー
         */
        data class Shared(val subType: SubType) : MainType() {
            /**
             * Line is the case that isSharedLine matches; NotSet marks an ordinary shared folder.
             */
            sealed class SubType : Serializable {
                // 共有予定の線予定
                object Line : SubType()

                // 通常の共有予定
                object NotSet : SubType()

                // 定義にない値
                data class Unsupported(val value: String) : SubType()
            }
        }

        /**
         * 企画イベント用フォルダ
         */
        data class PlannedEvent(val subType: SubType) : MainType() {
            sealed class SubType : Serializable {
                // 季節のイベント
                object Season : SubType()

                // 新型コロナウイルス関連
                object Covid : SubType()

                // 定義にない値
                data class Unsupported(val value: String?) : SubType()
            }
        }

        /**
         * 定義付けされていない値
         */
        data class Unsupported(val mainType: Int, val subType: String?) : MainType()

        /**
         * 通常のフォルダ
         */
        data class Normal(val subType: SubType) : MainType() {
            /**
             * Line is the case that isNormalLine matches, and NotSet marks ordinary schedules.
             */
            sealed class SubType : Serializable {
                // 通常の予定
                object NotSet : SubType()

                // 線予定
                object Line : SubType()

                // 定義にない値
                data class Unsupported(val value: String) : SubType()
            }
        }

        /**
         * 連携系のフォルダかどうか
         */
        fun isLinkage(): Boolean {
            // Only the four Linkage types return true; Event, PlannedEvent, Shared, Normal and the
            // top-level Unsupported all return false, whatever their subtype.
            return this is LinkageDelivery
                    || this is LinkageMail
                    || this is LinkageInternal
                    || this is LinkageExternal
        }
    }

    /**
     * Unsupported keeps the raw int for any permission value other than the three named ones.
     */
    sealed class GrantedPermission : Serializable {
        object Owner : GrantedPermission()
        object Editor : GrantedPermission()
        object Viewer : GrantedPermission()
        data class Unsupported(val value: Int) : GrantedPermission()
    }

    /**
     * Implemented by ExternalFolder.ExternalId and InternalFolder.InternalId, so a when over FolderId only needs those two
     * cases.
     */
    sealed interface FolderId : Serializable

    /**
     * The wrapper performs no check on the string, so empty or blank names can be represented.
     */
    data class FolderName(val value: String) : Serializable
}
