/*
 * Declares a six-type-parameter interface that is an Invokable yielding R.
 */
package unnamed

interface Function6<P1, P2, P3, P4, P5, P6, R> : Invokable<R>
