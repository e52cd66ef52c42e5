package unnamed;

import androidx.annotation.Nullable;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

/**
 * An object to chain further operations or listeners onto a future and return the new builder.
 */
public final class FutureBuilder<O> {

  /**
   * All fields are final; every chaining method returns a new builder and leaves this one
   * unchanged. The dependencies list is shared by reference with every derived builder.
   */
  public final Object target;
  @Nullable public final String description;
  public final r49<?> input;
  public final List<r49<?>> dependencies;
  public final r49<O> future;
  public final FutureFactory futureFactory;

  public FutureBuilder(
      FutureFactory futureFactory,
      Object target,
      @Nullable String description,
      r49<?> input,
      List<r49<?>> dependencies,
      r49<O> future) {
    this.futureFactory = futureFactory;
    this.target = target;
    this.description = description;
    this.input = input;
    this.dependencies = dependencies;
    this.future = future;
  }

  // The given description is not used; the builder starts without one.
  public FutureBuilder(
      FutureFactory futureFactory,
      Object target,
      String description,
      r49 input,
      List dependencies,
      r49 future,
      BuilderToken token) {
    // The token is not read.
    this(futureFactory, target, null, input, dependencies, future);
  }

  /** Assigns a description for debugging purposes. */
  public final FutureBuilder<O> named(String description) {
    // Only the description differs from this builder.
    return new FutureBuilder<>(this.futureFactory, this.target, description, this.input, this.dependencies, this.future);
  }

  /** Builds the tracked future and hands it with the given object to the factory. */
  public final FutureBuilder<O> attach(Object attachedTarget) {
    // Each call builds, and so tracks and adds listeners to, a new TrackedFuture; calling it twice
    // tracks two futures.
    TrackedFuture resultFuture = build();
    return this.futureFactory.wrap(attachedTarget, resultFuture);
  }

  /**
   * Returns a builder whose future is the one returned by {@code futureFunction}, run on the
   * factory's executor.
   */
  // methods that chain futures
  public final <O2> FutureBuilder<O2> transformAsync(final g39<O, O2> futureFunction) {
    // Runs on the factory's executor, as do transform and catching.
    return transformAsyncOn(futureFunction, FutureFactory.getExecutor(this.futureFactory));
  }

  /**
   * Returns a builder whose future is the one returned by {@code futureFunction}, run on the
   * given executor.
   */
  public final <O2> FutureBuilder<O2> transformAsyncOn(
      final g39<O, O2> futureFunction, final Executor executor) {
    return new FutureBuilder<>(this.futureFactory, this.target, this.description, this.input, this.dependencies, d49.n(
            this.future, futureFunction, executor));
  }

  /**
   * Continues with the given future once this one is done.
   */
  public final <O2> FutureBuilder<O2> chainFuture(r49<O2> futureToForce) {
    // Runs on ExecutorHolder.executor rather than the factory's executor. The result is
    // futureToForce, whatever this future produced.
    return transformAsyncOn(
        new FixedFutureFunction(futureToForce),
        ExecutorHolder.executor);
  }

  /**
   * Specialized version of {@link #transformAsync} which converts a simpler {@code function} over
   * just the result into a new future.
   */
  public final <O2> FutureBuilder<O2> transform(final ResultFunction<O, O2> function) {
    // Goes through transformAsync, so the function runs on the factory's executor.
    return transformAsync(new ResultFunctionAdapter(function));
  }

  /**
   * Adds a timeout of {@code timeout} in {@code unit} to the future.
   */
  public final FutureBuilder<O> withTimeout(long timeout, TimeUnit unit) {
    // The timeout is scheduled on the factory's scheduled executor, not on its plain executor.
    return new FutureBuilder<>(this.futureFactory, this.target, this.description, this.input, this.dependencies, d49.o(
                    this.future,
                    timeout,
                    unit,
                    FutureFactory.getScheduledExecutor(this.futureFactory)));
  }

  /**
   * Wraps the future in a tracked future, registers it and attaches listeners to the input and
   * to the result.
   */
  public final TrackedFuture build() {
    // Uses the description, or a name derived from the target.
    String name = this.description != null ? this.description : this.futureFactory.describe(this.target);
    // Each build creates and registers a new tracked future; both listeners below run on
    // ExecutorHolder.executor.
    TrackedFuture parent = new TrackedFuture<>(this.target, name, this.future);

    // Hands the new future to the factory's tracker.
    FutureFactory.getTracker(this.futureFactory).track(parent);

    // Listens for the input's completion.
    this.input.a(
        new InputListener(this, parent),
        ExecutorHolder.executor);

    // Adds a callback for the result.
    d49.r(
            parent,
            new ResultCallback(this, parent),
            ExecutorHolder.executor);

    return parent;
  }

  /**
   * Handles exceptions of {@code exceptionClass} thrown by the future with
   * {@code exceptionFunction}.
   */
  public final <T extends Throwable> FutureBuilder<O> catching(
      Class<T> exceptionClass, g39<T, O> exceptionFunction) {
    // Attach the catching as a transform to the current chain.
    return new FutureBuilder<>(
        this.futureFactory,
        this.target,
        this.description,
        this.input,
        this.dependencies,
        d49.g(
                this.future, exceptionClass, exceptionFunction, FutureFactory.getExecutor(this.futureFactory)));
  }
}
