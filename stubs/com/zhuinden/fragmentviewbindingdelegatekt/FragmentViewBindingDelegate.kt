// Stand-in for fragmentviewbindingdelegate-kt (com.github.Zhuinden:fragmentviewbindingdelegate-kt), not the real
// library: a Fragment property delegate that makes the view binding on first read and drops it when the
// fragment's view is destroyed.
package com.zhuinden.fragmentviewbindingdelegatekt

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class FragmentViewBindingDelegate<T : ViewBinding>(
    val fragment: Fragment,
    private val create: (Fragment) -> T,
) : ReadOnlyProperty<Fragment, T> {
    private var binding: T? = null

    init {
        fragment.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {
                fragment.viewLifecycleOwnerLiveData.observe(fragment) { viewOwner ->
                    viewOwner?.lifecycle?.addObserver(object : DefaultLifecycleObserver {
                        override fun onDestroy(owner: LifecycleOwner) {
                            binding = null
                        }
                    })
                }
            }
        })
    }

    override fun getValue(thisRef: Fragment, property: KProperty<*>): T =
        binding ?: create(fragment).also { binding = it }
}

/** Binds the fragment's view (read after onCreateView). */
fun <T : ViewBinding> Fragment.viewBinding(viewBindingFactory: (View) -> T): FragmentViewBindingDelegate<T> =
    FragmentViewBindingDelegate(this) { viewBindingFactory(it.requireView()) }

/** Inflates the binding with the fragment's layout inflater (so it may be read inside onCreateView). */
fun <T : ViewBinding> Fragment.viewBinding(inflate: (LayoutInflater, ViewGroup?, Boolean) -> T): FragmentViewBindingDelegate<T> =
    FragmentViewBindingDelegate(this) { inflate(it.layoutInflater, null, false) }
