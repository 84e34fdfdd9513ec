/*
 * Builds the link lists attached to custom log events, one list per detail section. Each public
 * method creates one CustomLogLinkModuleCreator for a DetailSection value and adds a single
 * ToolbarAction link name. It then wraps the resulting CustomLogMap in a one-element CustomLogList
 * through toLinkList. Contact, delivery status, external site, notice and sports navi all use the
 * Web link name, while mail, tel and the header buttons each have their own.
 */
package app.schedule.log

import jp.co.weltalin.android.customlog.CustomLogLinkModuleCreator
import jp.co.weltalin.android.customlog.CustomLogList
import jp.co.weltalin.android.customlog.CustomLogMap

class LinkModuleBuilder {

    /**
     * Copies the given maps into a new list in argument order. With no arguments the list is
     * empty, though every caller here passes exactly one map.
     */
    private fun toLinkList(vararg linkModules: CustomLogMap): CustomLogList<CustomLogMap> {
        return CustomLogList<CustomLogMap>().apply {
            addAll(linkModules.asList())
        }
    }

    fun contactLinks(): CustomLogList<CustomLogMap> {
        // addLinks runs inside apply before get(), so the link is added before the map is taken.
        return toLinkList(CustomLogLinkModuleCreator(DetailSection.Contact.value)
                .apply { addLinks(ToolbarAction.Web.value) }
                .get()
        )
    }

    fun deliveryStatusLinks(): CustomLogList<CustomLogMap> {
        return toLinkList(CustomLogLinkModuleCreator(DetailSection.DeliveryStatus.value)
                .apply { addLinks(ToolbarAction.Web.value) }
                .get()
        )
    }

    fun externalSiteLinks(): CustomLogList<CustomLogMap> {
        return toLinkList(CustomLogLinkModuleCreator(DetailSection.ExternalSite.value)
                .apply { addLinks(ToolbarAction.Web.value) }
                .get()
        )
    }

    /**
     * The four header methods all use DetailSection.Header and differ only in the link name. Each
     * header button is therefore logged under its own name within one section.
     */
    fun headerBackLinks(): CustomLogList<CustomLogMap> {
        return toLinkList(CustomLogLinkModuleCreator(DetailSection.Header.value)
                .apply { addLinks(ToolbarAction.Back.value) }
                .get()
        )
    }

    fun headerDeleteLinks(): CustomLogList<CustomLogMap> {
        return toLinkList(CustomLogLinkModuleCreator(DetailSection.Header.value)
                .apply { addLinks(ToolbarAction.Delete.value) }
                .get()
        )
    }

    fun headerEditLinks(): CustomLogList<CustomLogMap> {
        return toLinkList(CustomLogLinkModuleCreator(DetailSection.Header.value)
                .apply { addLinks(ToolbarAction.Edit.value) }
                .get()
        )
    }

    fun headerShareLinks(): CustomLogList<CustomLogMap> {
        return toLinkList(CustomLogLinkModuleCreator(DetailSection.Header.value)
                .apply { addLinks(ToolbarAction.Share.value) }
                .get()
        )
    }

    fun noticeLinks(): CustomLogList<CustomLogMap> {
        return toLinkList(CustomLogLinkModuleCreator(DetailSection.Notice.value)
                .apply { addLinks(ToolbarAction.Web.value) }
                .get()
        )
    }

    fun reserveMailLinks(): CustomLogList<CustomLogMap> {
        // Reserve mail is the only section logged with the GoMail link name.
        return toLinkList(CustomLogLinkModuleCreator(DetailSection.ReserveMail.value)
                .apply { addLinks(ToolbarAction.GoMail.value) }
                .get()
        )
    }

    fun sportsNaviLinks(): CustomLogList<CustomLogMap> {
        return toLinkList(CustomLogLinkModuleCreator(DetailSection.SportsNavi.value)
                .apply { addLinks(ToolbarAction.Web.value) }
                .get()
        )
    }

    fun telLinks(): CustomLogList<CustomLogMap> {
        // Tel is paired with TelNumber, the only use of that link name here.
        return toLinkList(CustomLogLinkModuleCreator(DetailSection.Tel.value)
                .apply { addLinks(ToolbarAction.TelNumber.value) }
                .get()
        )
    }
}
