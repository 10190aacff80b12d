// Stand-in for Google Play services tasks (play-services-tasks; comes with Google Play services, absent here):
// the outcome of an asynchronous Google API call, here always already complete.
package com.google.android.gms.tasks;

public abstract class Task<TResult> {
    /** The result, or the failure thrown when it is of the given type (any other failure is wrapped). */
    public abstract <X extends Throwable> TResult getResult(Class<X> exceptionType) throws X;
}
