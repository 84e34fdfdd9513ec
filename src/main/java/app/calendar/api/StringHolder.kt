package app.calendar.api

interface StringHolder {
    /**
     * load yields the String inside f5.u_2, while get returns it directly and non-null.
     */
    fun load(): f5.u_2<String>
    fun get(): String
    fun setValue(value: String)
}
