package com.lorberia.thrive.screens.home

suspend fun HomeActivity.observeHomeLoadOrder() =
    viewModelOf().homeLoadOrderFlow.collect {
        refreshHomeTabs(it.bottomNav)
    }
