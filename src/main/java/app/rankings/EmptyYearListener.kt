package app.rankings

class EmptyYearListener : l.m.a.d.c {

    /**
     * Does nothing, so selecting a year changes no range or data.
     */
    override fun a(year: Int, month: Int) {
    }
}
