/*
 * Checks the choice DetermineMelleRexLayoutImpl makes between a genre's own layout and the basic
 * layout with a reason, and that UxData survives a round trip through its JSON form. Every case is
 * built as stored data from a mail, with a genre, a service and at most one filled genre detail.
 */
package jp.co.weltalin.android.ycalendar.schedule.mellerex

import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Test

class DetermineMelleRexLayoutImplTest {

    /**
     * properties defaults to one extracted property, so passing an empty array leaves none.
     */
    private fun uxData(genre: String, service: String, detail: UxDetail, properties: Array<String> = arrayOf("menu")) =
        UxData.convertFrom(
            UxDataGson(UxMetaGson("mail", genre, service, null, properties, 1), detail)
        )

    /**
     * All genres are null; each case fills at most one of them with copy.
     */
    private val noDetail = UxDetail(null, null, null, null, null, null)

    @Test
    fun genreLayoutOnlyWhenGenreServiceAndDetailFit() {
        val determiner = DetermineMelleRexLayoutImpl()
        val gourmet = Gourmet("course", "2", "5000", "03-0000-0000", null)

        // A known genre, service "any", a filled gourmet detail and a listed property give the
        // genre layout.
        assertEquals(
            DetermineMelleRexLayout.Result.MelleRexLayout,
            determiner.execute(uxData("gourmet", "any", noDetail.copy(gourmet = gourmet)))
        )
        assertEquals(
            DetermineMelleRexLayout.Result.BasicLayout(DetermineMelleRexLayout.Reason.UxGenreNotFound),
            determiner.execute(uxData("gourmet", "any", noDetail))
        )
        // Even with no detail given, the reason is UndefinedGenre, so the genre is checked before
        // the detail.
        assertEquals(
            DetermineMelleRexLayout.Result.BasicLayout(DetermineMelleRexLayout.Reason.UndefinedGenre),
            determiner.execute(uxData("karaoke", "any", noDetail))
        )
        // A known genre with a filled detail but an unknown service gives UndefinedService.
        assertEquals(
            DetermineMelleRexLayout.Result.BasicLayout(DetermineMelleRexLayout.Reason.UndefinedService),
            determiner.execute(uxData("delivery", "unknown", noDetail.copy(delivery = Delivery("box", "yamato", null))))
        )
        // The same data as the first case, but with no extracted properties.
        assertEquals(
            DetermineMelleRexLayout.Result.BasicLayout(DetermineMelleRexLayout.Reason.NotHasNecessaryProperty),
            determiner.execute(uxData("gourmet", "any", noDetail.copy(gourmet = gourmet), emptyArray()))
        )
        // A null input gives the basic layout, not an exception.
        assertEquals(
            DetermineMelleRexLayout.Result.BasicLayout(DetermineMelleRexLayout.Reason.UxDataNotFound),
            determiner.execute(null)
        )
    }

    @Test
    fun storedJsonReadsBackToTheSameGenreAndSource() {
        val stored = uxData("train", "jr", noDetail.copy(train = Train("Tokyo", "Osaka", "14000", "3A", "reserved")))

        // Written with toJson and parsed by Gson back into the stored form before it is converted
        // again.
        val restored = UxData.convertFrom(Gson().fromJson(stored.toJson(), UxDataGson::class.java))

        // The stored strings "train" and "mail" map back to Genre.Train and Source.Mail.
        assertEquals(Genre.Train, restored.meta.genre)
        assertEquals(Source.Mail, restored.meta.source)
        assertEquals("Osaka", restored.detail.train?.arrivalStation)
    }
}
