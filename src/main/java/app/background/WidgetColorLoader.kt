/*
 * Loads a widget's background and text colors as one Single. Both stored ids are looked up, each
 * falling back to a fixed id when its lookup errors, and the two results are zipped into a
 * back/text pair.
 */
package app.background

import io.reactivex.Single
import io.reactivex.SingleEmitter
import app.calendar.api.ColorRepository
import schedule.service.WidgetSettingsSource
import ads.widget.color.WidgetColorMaster
import ads.widget.color.WidgetId

class WidgetColorLoader(
    private val colorRepository: ColorRepository
) : WidgetSettingsSource {

    override fun getWidgetSettings(widgetId: WidgetId): Single<Pair<WidgetColorMaster, WidgetColorMaster>> {
        return Single
            .create { emitter -> subscribeColors(widgetId, emitter) }
    }

    private fun subscribeColors(
        widgetId: WidgetId,
        emitter: SingleEmitter<Pair<WidgetColorMaster, WidgetColorMaster>>
    ) {
        // The ids are read at subscription time inside create, not when getWidgetSettings is
        // called.
        val backId = colorRepository.getWidgetColor(widgetId)
        val textId = colorRepository.getWidgetColorValue(widgetId)
        emitter.setDisposable(Single.zip(
            colorRepository.getColorWidget(backId).onErrorResumeNext(colorRepository.getColorWidget(WidgetColorMaster.Id(1))),
            colorRepository.getColorWidget(textId).onErrorResumeNext(colorRepository.getColorWidget(WidgetColorMaster.Id(32)))
        ) { back, text -> createColorPair(back, text) }
            .subscribe(
                { pair -> emitter.onSuccess(pair) },
                { error -> emitter.onError(error) }
            ))
    }

    private fun createColorPair(
        back: WidgetColorMaster,
        text: WidgetColorMaster
    ): Pair<WidgetColorMaster, WidgetColorMaster> {
        return Pair(back, text)
    }
}
