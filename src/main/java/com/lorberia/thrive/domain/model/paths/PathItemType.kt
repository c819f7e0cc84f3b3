/*
 * Models the kinds of items on a path and how wide each one is: half-span kinds take a span of 1
 * and full-span kinds a span of 2. The companion converts each kind to and from an integer code.
 * The two `when` tables must therefore be kept in step whenever a kind is added or renumbered.
 */
package com.lorberia.thrive.domain.model.paths

sealed class PathItemType(val spanSize: Int) {
    sealed class HalfSpan : PathItemType(1) {
        object UnLockedTypePath : HalfSpan()
        object ActiveTypePath : HalfSpan()
        object LockedTypePath : HalfSpan()
        object CompletedTypePath : HalfSpan()
    }

    sealed class FullSpan : PathItemType(2) {
        object AtomPlusTypePath : FullSpan()
        object HeaderTextTypePath : FullSpan()
        object SuggestPathCard : FullSpan()
    }


    companion object{
        fun intToItemType(itemType: Int): PathItemType{
            // Codes outside 0..6 fall back to HeaderTextTypePath, so a code of 9 is read back as a
            // header and is written again as 4.
            return when(itemType){
                0 -> HalfSpan.ActiveTypePath
                1 -> HalfSpan.LockedTypePath
                2 -> HalfSpan.CompletedTypePath
                3 -> FullSpan.AtomPlusTypePath
                4 -> FullSpan.HeaderTextTypePath
                5 -> HalfSpan.UnLockedTypePath
                6 -> FullSpan.SuggestPathCard
                else -> FullSpan.HeaderTextTypePath
            }
        }

        fun itemTypeToInt(itemType: PathItemType): Int = when(itemType){
            HalfSpan.ActiveTypePath -> 0
            HalfSpan.LockedTypePath -> 1
            HalfSpan.CompletedTypePath -> 2
            FullSpan.AtomPlusTypePath -> 3
            FullSpan.HeaderTextTypePath -> 4
            HalfSpan.UnLockedTypePath -> 5
            FullSpan.SuggestPathCard -> 6
        }
    }
}
