/*
 * Walks the steps in array order and passes each Second or Third step's index, with the gate, to
 * the sink; First steps are skipped.
 */
package unnamed

class EnumStepCollector(
    private val initialSteps: Array<Step>,
    private val initialSink: StepSink,
    private val initialGate: StepGate,
) {
    suspend fun collect() {
        initialSteps.forEachIndexed { index, step ->
            when (step) {
                Step.First -> Unit
                Step.Second -> initialSink.collectOne(initialGate, index)
                Step.Third -> initialSink.collectTwo(initialGate, index)
            }
        }
    }
}
