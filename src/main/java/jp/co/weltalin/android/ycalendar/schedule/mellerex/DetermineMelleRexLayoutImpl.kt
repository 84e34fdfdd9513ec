package jp.co.weltalin.android.ycalendar.schedule.mellerex

import jp.co.weltalin.android.ycalendar.schedule.mellerex.DetermineMelleRexLayout.Reason
import jp.co.weltalin.android.ycalendar.schedule.mellerex.DetermineMelleRexLayout.Result

/**
 * A schedule gets the genre layout when its UxData names a known genre (and, for delivery, deal
 * and sports schedules, a known service), carries that genre's detail, and has extracted
 * properties; otherwise the basic layout, with the first reason that failed.
 */
class DetermineMelleRexLayoutImpl : DetermineMelleRexLayout {

    override fun execute(uxData: UxData?): Result {
        if (uxData == null) return Result.BasicLayout(Reason.UxDataNotFound)
        val meta = uxData.meta
        val detail = uxData.detail
        val genreDetail: UxGenre? = when (meta.genre) {
            Genre.Undefined -> return Result.BasicLayout(Reason.UndefinedGenre)
            Genre.Train -> detail.train
            Genre.Beauty -> detail.beauty
            Genre.Gourmet -> detail.gourmet
            Genre.Travel -> detail.travel
            Genre.Dp -> detail.dp
            Genre.Delivery -> {
                if (DeliveryService.of(meta.service) == DeliveryService.Undefined) {
                    return Result.BasicLayout(Reason.UndefinedService)
                }
                detail.delivery
            }
            Genre.Otoku -> {
                if (OtokuService.of(meta.service) == OtokuService.Undefined) {
                    return Result.BasicLayout(Reason.UndefinedService)
                }
                return Result.MelleRexLayout
            }
            Genre.Sports -> {
                if (SportsService.of(meta.service) == SportsService.Undefined) {
                    return Result.BasicLayout(Reason.UndefinedService)
                }
                return Result.MelleRexLayout
            }
        }
        if (genreDetail == null) return Result.BasicLayout(Reason.UxGenreNotFound)
        if (meta.extractedProperties.isEmpty()) return Result.BasicLayout(Reason.NotHasNecessaryProperty)
        return Result.MelleRexLayout
    }
}
