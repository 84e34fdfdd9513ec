/*
 * Shows the promotion start screen, with a setting button and a cancel text. When the view is
 * created, it reports a view event listing both links. Setting disables the button for one second
 * and logs the reg link. It then shows the network error dialog if `FidoAvailability` says FIDO is
 * unusable. Otherwise it builds a `FidoRegisterActivity` intent with the service URL and launches
 * it through the host `FidoPromotionActivity`'s `registerLauncher`. Cancel logs the close link and
 * finishes the activity. The service URL comes from the arguments set by `newInstance`.
 */
package fido

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.link.LinkData
import jp.co.weltalin.cybevio.YJLoginManager
import jp.co.weltalin.cybevio.core.ult.CybeVioUlt
import jp.co.weltalin.cybevio.sdk.R
import jp.co.weltalin.cybevio.sso.fido.FidoPromotionActivity
import jp.co.weltalin.cybevio.sso.fido.FidoRegisterActivity
import util.FidoAvailability

class FidoPromotionStartFragment : Fragment() {

    companion object {
        /**
         * Used as the tag of the network error dialog.
         */
        private val TAG = FidoPromotionStartFragment::class.java.simpleName

        /** 設定で使う LinkData */
        private val settingLinkData = LinkData("contents").apply {
            add("reg", "0")
        }

        /** キャンセルで使う LinkData */
        private val cancelLinkData = LinkData("contents").apply {
            add("close", "0")
        }

        private fun reEnableView(view: View) { view.isEnabled = true }

        fun newInstance(serviceUrl: String?): FidoPromotionStartFragment {
            val bundle = Bundle().apply {
                putString("service_url", serviceUrl)
            }

            return FidoPromotionStartFragment().apply {
                arguments = bundle
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        sendPromotionUlt()

        val settingButton = requireView().findViewById<Button>(R.id.appsso_promotion_setting)!!
        settingButton.setOnClickListener { view -> onSettingClicked(view) }

        val cancelTextView = requireView().findViewById<TextView>(R.id.appsso_promotion_cancel)!!
        cancelTextView.setOnClickListener { view -> onCancelClicked(view) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? =
        inflater.inflate(
            R.layout.appsso_fragment_fido_promotion_start,
            container, false)

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * ビューを一時的に無効化し、1秒後に有効に戻す
     */
    fun disableTemporarily(view: View) {
        view.isEnabled = false
        // The view is re-enabled 1000 ms later on the current thread's Looper, which is the main
        // thread for click callbacks.
        Handler().postDelayed({ reEnableView(view) }, 1000L)
    }

    private fun sendLinkLog(linkData: LinkData) {
        val notification = YJLoginManager.getInstance().getNotification() ?: return
        val sec = linkData.name
        val slk = linkData.items.keys.first()
        // Each `LinkData` here has exactly one entry, so `first()` reads the pair that was added.
        // Empty items would throw `NoSuchElementException`.
        val pos = linkData.items.values.first()
        notification.sendUltEvent(sec, slk, pos)
    }

    /**
     * 設定ボタン押し下げ時の処理
     */
    private fun onSettingClicked(view: View) {
        disableTemporarily(view)
        sendLinkLog(settingLinkData)

        val context = requireContext()
        if (!FidoAvailability.isAvailable(context)) {
            // Returning here keeps an unavailable device from reaching registration; 200 is the
            // request code placed in the dialog config.
            ErrorDialogs.showNetworkError(requireActivity().supportFragmentManager, TAG, 200)
            return
        }

        // If the host is not a `FidoPromotionActivity` or its `registerLauncher` is null, the `?.`
        // chain below skips the launch without any error.
        val callerIntent = FidoRegisterActivity.createIntent(context, arguments?.getString("service_url"), true)

        (requireActivity() as? FidoPromotionActivity)
            ?.registerLauncher
            ?.launch(callerIntent)
    }

    /**
     * キャンセルをクリック時の処理
     */
    private fun onCancelClicked(view: View) {
        disableTemporarily(view)
        sendLinkLog(cancelLinkData)
        // No `setResult` is called, so the activity keeps any result set earlier, which is
        // `RESULT_CANCELED` by default.
        requireActivity().finish()
    }

    /**
     * 画面遷移時に呼び出す
     */
    fun sendPromotionUlt() {
        val notification = YJLoginManager.getInstance().getNotification() ?: return
        notification.trackLinks(
            CybeVioUlt.createViewParams(
                "promotion",
                YJLoginManager.isSsoAvailable(requireContext()),
                "fido_promo",
                "new"
            ),
            listOf(settingLinkData, cancelLinkData)
        )
    }
}
