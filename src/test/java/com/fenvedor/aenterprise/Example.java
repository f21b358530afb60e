/*
 * Runs one React method, chosen by the module, method and args system properties, against the real
 * package under Robolectric and prints what comes back. Text arguments fill the leading parameters
 * in order, and each remaining parameter gets an Answer where JS would pass a callback or promise.
 * When the call opens a screen, its intent is printed instead of waiting, because nothing here
 * finishes that screen.
 */
package com.fenvedor.aenterprise;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Does React Native's part for one call, as JS would make it:
 * mvn test -Dtest=Example -Dmodule=CHHashAPI -Dmethod=sha1withFileUrl -Dargs=/path/to/file
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    @Test
    public void call() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ReactApplicationContext context = new ReactApplicationContext(activity.getApplicationContext());
        context.setCurrentActivity(activity);
        System.out.println("external storage " + Environment.getExternalStorageDirectory());
        String args = System.getProperty("args", "");
        // Splitting is on commas only, so a single argument cannot contain a comma; an empty
        // property means no text arguments.
        List<Object> values = new ArrayList<>(args.isEmpty() ? List.of() : Arrays.asList(args.split(",")));
        int given = values.size();

        for (NativeModule module : new SecurityPackage().createNativeModules(context)) {
            for (Method method : module.getClass().getMethods()) {
                if (module.getName().equals(System.getProperty("module")) && method.isAnnotationPresent(ReactMethod.class)
                        && method.getName().equals(System.getProperty("method"))) {
                    List<Answer> answers = new ArrayList<>();
                    // For example, sha1withFileUrl with one path has given 1 of 3 parameters, so
                    // two Answers are added, named by their parameter types and by positions 2 and
                    // 3.
                    for (int i = given; i < method.getParameterCount(); i++) {
                        answers.add(new Answer(method.getParameterTypes()[i].getSimpleName() + " " + (i + 1)));
                    }
                    values.addAll(answers);
                    // Each text value is passed as a String, so reflection refuses a method whose
                    // leading parameters take other types.
                    method.invoke(module, values.toArray());
                    Intent started = shadowOf(activity).getNextStartedActivity();
                    // With no screen started, the call must answer within 10 seconds, or anyOf's
                    // get throws a timeout.
                    if (started != null) {
                        System.out.println("started " + started.getComponent().getClassName() + " " + started.getExtras());
                    } else if (!answers.isEmpty()) {
                        // One of them answers, maybe on another thread.
                        CompletableFuture.anyOf(answers.toArray(new Answer[0])).get(10, TimeUnit.SECONDS);
                    }
                    return;
                }
            }
        }
        // Reached only when no module of that name has a ReactMethod of that name.
        throw new IllegalArgumentException("no method " + System.getProperty("module") + "." + System.getProperty("method"));
    }
}
