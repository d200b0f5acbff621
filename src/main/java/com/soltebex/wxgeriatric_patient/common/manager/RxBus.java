/*
 * Process-wide event bus built on an RxJava PublishSubject wrapped in a SerializedSubject, so post
 * can be called from several threads. post pushes any object to the subscribers present at that
 * moment. Subscriptions are kept per class name and released with unregister.
 */
package com.soltebex.wxgeriatric_patient.common.manager;

import java.util.HashMap;

public class RxBus {
    private static volatile RxBus instance;
    private rx.subjects.SerializedSubject<Object, Object> subject = new rx.subjects.SerializedSubject<>(rx.subjects.PublishSubject.create());

    /**
     * 使用单例模式
     */
    public static RxBus getInstance() {
        if (instance == null) {
            synchronized (RxBus.class) {
                if (instance == null) {
                    instance = new RxBus();
                }
            }
        }
        return instance;
    }

    private RxBus() {
    }

    /**
     * 发送事件
     */
    public void post(Object o) {
        // Events are not buffered, so a subscriber added later does not receive earlier posts.
        subject.onNext(o);
    }

    private HashMap<String, rx.subscriptions.CompositeSubscription> subscriptions;

    /**
     * 取消事件绑定，防止内存泄漏
     *
     * @param o 以类名作为key，存取相应类的Subscription。要unregister的事件所在的对象
     */
    public void unregister(Object o) {
        if (subscriptions == null) {
            return;
        }
        // The key is the runtime class name, so two instances of one class share a single entry.
        String key = o.getClass().getName();
        if (!subscriptions.containsKey(key)) {
            return;
        }
        if (subscriptions.get(key) != null) {
            subscriptions.get(key).unsubscribe();
        }
        // The entry is removed even when its value was null.
        subscriptions.remove(key);
    }
}
