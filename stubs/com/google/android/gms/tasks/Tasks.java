// Stand-in for Google Play services tasks (play-services-tasks; comes with Google Play services, absent here):
// makes completed tasks, succeeded with a result or failed with an exception.
package com.google.android.gms.tasks;

public final class Tasks {
    private Tasks() {
    }

    public static <TResult> Task<TResult> forResult(final TResult result) {
        return new Task<TResult>() {
            @Override
            public <X extends Throwable> TResult getResult(Class<X> exceptionType) {
                return result;
            }
        };
    }

    public static <TResult> Task<TResult> forException(final Exception e) {
        return new Task<TResult>() {
            @Override
            public <X extends Throwable> TResult getResult(Class<X> exceptionType) throws X {
                if (exceptionType.isInstance(e)) {
                    throw exceptionType.cast(e);
                }
                throw new RuntimeException(e);
            }
        };
    }
}
