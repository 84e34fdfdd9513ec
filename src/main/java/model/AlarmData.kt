package model

/** The older services' name for a schedule alarm passed in an intent (serialized). */
typealias AlarmData = alarm.Alarm
