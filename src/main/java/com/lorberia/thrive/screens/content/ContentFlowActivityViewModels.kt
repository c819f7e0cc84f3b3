package com.lorberia.thrive.screens.content

/** The flow's view model, typed by the caller. */
@Suppress("UNCHECKED_CAST")
internal inline fun <reified VM : ContentFlowViewModel> ContentFlowActivity.getViewModelOf(): VM = viewModel as VM

/** The flow's view model. */
@JvmName("getContentFlowViewModel")
internal fun ContentFlowActivity.getViewModelOf(): ContentFlowViewModel = viewModel
