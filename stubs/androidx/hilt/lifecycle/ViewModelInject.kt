// Stand-in for androidx.hilt.lifecycle.ViewModelInject (androidx.hilt:hilt-lifecycle-viewmodel 1.0.0-alpha is not served here).
package androidx.hilt.lifecycle

/**
 * Marks the constructor that Hilt uses to build a ViewModel.
 */
@Target(AnnotationTarget.CONSTRUCTOR)
@Retention(AnnotationRetention.BINARY)
annotation class ViewModelInject
