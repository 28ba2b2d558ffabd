package galbedex.lib.ui

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.ViewModel

/**
 * A view model that BaseBindingActivity adds as an observer of its lifecycle.
 */
open class BaseViewModel : ViewModel(), DefaultLifecycleObserver
