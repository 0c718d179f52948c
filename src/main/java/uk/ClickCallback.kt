package uk

/**
 * What a dialog button does when tapped; Java passes a lambda, Kotlin calls it like a function.
 */
fun interface ClickCallback<T> {
    operator fun invoke(): T
}
