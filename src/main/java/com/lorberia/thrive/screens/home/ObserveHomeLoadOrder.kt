/*
 * Refreshes the home tabs from each load order's bottom navigation value, and never returns.
 */
package com.lorberia.thrive.screens.home

suspend fun HomeActivity.observeHomeLoadOrder(): Nothing =
    viewModel._homeLoadOrder.collect {
        refreshHomeTabs(it.bottomNav)
    }
