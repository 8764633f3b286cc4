package app.di;

import java.io.Closeable;
import java.io.IOException;

import events.EventStore;

public abstract class AppComponent implements Closeable {
  /**
   * Closing the component closes its EventStore; this cast assumes an AppComponentImpl.
   */
  @Override
  public void close() throws IOException {
    ((EventStore) ((AppComponentImpl) this).eventStoreProvider.get()).close();
  }
}
