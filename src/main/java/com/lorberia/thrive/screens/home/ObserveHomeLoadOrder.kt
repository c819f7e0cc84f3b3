package com.lorberia.thrive.screens.home

suspend fun HomeActivity.observeHomeLoadOrder() =
    viewModel._homeLoadOrder.collect {
        refreshHomeTabs(it.bottomNav)
    }
