package unnamed

import android.arch.lifecycle.LiveData

/** A LiveData that holds null: what a request maps to before it asks for anything. */
class AbsentLiveData<T> private constructor() : LiveData<T>() {
    init {
        // The null is posted, so observers get it on the main thread once they are active.
        postValue(null)
    }

    companion object {
        @JvmStatic
        fun <T> create(): LiveData<T> = AbsentLiveData()
    }
}
