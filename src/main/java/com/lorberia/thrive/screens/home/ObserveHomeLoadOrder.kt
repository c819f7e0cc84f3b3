package com.lorberia.thrive.screens.home

suspend fun HomeActivity.observeHomeLoadOrder() =
    viewModel.homeLoadOrderFlow.collect {
        refreshHomeTabs(it.bottomNav)
    }
