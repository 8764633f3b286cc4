package app.frame

import v4.DispatcherBase
import v4.DispatcherCapability

/**
 * Abstract base that joins the DispatcherBase implementation with the DispatcherCapability
 * interface.
 */
abstract class BaseDispatcher : DispatcherBase(), DispatcherCapability
