/*
 * Shows a flow's actions in a RecyclerView, each as either a labelled RoundedIconButton or a tap
 * hint, and passes taps on to the ActionEventListener. getItemViewType picks the row kind from
 * isTapToNavigate, onCreateViewHolder inflates the matching layout and onBindViewHolder sets up
 * the click handlers. A button click goes to navigationCallback first and reaches the listener
 * only if the button is not INACTIVE afterwards. The RecyclerView is kept from attach to detach so
 * findLastButton can look up the last button's view.
 */
package com.lorberia.thrive.common.ui.content.adapter

import android.content.ContextWrapper
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.atom.habit.meditation.mood.R
import com.lorberia.thrive.common.ui.content.fragment.ContentBaseFragment
import com.lorberia.thrive.common.ui.view.RoundedIconButton
import com.lorberia.thrive.models.content.Flow
import com.lorberia.thrive.screens.ritualsetup.RitualFlowActivity
import timber.log.Timber

class ContentActionsAdapter(
        private val listener: ContentBaseFragment.ActionEventListener?,
        private val actions: List<Flow.Action>?,
        private val readOnly: Boolean,
        private val showTapHint: Boolean
) : RecyclerView.Adapter<ContentActionsAdapter.ContentViewHolder>() {

    var isEnabled: Boolean = false
    var navigationCallback: NavigationCallback? = null
    var recyclerView: RecyclerView? = null
    /**
     * When null, bind leaves each button's state as it is; true or false sets ACTIVE or INACTIVE
     * on every bind.
     */
    var buttonsActive: Boolean? = null

    // view types: 1 = action button, 2 = tap hint
    override fun getItemViewType(position: Int): Int {
        // onCreateViewHolder inflates the button layout only for type 1 and the tap layout for any
        // other type. A null actions list gives getItemCount 0, so no position is asked for.
        return if (actions!![position].isTapToNavigate) {
            2
        } else {
            1
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Kept so findLastButton can reach child views; set back to null on detach.
        this.recyclerView = recyclerView
    }

    override fun onBindViewHolder(holder: ContentViewHolder, position: Int) {
        val action = actions!![position]
        if (action.isTapToNavigate) {
            // The cast holds because onCreateViewHolder built this holder from the type that
            // getItemViewType returned for the same action.
            holder as ActionTapViewHolder
            holder.tapHint.text =
                    holder.tapHint.context.resources.getString(
                            R.string.tap_on_right_side)
            holder.tapHint.visibility = if (showTapHint) View.VISIBLE else View.GONE
            // In read-only mode no click listener is installed. The second argument of onActionTap
            // is true for hint taps and false for button taps.
            if (!readOnly) {
                holder.tapHint.setOnClickListener {
                    listener?.onActionTap(action, true)
                }
            }
        } else {
            holder as ActionButtonViewHolder
            buttonsActive?.let {
                holder.button.setButtonState(
                        if (it) RoundedIconButton.ButtonState.ACTIVE else RoundedIconButton.ButtonState.INACTIVE)
            }
            holder.button.setButtonLabel(action.label)
            holder.button.setOnClickListener {
                // The contextual text inputs see the click first; an INACTIVE button (required
                // inputs still empty) does not move the flow on.
                navigationCallback?.onButtonClicked(holder.button)
                if (holder.button.buttonState != RoundedIconButton.ButtonState.INACTIVE) listener?.onActionTap(action, false)
            }
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ContentViewHolder {
        val holder: ContentViewHolder
        if (viewType == 1) {
            val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_content_action, viewGroup, false)
            holder = ActionButtonViewHolder(view)
        } else {
            val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_content_action_tap, viewGroup, false)
            holder = ActionTapViewHolder(view)
        }
        return holder
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        this.recyclerView = null
    }

    override fun getItemCount(): Int {
        return actions?.size ?: 0
    }

    /**
     * Takes the position of the last action that is not tap-to-navigate and returns btn_action
     * from the RecyclerView child at that index. getChildAt indexes attached child views, not
     * adapter positions, so the two match only while the list starts at position 0. For actions
     * [button, button, tap] it looks at child 1. The result is null for a null list, a list with
     * no buttons, no attached RecyclerView or a missing child.
     */
    fun findLastButton(): RoundedIconButton? {
        actions?.indexOfLast { !it.isTapToNavigate }?.also { position ->
            if (position == -1)
                return null
            Timber.d("Position $position")
            try {
                recyclerView?.getChildAt(position)?.also {
                    return it.findViewById(R.id.btn_action)
                }
            } catch (ex: Exception) {
                // Any exception is printed and the method falls through to return null.
                ex.printStackTrace()
            }
        }
        return null
    }

    /**
     * Common base type, so one adapter can hold both the button and the tap-hint holders.
     */
    open inner class ContentViewHolder(view: View) : RecyclerView.ViewHolder(view)

    inner class ActionButtonViewHolder(view: View) : ContentViewHolder(view) {
        val button: RoundedIconButton = view.findViewById(R.id.btn_action)

        init {
            // Walks down the ContextWrapper chain through baseContext until it reaches a
            // RitualFlowActivity or a context that is not a wrapper.
            var context = button.context
            while (context is ContextWrapper && context !is RitualFlowActivity) {
                context = context.baseContext
            }
            if (context is RitualFlowActivity) {
                //this is a Ritual Flow
                button.setBackground(R.drawable.background_rounded_dialog_button_filled)
                // When textColorPrimaryInverse resolves to a raw colour, resourceId is 0 and data
                // holds the colour itself; otherwise the colour resource is looked up.
                val typedValue = TypedValue()
                button.context.theme.resolveAttribute(android.R.attr.textColorPrimaryInverse, typedValue, true)
                val textOnFilledBg = if (typedValue.resourceId == 0) typedValue.data
                        else ContextCompat.getColor(button.context, typedValue.resourceId)
                button.setButtonLabelColor(textOnFilledBg)
            }
        }
    }

    inner class ActionTapViewHolder(view: View) : ContentViewHolder(view) {
        val tapHint: TextView = view.findViewById(R.id.tv_tap_anywhere)
    }

    /**
     * Gets the clicked button before the state check, so any state it gives the button decides
     * whether onActionTap follows.
     */
    interface NavigationCallback {
        fun onButtonClicked(button: RoundedIconButton?)
    }

    companion object
}
