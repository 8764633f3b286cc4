package app.di;

import java.util.concurrent.Executor;

import codec.DefaultEntryCodec;
import codec.EntryCodec;
import events.EventStore;
import factory.InstanceFactory;
import scheduling.WorkScheduler;
import store.Store;
import timing.Clock;
import work.Dispatcher;
import work.Encoder;
import work.MemoryCache;

/**
 * One factory for two products, chosen by providerKind. The five providers are read in a fixed
 * order that must match the parameters of the constructor being called.
 */
public final class ServiceFactory implements InstanceFactory {

  public final int providerKind;
  public final InstanceFactory firstProvider;
  public final InstanceFactory secondProvider;
  public final InstanceFactory thirdProvider;
  public final InstanceFactory fourthProvider;
  public final InstanceFactory fifthProvider;

  public ServiceFactory(InstanceFactory firstProvider, InstanceFactory secondProvider,
      InstanceFactory thirdProvider, InstanceFactory fourthProvider, InstanceFactory fifthProvider, int kind) {
    this.providerKind = kind;
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
    this.thirdProvider = thirdProvider;
    this.fourthProvider = fourthProvider;
    this.fifthProvider = fifthProvider;
  }

  // Kind 0 builds the holder; any other kind builds the default codec.
  @Override
  public Object get() {
    switch (providerKind) {
      // Providers here are the primary store, secondary store, codec, memory cache and dispatcher.
      // Every get() builds a new holder, and each one starts another dispatch task.
      case 0:
        {
          final Store primaryStore = (Store) this.firstProvider.get();
          final Store secondaryStore = (Store) this.secondProvider.get();
          final EntryCodec entryCodec = (EntryCodec) this.thirdProvider.get();
          final MemoryCache memoryCache = (MemoryCache) this.fourthProvider.get();
          final Dispatcher dispatcher = (Dispatcher) this.fifthProvider.get();
          return new AppComponentHolder(primaryStore, secondaryStore, entryCodec, memoryCache, dispatcher);
        }
      // Providers here are the executor, clock, encoder, event store and scheduler. A provider in
      // the wrong slot fails with ClassCastException at its cast.
      default:
        {
          final Executor executor = (Executor) this.firstProvider.get();
          final Clock clock = (Clock) this.secondProvider.get();
          final Encoder encoder = (Encoder) this.thirdProvider.get();
          final EventStore eventStore = (EventStore) this.fourthProvider.get();
          final WorkScheduler workScheduler = (WorkScheduler) this.fifthProvider.get();
          return new DefaultEntryCodec(executor, clock, encoder, eventStore, workScheduler);
        }
    }
  }
}
