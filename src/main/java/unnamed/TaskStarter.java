/*
 * Base for tasks that start work and return an AsyncResult with no value.
 */
package unnamed;

public abstract class TaskStarter {
    public abstract AsyncResult<Void> start();
}
