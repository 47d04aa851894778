package com.elrinia.android.commons.collections;

/**
 * A lightweight closure implementation.
 * 
 * Closure (or function object in java) is a functional approach. It allows to deal with function like with java objects and
 * pass functions in function parameters. It may be useful when you have to do some actions for every element from collection
 * (or for the specific object). If you want to encapsulate some common logic but variate some pieces of it in some places
 * Closure may be useful.
 * 
 * <code><pre>
 * private void performClosureTest() {
 *     List<SomeType> list = getSomeCollection();
 *     String logTitle = getLogTitle();
 * 
 *     // execute Closure for every element in the list
 *     iterate(list, new Closure<SomeType>() {
 *         public void execute(SomeType object) {
 *             Log.d(logTitle, object);
 *         }
 *     });
 * 
 *     // execute Closure for specific object
 *     iterate(list.get(0), new Closure<SomeType>() {
 *         public void execute(SomeType object) {
 *             Log.d(logTitle, object);
 *         }
 *     });
 * }
 * 
 * static < T > void iterate(Collection< T > collection, Closure< T > closure) {
 *     for (T t : collection) {
 *         // execute Closure for every element of the collection
 *         closure.execute(t);
 *     }
 * }
 * 
 * static < T > void iterate(T object, Closure< T > closure) {
 *     // execute Closure for the given object
 *     closure.execute(object);
 * }
 * </pre></code>
 */
public interface Closure<T> {
    /**
     * Called once per object the closure is applied to; the return value is discarded, so results
     * must go through side effects.
     */
    void execute(T object);
}
