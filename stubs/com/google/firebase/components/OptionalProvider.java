/*
 * Stand-in for Firebase's OptionalProvider: a Provider of the value of the provider it was filled
 * with, and of null until then.
 */
package com.google.firebase.components;

import com.google.firebase.inject.Provider;

public final class OptionalProvider<T> implements Provider<T> {
    private volatile Provider<T> delegate;

    void set(Provider<T> provider) {
        delegate = provider;
    }

    @Override
    public T get() {
        Provider<T> provider = delegate;
        return provider == null ? null : provider.get();
    }
}
