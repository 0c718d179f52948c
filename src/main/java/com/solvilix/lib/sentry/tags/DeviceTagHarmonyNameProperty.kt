/*
 * Exposes DeviceTagHolder's mHarmonyName as a mutable property reference, where get and set read
 * and write that field on the bound receiver through casts.
 */
package com.solvilix.lib.sentry.tags

import kotlin.jvm.internal.MutablePropertyReference0Impl

private class DeviceTagHarmonyNameProperty(receiver: DeviceTagHolder) :
    MutablePropertyReference0Impl(receiver, DeviceTagHolder::class.java, "mHarmonyName", "getMHarmonyName()Ljava/lang/String;", 0) {

    override fun set(value: Any?) {
        (this.receiver as DeviceTagHolder).mHarmonyName = value as String?
    }

    override fun get(): Any? {
        return (this.receiver as DeviceTagHolder).mHarmonyName
    }
}
