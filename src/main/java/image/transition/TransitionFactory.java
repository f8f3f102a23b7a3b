package image.transition;

import com.bumptech.glide.request.transition.Transition;

/**
 * Generates a {@link Transition} for a given resource.
 *
 * @param <R> The type of resource the returned animation will animate.
 */
public interface TransitionFactory<R> {
  /**
   * The data source and first-resource flag let an implementation choose, for example, to skip
   * animation for cached results.
   */
  Transition<R> build(com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource);
}
