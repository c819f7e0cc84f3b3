/*
 * Lets the user add or change their display name, which is kept in SharedPrefManager and, once
 * UserStore has delivered a user, also sent to UserStore. bindViewModel hides the home tabs,
 * registers a listener that keeps a copy of the current user, picks the title and prefill from the
 * stored name, and watches the text field to keep saveEnabled and the save button in step. Saving
 * writes the trimmed name and then leaves through the back dispatcher, which this fragment routes
 * to the back arrow. The listener is removed in onDestroyView.
 */
package com.lorberia.thrive.screens.home.account

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import com.atom.habit.meditation.mood.R
import com.lorberia.thrive.common.VMBaseViewBindingFragment
import com.lorberia.thrive.databinding.FragmentEditNameBinding
import com.lorberia.thrive.models.User
import com.lorberia.thrive.screens.home.HomeActivity
import com.lorberia.thrive.screens.home.HomeViewModel
import com.lorberia.thrive.store.SharedPrefManager
import com.lorberia.thrive.store.user.UserStore

class FragmentEditName : VMBaseViewBindingFragment<HomeViewModel, FragmentEditNameBinding>() {

    private var prefManager: SharedPrefManager? = null
    private var userStore: UserStore? = null
    private var currentUser: User? = null
    /**
     * Save clicks check this flag, not the button's own state, before doing anything.
     */
    private var saveEnabled : Boolean = false
    /**
     * Kept as a field so that removeListener in onDestroyView gets the same lambda instance that
     * addListener got; a new lambda would not match it.
     */
    private val userListener: (User?) -> Unit = { currentUser = it?.copyMap() }

    companion object {}

    override fun getViewModelClass(): Class<HomeViewModel> = HomeViewModel::class.java

    /** Home's own view model: this screen is only shown inside HomeActivity. */
    override fun shouldShareActivityViewModel() = true

    override val inflater: Function3<LayoutInflater, ViewGroup?, Boolean, FragmentEditNameBinding>
        get() = FragmentEditNameBinding::inflate

    override fun bindViewModel(
        savedInstanceState: Bundle?,
        viewModel: HomeViewModel,
        binding: FragmentEditNameBinding
    ) {

        (requireActivity() as HomeActivity).apply {
            refreshHomeTabs(false)
        }

        prefManager = SharedPrefManager.instance

        userStore = UserStore.getInstance()



        userStore?.addListener(userListener)
        // Starts disabled even when a name is prefilled. setText at the prefill runs before the
        // watcher is attached, so an unchanged name can never be saved.
        setSaveButtonEnabled(false)

        binding.ivBackButton.setOnClickListener {
            UiUtils.hideKeyboard(binding.etName)
            requireActivity().onBackPressed()
        }

        if (prefManager!!.userName.isEmpty()) {
            binding.tvEditNameTitle.text = resources.getString(R.string.title_activity_add_name)
        } else {
            binding.tvEditNameTitle.text = resources.getString(R.string.title_activity_edit_name)

            binding.etName.setText(prefManager!!.userName)
        }
        // Puts the caret after the last character; for an empty field that is position 0.
        binding.etName.setSelection(binding.etName.text.length)
        binding.etName.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // Saving is allowed only for a changed name that is not blank
                if (   prefManager!!.userName != s.toString()
                    &&   (s.toString().trim { it <= ' ' }.isNotEmpty())) {
                    setSaveButtonEnabled(true)
                }
                else{
                    setSaveButtonEnabled(false)
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

        })

        binding.btnEditNameSave.apply {
            setOnClickListener {
                if (saveEnabled) {
                    var name = binding.etName.getText().toString().trim { it <= ' ' }
                    if (name.isNotEmpty()) {
                        prefManager!!.setUserName(name)

                        // Without a user from the listener, the name is only saved locally.
                        if (currentUser != null) {
                            val userInput = User(name = name)
                            // Builds a User from the name alone, then copies in the current user's
                            // id so the update targets that record.
                            userStore?.updateUser(userInput.copy(id = currentUser!!.id))
                        }
                        UiUtils.hideKeyboard(binding.etName)
                        // This callback is still enabled, so the press reaches
                        // handleOnBackPressed, which clicks the back arrow and lets the second
                        // press fall through to the default back handling.
                        requireActivity().onBackPressedDispatcher.onBackPressed()
                    }
                } else {
                    // Keeps the disabled state in force if a click still arrives.
                    setSaveButtonEnabled(false)
                }
            }
        }
    }

    /**
     * The only place saveEnabled changes, so the flag, the button's look and its focusability
     * always agree.
     */
    private fun setSaveButtonEnabled(isEnabled: Boolean) {
        saveEnabled = isEnabled
        binding.btnEditNameSave.apply {
            setButtonEnable(isEnabled)
            isFocusable = isEnabled
        }
    }

    override fun onDestroyView() {
        userStore?.removeListener(userListener)
        super.onDestroyView()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Bound to this fragment's lifecycle, so the callback goes away with it. Disabling it
        // first matters: the back arrow calls onBackPressed, which would otherwise dispatch back
        // into this same handler without end.
        requireActivity().onBackPressedDispatcher.addCallback(this, object: OnBackPressedCallback(true){
            override fun handleOnBackPressed() {
                isEnabled = false
                binding.ivBackButton.performClick()
                isEnabled = true
            }

        })
    }
}
