// Stand-in for the lifecycle library's Kotlin extension (served only for AndroidX): switchMap on a LiveData.
package android.arch.lifecycle

fun <X, Y> LiveData<X>.switchMap(transform: (X) -> LiveData<Y>): LiveData<Y> =
    Transformations.switchMap(this) { transform(it) }
