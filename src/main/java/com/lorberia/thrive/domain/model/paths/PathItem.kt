package com.lorberia.thrive.domain.model.paths

/**
 * One row of the paths list; its type decides the view holder and the span it takes.
 */
sealed class PathItem(val type: PathItemType) {
    data class HeaderItem(val text: String) : PathItem(PathItemType.FullSpan.HeaderTextTypePath)

    data class SwitchItem(val data: JourneyPaths, val itemType: PathItemType) : PathItem(itemType)

    class AtomPlusItem : PathItem(PathItemType.FullSpan.AtomPlusTypePath)

    object SuggestPathCard : PathItem(PathItemType.FullSpan.SuggestPathCard)
}
