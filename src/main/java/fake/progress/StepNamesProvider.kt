/*
 * Singleton function object that returns a newly built array of the eight fixed step names each
 * time it is invoked.
 */
package fake.progress

object StepNamesProvider: ()->Array<String> {

    override fun invoke(): Array<String> = arrayOf(
        "Health Check",
        "Images Analysis",
        "Meta Analysis",
        "Optimization",
        "Content Analysis",
        "Usability & Technology",
        "Links Analysis",
        "Pages Analysis"
    )
}
