/*
 * Development screen that stores one diary entry: the user picks a date and types text, and saving
 * writes the date's millis and the text into the diary table. startCal is created before the views
 * are set up. It is shared by the date picker listener, which changes it in place, and by the save
 * button, which reads it.
 */
package jp.co.weltalin.android.ycalendar.presentation.develop

import android.app.DatePickerDialog
import android.content.ContentValues
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import app.stamp2.DbManager
import dateutil.DateUtils
import jp.co.weltalin.android.customlog.R
import jp.co.weltalin.android.ycalendar.presentation.base.ToolbarActivity
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * 開発用の日記登録画面
 */
class DevelopDiaryRegisterActivity : ToolbarActivity() {
    lateinit var titleEdit: EditText

    private val dateFormat = SimpleDateFormat("yyyy/MM/dd", Locale.JAPAN)

    lateinit var startCal: Calendar
    lateinit var startCalText: TextView


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.diary_develop_activity)

        setToolbar(getString(R.string.title_create_diary))
        setBackBtn()
        // Must run before initViews, which formats startCal; reading the lateinit field earlier
        // would throw.
        initStartCal()
        initViews()
    }

    private fun initViews() {
        initStartDate()
        titleEdit = findViewById<View>(R.id.edit_develop_diary_register_title) as EditText

        val saveBtn = findViewById<Button>(R.id.diary_register_btn)
        saveBtn.setOnClickListener {
            // Only a fully empty field is rejected; text of only spaces is saved.
            if (TextUtils.isEmpty(titleEdit.text)) {
                Toast.makeText(it.context, "日記を入力してください", Toast.LENGTH_LONG).show()
                return@setOnClickListener
            }
            val dataIds = saveDiary(DateUtils.toDateMillis(startCal), titleEdit.text.toString())
            // SQLiteDatabase.replace returns -1 on failure, and in that case no toast is shown.
            if (dataIds != -1L) {
                Toast.makeText(it.context, "登録しました。", Toast.LENGTH_LONG).show()
            }
        }
    }

    private fun saveDiary(startModelDateMillis: Long, body: String) : Long {
        val db = DbManager.getInstance(this).database
        val cv = ContentValues()
        cv.put("datetime", startModelDateMillis)
        cv.put("body", body)
        // replace inserts the row, first deleting any existing row that conflicts with it on a
        // unique constraint.
        return db.replace("diary", null, cv)
    }

    private fun initStartDate() {
        val startText = findViewById<TextView>(R.id.start)
        // SimpleDateFormat.format accepts a Long here and treats it as epoch milliseconds.
        startText.text = dateFormat.format(startCal.timeInMillis)
        startCalText = startText

        // スタートボタン
        val execCalSelect = findViewById<Button>(R.id.main_start_date_btn)
        execCalSelect.setOnClickListener {
            DatePickerDialog(
                it.context, createDateSetListener(startCal, startCalText), startCal[Calendar.YEAR], startCal[Calendar.MONTH], startCal[Calendar.DAY_OF_MONTH]
            ).show()
        }
    }

    /**
     * The listener writes into the same Calendar the save button reads; DatePicker's zero-based
     * month matches Calendar.MONTH, and the time of day set by Calendar.getInstance is kept.
     */
    private fun createDateSetListener(cal: Calendar, text: TextView): DatePickerDialog.OnDateSetListener =
        DatePickerDialog.OnDateSetListener { view, year, month, dayOfMonth -> // 指定された年月日をcalに設定
            cal[year, month] = dayOfMonth
            // calに設定された値をString型で取得しテキストビューに設定
            text.text = dateFormat.format(cal.timeInMillis)
        }

    private fun initStartCal() {
        this.startCal = Calendar.getInstance()
    }
}
