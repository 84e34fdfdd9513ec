/*
 * Shows the promotion completion layout. `newInstance` stores an optional service URL in the
 * arguments. `onCreateView` inflates the layout, and `onViewCreated` sends the view tracking event
 * before wiring the next button. Pressing next disables the button for one second, logs the close
 * link, and finishes the host activity with `RESULT_OK` and an intent that carries the service URL
 * back. Both tracking paths do nothing when `getNotification()` returns null.
 */
package fido

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import app.link.LinkData
import jp.co.weltalin.cybevio.YJLoginManager
import jp.co.weltalin.cybevio.core.ult.CybeVioUlt
import jp.co.weltalin.cybevio.sdk.R

class FidoPromotionCompletionFragment : Fragment() {

    companion object {

        /** 完了画面で使う LinkData */
        private val completionLinkData = LinkData("contents").apply {
            add("close", "0")
        }

        /**
         * Because this lives in the companion, the delayed lambda that calls it only needs the
         * view.
         */
        private fun reEnableView(view: View) { view.isEnabled = true }

        fun newInstance(serviceUrl: String?): FidoPromotionCompletionFragment {
            val bundle = Bundle().apply {
                putString("service_url", serviceUrl)
            }

            return FidoPromotionCompletionFragment().apply {
                arguments = bundle
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        sendRegisteredUlt()

        // `requireView()` returns the view created by `onCreateView`, which is the same as `view`
        // here. The `!!` throws if the layout has no such button.
        val completeNextButton = requireView().findViewById<Button>(R.id.appsso_promotion_completion_next)!!
        completeNextButton.setOnClickListener { view -> onNextClicked(view) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? =
        inflater.inflate(
            R.layout.appsso_fragment_fido_promotion_completion,
            container, false)

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * ビューを一時的に無効化し、1秒後に有効に戻す
     */
    fun disableTemporarily(view: View) {
        view.isEnabled = false
        // `Handler()` uses the current thread's Looper, which is the main thread for click
        // callbacks, and re-enables the view 1000 ms later.
        Handler().postDelayed({ reEnableView(view) }, 1000L)
    }

    private fun sendLinkLog(linkData: LinkData) {
        val notification = YJLoginManager.getInstance().getNotification() ?: return
        val sec = linkData.name
        // `first()` takes the first entry, which for `completionLinkData` is `close`/`0`. If the
        // items were empty, it would throw `NoSuchElementException`.
        val slk = linkData.items.keys.first()
        val pos = linkData.items.values.first()
        notification.sendUltEvent(sec, slk, pos)
    }

    /**
     * 画面遷移時に呼び出す
     */
    fun sendRegisteredUlt() {
        val notification = YJLoginManager.getInstance().getNotification() ?: return
        notification.trackLinks(
            CybeVioUlt.createViewParams(
                "promotion",
                YJLoginManager.isSsoAvailable(requireContext()),
                "fido_promo_registered",
                "success"
            ),
            listOf(completionLinkData)
        )
    }

    private fun onNextClicked(view: View) {
        disableTemporarily(view)
        sendLinkLog(completionLinkData)

        val nextIntent = Intent()
        // The URL is null when none was passed to `newInstance`, and that null is still put as the
        // extra.
        nextIntent.putExtra("service_url", arguments?.getString("service_url"))
        requireActivity().apply {
            setResult(RESULT_OK, nextIntent)
            finish()
        }
    }
}
