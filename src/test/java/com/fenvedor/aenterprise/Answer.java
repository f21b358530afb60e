/*
 * Serves tests as both callback and promise: each answer is counted and printed, and the first one
 * completes the future that args() waits on, so later answers show only in calls.
 */
package com.fenvedor.aenterprise;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

/** What JS receives: a callback's arguments, a promise's value, or ["rejected", message]; printed. */
class Answer extends CompletableFuture<List<Object>> implements Callback, Promise {
    private final String name;
    volatile int calls;

    Answer(String name) {
        this.name = name;
    }

    @Override
    public void invoke(Object... args) {
        calls++;
        System.out.println(name + " received " + Arrays.toString(args));
        complete(Arrays.asList(args));
    }

    @Override
    public void resolve(Object value) {
        invoke(value);
    }

    @Override
    public void reject(String message) {
        // A rejection is flattened into a list so that tests compare it in the same List.of form
        // as callback arguments.
        invoke("rejected", message);
    }

    List<Object> args() throws Exception {
        return get(10, TimeUnit.SECONDS);
    }
}
