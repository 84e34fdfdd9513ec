/*
 * Adds the screen's user actions on top of the base loading and error states. These include
 * opening settings, the memo editor, a browser, a map, a dialer, a mail composer, the editor,
 * sharing, the folder and attendee pickers, and copy and delete feedback.
 */
package app.schedule.log

interface ScheduleDetailExtendedView : ScheduleDetailBaseView {
    fun showRepeatSetting()

    fun showReminderSetting()

    fun showNotificationSetting()

    /**
     * メモ欄に遷移
     */
    fun showMemoEditor()

    /**
     * 外部ブラウザを開く
     */
    fun showWebPage()

    /**
     * マップを開く
     */
    fun showMapScreen()

    /**
     * TELのランチャーを表示する
     */
    fun showTelDialer()

    /**
     * メールのランチャーを表示する
     */
    fun showMailComposer()

    /**
     * 編集画面に遷移する
     */
    fun showEditScreen()

    /**
     *ShareSheet実行
     */
    fun showShareSheet()

    fun showFolderPicker()

    fun showAttendeeList()

    /**
     * スケジュールのコピーが完了したトーストを表示する
     */
    fun showCopyDone()

    /**
     * 削除の確認ダイアログを表示する
     */
    fun showDeleteConfirm()
}
