package image.transition;

import com.bumptech.glide.request.transition.Transition;

/**
 * A generic transition that does nothing.
 *
 * @param <R> The type of resource that will be transitioned.
 */
public class NoTransition<R> implements Transition<R> {
  /**
   * One shared instance serves every resource type, since it holds no state.
   */
  public static final NoTransition<?> instance = new NoTransition<>();
  public static final TransitionFactory<?> factory = new NoTransitionFactory<>();

  /**
   * Returns a factory that will return the {@link NoTransition}.
   *
   * @param <R> The type of resource that will be transitioned.
   */
  @SuppressWarnings("unchecked")
  public static <R> TransitionFactory<R> getFactory() {
    // The unchecked cast is harmless because the factory never touches R.
    return (TransitionFactory<R>) factory;
  }

  /**
   * Returning false tells the caller the transition did not set the resource, so it has to do that
   * itself.
   */
  @Override
  public boolean transition(Object current, Transition.ViewAdapter adapter) {
    return false;
  }

  public static class NoTransitionFactory<R> implements TransitionFactory<R> {
    @SuppressWarnings("unchecked")
    @Override
    public Transition<R> build(com.bumptech.glide.load.DataSource dataSource,
        boolean isFirstResource) {
      // Every build returns the same shared instance, whatever the data source or first-resource
      // flag.
      return (Transition<R>) instance;
    }
  }
}
