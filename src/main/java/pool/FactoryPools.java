package pool;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import androidx.core.util.Pools.Pool;
import androidx.core.util.Pools.SynchronizedPool;

public final class FactoryPools {
  private static final Resetter<Object> NO_OP_RESETTER = new Resetter<Object>() {
    @Override
    public void reset(Object object) {
      // Do nothing.
    }
  };

  public interface Factory<T> {
    T create();
  }

  public interface Poolable {
    PoolState getPoolState();
  }

  /**
   * Allows classes using pooling to reset instances of their pooled classes.
   *
   * @param <T> The type of the pooled class.
   */
  public interface Resetter<T> {
    void reset(T object);
  }

  private static <T extends Poolable> Pool<T> createPool(Pool<T> pool,
                                                       Factory<T> factory) {
    return createPoolWithResetter(pool, factory, FactoryPools.<T>noOpResetter());
  }

  private static <T> Pool<T> createPoolWithResetter(Pool<T> pool,
                                                   Factory<T> factory, Resetter<T> resetter) {
    return new SimplePool<T>(pool, factory, resetter);
  }

  @SuppressWarnings("unchecked")
  private static <T> Resetter<T> noOpResetter() {
    return (Resetter<T>) NO_OP_RESETTER;
  }
  // Public Api.

  /**
   * Returns a new {@link Pool} backed by a {@link SynchronizedPool} of the given size that will
   * generate poolable objects using the provided factory whenever the pool is empty.
   *
   * @param maxPoolSize The size passed to the backing {@link SynchronizedPool}.
   * @param factory     The factory that will produce a new object whenever the pool is empty.
   */
  public static <T extends Poolable> Pool<T> createSynchronizedPool(
          int maxPoolSize, Factory<T> factory) {
    return createPool(new SynchronizedPool<T>(maxPoolSize), factory);
  }

  public static <T> Pool<List<T>> createDefaultListPool() {
    return createListPool(20);
  }

  /**
   * Returns a new {@link Pool} backed by a {@link SynchronizedPool} of the given size that will
   * generate lists whenever the pool is empty and clears lists when they are released.
   *
   * @param maxPoolSize The size passed to the backing {@link SynchronizedPool}.
   */
  public static <T> Pool<List<T>> createListPool(int maxPoolSize) {
    return createPoolWithResetter(new SynchronizedPool<List<T>>(maxPoolSize),
            new Factory<List<T>>() {
              @Override
              public List<T> create() {
                return new ArrayList<T>();
              }
            },
            new Resetter<List<T>>() {
              @Override
              public void reset(List<T> object) {
                object.clear();
              }
            }
    );
  }

  /**
   * A {@link Pool} that wraps another {@link Pool}. Objects are created with the factory
   * when the wrapped pool is empty and reset when released; for instances of
   * {@link FactoryPools.Poolable} the {@link PoolState} is updated on acquire and release.
   *
   * @param <T> The type of the pooled objects.
   */
  private static final class SimplePool<T> implements Pool<T> {
    private final Pool<T> pool;
    private final Factory<T> factory;
    private final Resetter<T> resetter;

    SimplePool(Pool<T> pool, Factory<T> factory, Resetter<T> resetter) {
      this.pool = pool;
      this.factory = factory;
      this.resetter = resetter;
    }

    @Override
    public boolean release(T instance) {
      if (instance instanceof Poolable) {
        ((Poolable) instance).getPoolState().setRecycled(true);
      }
      resetter.reset(instance);
      return pool.release(instance);
    }

    @Override
    public T acquire() {
      T result = pool.acquire();
      if (result == null) {
        result = factory.create();
        if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
          Log.v("FactoryPools", "Created new " + result.getClass());
        }
      }

      if (result instanceof Poolable) {
        ((Poolable) result).getPoolState().setRecycled(false);
      }
      return result;
    }
  }
}
