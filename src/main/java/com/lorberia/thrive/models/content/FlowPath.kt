package com.lorberia.thrive.models.content

import com.squareup.moshi.JsonClass

/**
 * The paths through a content flow: each path lists its nodes (fragment names) in order, and
 * nodePathIDMap gives, for each node, the 1-based number of the path it is on.
 */
@JsonClass(generateAdapter = true)
data class FlowPath(
    var paths: List<Path> = emptyList(),
    var nodePathIDMap: Map<String, Int> = emptyMap()
) {
    @JsonClass(generateAdapter = true)
    data class Path(
        var nodes: List<String> = emptyList()
    )
}
