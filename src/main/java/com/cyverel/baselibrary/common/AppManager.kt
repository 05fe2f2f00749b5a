/*
 * Keeps activities in the order they were added, so the last one is the top. Finishing one through
 * these methods also drops it from the stack. exitApp clears every stacked activity before
 * finishing the given context as well.
 */
package com.cyverel.baselibrary.common

import android.app.Activity
import android.content.Context
import java.util.Stack

/*
 * The stack of open activities: screens add themselves on create and ask it to finish them.
 * Reached both as AppManager.getInstance() and AppManager.instance.
 */
class AppManager private constructor() {

    private val activityStack = Stack<Activity>()

    companion object {
        @JvmField
        val instance = AppManager()

        @JvmStatic
        fun getInstance() = instance
    }

    fun addActivity(activity: Activity) {
        activityStack.add(activity)
    }

    fun finishActivity(activity: Activity) {
        activityStack.remove(activity)
        activity.finish()
    }

    fun finishActivity(cls: Class<*>) {
        // filter builds a new list first, so finishActivity can remove from the stack without
        // disturbing the loop. Only the exact class matches, not its subclasses.
        activityStack.filter { it.javaClass == cls }.forEach { finishActivity(it) }
    }

    fun finishAllActivity() {
        for (activity in activityStack.toList()) {
            activity.finish()
        }
        activityStack.clear()
    }

    fun currentActivity(): String {
        // An empty stack gives "" rather than throwing from lastElement.
        return if (activityStack.isEmpty()) "" else activityStack.lastElement().javaClass.name
    }

    fun exitApp(context: Context) {
        finishAllActivity()
        (context as? Activity)?.finish()
    }
}
