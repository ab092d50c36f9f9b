package app.abtesting

/** The A/B test experiments the app takes part in. */
class ExperimentManager {
    @Volatile
    var experiments: List<Map<String, String>> = emptyList()
        private set

    @Throws(ExperimentException::class)
    fun updateExperiments(list: List<Map<String, String>>) {
        experiments = list
    }
}
