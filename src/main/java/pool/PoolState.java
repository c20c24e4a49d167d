package pool;

/**
 * Recycled flag of a pooled object, set by FactoryPools on release and cleared on acquire, so that
 * a recycled object can be told apart.
 */
public class PoolState {

    private volatile boolean recycled;

    public void setRecycled(boolean recycled) {
        this.recycled = recycled;
    }
}
