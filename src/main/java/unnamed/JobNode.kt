/*
 * Lets a node registered on a job remove itself when disposed. dispose rereads the job's state in
 * a loop until it has unlinked this node, found another node installed, or swapped itself out.
 */
package unnamed

public abstract class JobNode<J : Job> constructor(
    @JvmField
    public val job: J
) : JobNodeBase(),
    DisposableHandle,
    Incomplete {

    public override val isActive: Boolean
        get() = true

    public override val list: NodeList?
        get() = null

    override fun dispose() {
        val jobImpl = (job as JobSupport)
        while (true) {
            val state = jobImpl.getState()
            when {
                (state !is JobNode<*>) -> {
                    if ((state is Incomplete) && (state.list != null)) {
                        unlink()
                    }
                    return
                }

                (state !== this) -> return
                else -> {
                    // A failed compare-and-set means the state changed meanwhile, so the loop
                    // reads it again.
                    if (JobSupport.stateUpdater.compareAndSet(jobImpl, state, EMPTY_INACTIVE)) {
                        return
                    }
                }
            }
        }
    }
}
