package app.calendar.api

interface StringHolder {
    /**
     * load yields the String inside io.reactivex.Single, while get returns it directly and non-null.
     */
    fun load(): io.reactivex.Single<String>
    fun get(): String
    fun setValue(value: String)
}
