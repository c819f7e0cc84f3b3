package com.lorberia.thrive.common.ui.content.fragment

import com.lorberia.thrive.ThriveApplication
import com.lorberia.thrive.helpers.Utils
import com.lorberia.thrive.models.content.FlowPath
import org.json.JSONArray
import org.json.JSONObject
import java.util.SortedMap

/**
 * Reads a task's content JSON:
 * {"flow": {"<node>": {"type": "...", "data": {...}, "visible": bool?, "extras": {...}?}, ...},
 *  "paths": [[["<node>", ...], ...], [["<node>", ...], ...]]?}
 * "paths" holds the main flow paths (index 0) and the auxiliary ones (index 1), each a list of
 * node lists; without it the main flow is one path of every node in order and the auxiliary flow
 * is empty. Fragments are made by ContentFragmentFactory from ContentFragmentDataFactory's data.
 */
object ContentFragmentManager {

    private fun flowOf(content: String): JSONObject = JSONObject(content).getJSONObject("flow")

    private fun nodeKeys(flow: JSONObject): List<String> = flow.keys().asSequence().toList()

    /** One fragment per node, keyed by node id, in the order of the JSON; indexes start at 1. */
    fun getFragments(content: String): Map<String, ContentBaseFragment> {
        val flow = flowOf(content)
        val fragments = LinkedHashMap<String, ContentBaseFragment>()
        nodeKeys(flow).forEachIndexed { index, key ->
            val node = flow.getJSONObject(key)
            val type = node.getString("type")
            val data = ContentFragmentDataFactory.createFlowData(type, node.getJSONObject("data"))
            fragments[key] = ContentFragmentFactory.createFragment(index + 1, key, type, data, null)
        }
        return fragments
    }

    fun parseFragments(content: String): Map<String, ContentBaseFragment> = getFragments(content)

    fun createFragments(content: String): Map<String, ContentBaseFragment> = getFragments(content)

    /** Node id to node type. */
    fun getFragmentTags(content: String): Map<String, String> {
        val flow = flowOf(content)
        return nodeKeys(flow).associateWith { flow.getJSONObject(it).getString("type") }
    }

    /** The "extras" object of each node that has one, as a map. */
    fun parseExtras(content: String): Map<String, Any> {
        val flow = flowOf(content)
        val extras = HashMap<String, Any>()
        nodeKeys(flow).forEach { key ->
            flow.getJSONObject(key).optJSONObject("extras")?.let { extra ->
                extras[key] = extra.keys().asSequence().associateWith { extra.get(it) }
            }
        }
        return extras
    }

    /** Index 0: the main flow paths, index 1: the auxiliary ones. */
    fun getFlowPaths(content: String): List<FlowPath> {
        val json = JSONObject(content)
        val paths = json.optJSONArray("paths")
        if (paths == null) {
            return listOf(flowPathOf(listOf(nodeKeys(json.getJSONObject("flow")))), flowPathOf(emptyList()))
        }
        return (0 until 2).map { i ->
            val lists = paths.optJSONArray(i) ?: JSONArray()
            flowPathOf((0 until lists.length()).map { p ->
                val nodes = lists.getJSONArray(p)
                (0 until nodes.length()).map { nodes.getString(it) }
            })
        }
    }

    /** Path ids in nodePathIDMap are 1-based positions in the path list. */
    private fun flowPathOf(nodeLists: List<List<String>>): FlowPath {
        val ids = HashMap<String, Int>()
        nodeLists.forEachIndexed { index, nodes -> nodes.forEach { ids.putIfAbsent(it, index + 1) } }
        return FlowPath(nodeLists.map { FlowPath.Path(it) }, ids)
    }

    /** Nodes that state "visible", with that value; the others are absent. */
    fun getNodeVisibilityMap(content: String): Map<String, Boolean> {
        val flow = flowOf(content)
        return nodeKeys(flow).filter { flow.getJSONObject(it).has("visible") }
            .associateWith { flow.getJSONObject(it).getBoolean("visible") }
    }

    /** Node id to its data's imageId, for nodes that show an image, sorted by node id. */
    fun extractImages(content: String): SortedMap<String, String> =
        extractData(content, "imageId")

    /** Node id to its data's audioUri, for audio nodes, sorted by node id. */
    fun extractAudio(content: String): SortedMap<String, String> =
        extractData(content, "audioUri")

    private fun extractData(content: String, field: String): SortedMap<String, String> {
        val flow = flowOf(content)
        val values = sortedMapOf<String, String>()
        nodeKeys(flow).forEach { key ->
            val value = flow.getJSONObject(key).optJSONObject("data")?.optString(field).orEmpty()
            if (value.isNotBlank()) values[key] = value
        }
        return values
    }

    /** Node id to the address of its image, for images not bundled as drawables. */
    fun getFlowImageUrls(content: String): Map<String, String> {
        val context = ThriveApplication.getAppContext()
        return extractImages(content)
            .filterValues { !Utils.hasDrawableResource(context, it) }
            .mapValues { Utils.buildArticleImageUrl(context, it.value) }
    }

    /**
     * Puts the nodes of [template] into [content]'s flow. A template node takes the data of the
     * content's node with the same id, or for an audio node of the content's first audio node,
     * over its own; so the bundled single-screen audio node plays the task's audio.
     */
    fun updateJsonContent(content: String, template: String): String {
        val json = JSONObject(content)
        val flow = json.getJSONObject("flow")
        val templateFlow = flowOf(template)
        nodeKeys(templateFlow).forEach { key ->
            val node = templateFlow.getJSONObject(key)
            val source = flow.optJSONObject(key) ?: if (node.optString("type") == "audio") {
                nodeKeys(flow).map { flow.getJSONObject(it) }.firstOrNull { it.optString("type") == "audio" }
            } else null
            val data = node.optJSONObject("data") ?: JSONObject()
            source?.optJSONObject("data")?.let { own -> own.keys().forEach { data.put(it, own.get(it)) } }
            node.put("data", data)
            flow.put(key, node)
        }
        return json.toString()
    }
}
