/*
 * Gives React Native the three native modules it exposes to JS, all built on the one context
 * passed in; the package keeps no state.
 */
package com.fenvedor.aenterprise;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.Arrays;
import java.util.List;

import javax.annotation.Nonnull;

/**
 * Hands React Native the project's native modules.
 */
public class SecurityPackage implements ReactPackage {

    @Nonnull
    @Override
    public List<NativeModule> createNativeModules(@Nonnull ReactApplicationContext reactContext) {
        // A fixed-size list of new instances, built anew on each call.
        return Arrays.asList(new AnFileManage(reactContext), new AnVideoHandler(reactContext), new CHHashAPI(reactContext));
    }
}
