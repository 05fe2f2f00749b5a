/*
 * Helpers to run Observables with a BaseSubscriber and to chain click listeners.
 */
package com.cyverel.baselibrary.ext

import android.view.View
import com.cyverel.baselibrary.rx.BaseSubscriber
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

fun <T> Observable<T>.execute(subscriber : BaseSubscriber<T>){
    // Work subscribes on io and results arrive on the main thread.
    observeOn(AndroidSchedulers.mainThread())
    .subscribeOn(Schedulers.io())
    .subscribe(subscriber)
}

//点击事件扩展，返回View本身
fun View.onClick(method:()->Unit):View{
    setOnClickListener {
        method.invoke()
    }
    return this
}

/**
 * Renamed for the JVM: the extension above compiles to this same static signature.
 */
@JvmName("executeOn")
fun <T> execute(observable: Observable<T>, subscriber: BaseSubscriber<T>) {
    observable.execute(subscriber)
}
