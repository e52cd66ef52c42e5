/*
 * Abstract processor whose subclasses create a RequestHandler from an emittable and a handler
 * context.
 */
package unnamed;

public abstract class RequestProcessorBase implements Processor<ProcessorOutput> {
    public abstract RequestHandler createHandler(Emittable emittable, HandlerContext handlerContext);
}
