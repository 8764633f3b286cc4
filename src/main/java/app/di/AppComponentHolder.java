package app.di;

import android.content.Context;

import java.util.Objects;

import codec.EntryCodec;
import store.Store;
import work.DispatchTask;
import work.Dispatcher;
import work.MemoryCache;

/**
 * Holds the shared stores, codec and memory cache; building one also starts the dispatcher's first
 * task.
 */
public class AppComponentHolder implements AppService {

  public static volatile AppComponent instance;

  public final Store primaryStore;
  public final Store secondaryStore;
  public final EntryCodec entryCodec;
  public final MemoryCache memoryCache;

  public AppComponentHolder(
      Store primaryStore,
      Store secondaryStore,
      EntryCodec entryCodec,
      MemoryCache memoryCache,
      Dispatcher dispatcher) {
    this.primaryStore = primaryStore;
    this.secondaryStore = secondaryStore;
    this.entryCodec = entryCodec;
    this.memoryCache = memoryCache;
    // Starts the dispatcher's initial task on its own executor.
    dispatcher.executor.execute(new DispatchTask(dispatcher, 0));
  }

  /**
   * Throws IllegalStateException until init has run. Each call returns whatever holderProvider
   * yields.
   */
  public static AppComponentHolder getInstance() {
    AppComponent component = instance;
    if (component == null) {
      throw new IllegalStateException("Not initialized!");
    }
    return ((AppComponentImpl) component).holderProvider.get();
  }

  /**
   * Double-checked locking; the volatile field makes the built component visible to other threads.
   * Only the first call builds it, and later calls (even with null) do nothing.
   */
  public static void init(Context applicationContext) {
    if (instance == null) {
      synchronized (AppComponentHolder.class) {
        if (instance == null) {
          Objects.requireNonNull(applicationContext);
          instance = new AppComponentImpl(applicationContext, null);
        }
      }
    }
  }
}
