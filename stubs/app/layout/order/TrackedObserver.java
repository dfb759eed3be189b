package app.layout.order;

// Stand-in for the observer interface of tracked layering changes; only the package-private
// ChangeRecorder implements it.

interface TrackedObserver {
  /** Key under which an observer publishes its pending changes. */
  Object KEY = "app.layout.order.TrackedObserver.KEY";
}
