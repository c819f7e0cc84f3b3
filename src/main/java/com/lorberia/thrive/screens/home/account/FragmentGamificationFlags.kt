/*
 * Shows a Compose screen with a back header and two switches that turn the sunshine boost and tree
 * grown pop-up flags on or off. The current flags are read from SharedPrefManager into Compose
 * state when the content is first composed. Each switch change copies that state with one field
 * replaced, stores the copy back so the screen redraws, and saves the whole flags object.
 * SettingsRow lays out one label and switch, and onResume asks the hosting HomeActivity to refresh
 * its tabs.
 */
package com.lorberia.thrive.screens.home.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.atom.habit.meditation.mood.R
import com.lorberia.thrive.common.BaseViewBindingFragment
import com.lorberia.thrive.common.ui.compose.color.resolveThemeColor
import com.lorberia.thrive.common.ui.compose.text.TextSize
import com.lorberia.thrive.common.ui.compose.text.buildTextStyle
import com.lorberia.thrive.common.ui.compose.views.AtomSwitch
import com.lorberia.thrive.common.ui.compose.views.BasicHeader
import com.lorberia.thrive.databinding.FragmentGamificationFlagsBinding
import com.lorberia.thrive.screens.home.HomeActivity
import com.lorberia.thrive.store.SharedPrefManager

class FragmentGamificationFlags : BaseViewBindingFragment<FragmentGamificationFlagsBinding>() {
    override fun onViewBound(bundle: Bundle?, binding: FragmentGamificationFlagsBinding) {
        binding.rootComposeView.setContent {
            // remember keeps the flags loaded once for this composition, so later reads come from
            // this state rather than from SharedPrefManager; because of the delegate, each
            // assignment triggers recomposition of the switches.
            var flags by remember { mutableStateOf(SharedPrefManager.instance.gamificationFlags) }
            Surface(
                modifier = Modifier.fillMaxSize(),
                color = resolveThemeColor(android.R.attr.colorBackground)
            ) {
                Column(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                        // The header icon pops this fragment off the parent back stack, returning
                        // to the previous screen.
                        BasicHeader(
                            headerTitleText = stringResource(id = R.string.header_gamification_flags),
                            onHeaderIconClick = {
                                parentFragmentManager.popBackStack()
                            }
                        )
                        Spacer(modifier = Modifier.height(16.dp))
                        LazyColumn(modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 12.dp)) {
                            item {
                                // The toggle replaces the state first and then saves it, so the
                                // saved object keeps the other flag unchanged; for example, with
                                // both flags true, turning this switch off saves sunshineDialog
                                // false and treeDialog true.
                                SettingsRow(
                                    text = "Show sunshine boost pop-up",
                                    checked = flags.sunshineDialog,
                                    onToggle = {
                                        flags = flags.copy(sunshineDialog = it)
                                        SharedPrefManager.instance.saveGamificationFlags(flags)
                                    }
                                )
                            }
                            // spacing between the two rows
                            item {
                                Spacer(modifier = Modifier.height(16.dp))
                            }
                            item {
                                // Both rows read and write the one flags state, so turning this
                                // switch does not overwrite the latest value set by the row above.
                                SettingsRow(
                                    text = "Show tree grown pop-up",
                                    checked = flags.treeDialog,
                                    onToggle = {
                                        flags = flags.copy(treeDialog = it)
                                        SharedPrefManager.instance.saveGamificationFlags(flags)
                                    }
                                )
                            }
                        }
                    }
                }
            }
        }

        /**
         * Draws a full-width row with the label at the start and the switch at the end, vertically
         * centred; the switch shows the checked value and passes each new value to onToggle,
         * leaving state and saving to the caller.
         */
        @Composable
        fun SettingsRow(
            text: String,
            checked: Boolean,
            onToggle: (Boolean) -> Unit
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 12.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(text = text, style = buildTextStyle(size = TextSize.LARGE))
                AtomSwitch(
                    enabled = checked,
                    onCheckedChanged = onToggle
                )
            }
        }

    override fun onResume() {
        // The cast requires the fragment to be hosted by HomeActivity; any other host activity
        // throws a ClassCastException here on every resume.
        super.onResume()
        (requireActivity() as HomeActivity).refreshHomeTabs(false)
    }
    /**
     * Supplies the generated binding's inflate function to the base class.
     */
    override val inflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentGamificationFlagsBinding get() =
        FragmentGamificationFlagsBinding::inflate

    /**
     * Reports the compose view as the fragment's only root view to the base class.
     */
    override fun getRootViews() = listOf(binding.rootComposeView)

    companion object
}
