/*
 * Stand-in for Firebase's ComponentRuntime: the two provider updates that ComponentTask runs.
 */
package com.google.firebase.components;

import com.google.firebase.inject.Provider;

final class ComponentRuntime {
    private ComponentRuntime() {
    }

    static <T> void b(OptionalProvider<T> optionalProvider, Provider<T> provider) {
        optionalProvider.set(provider);
    }

    static <T> void d(LazySet<T> lazySet, Provider<T> provider) {
        lazySet.add(provider);
    }
}
