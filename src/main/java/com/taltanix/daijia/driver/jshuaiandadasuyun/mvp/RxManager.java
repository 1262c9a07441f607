/*
 * Gathers RxJava subscriptions in one CompositeSubscription so that clear cancels them all at
 * once. In RxJava 1, a composite stays unsubscribed after clear, so any later add is unsubscribed
 * immediately.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun.mvp;

import rx.Subscription;

import rx.subscriptions.CompositeSubscription;

/**
 * Collects RxJava subscriptions so they can be cancelled together.
 */

public class RxManager {

    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    public RxManager() {
    }

    public void add(Subscription s) {
        this.mCompositeSubscription.add(s);
    }

    public void clear() {
        this.mCompositeSubscription.unsubscribe();
    }
}
