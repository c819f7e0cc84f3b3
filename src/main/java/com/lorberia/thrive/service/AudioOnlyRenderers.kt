/*
 * Supplies a renderers factory whose video step adds nothing, so a player built from it gets only
 * the renderers that the parent factory builds for other track types.
 */
package com.lorberia.thrive.service

import android.content.Context
import android.os.Handler

import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.Renderer
import com.google.android.exoplayer2.mediacodec.MediaCodecSelector
import com.google.android.exoplayer2.video.VideoRendererEventListener

/**
 * Renderers factory that builds no video renderers, so the player
 * only renders audio.
 */
class AudioOnlyRenderers(context: Context) :
    DefaultRenderersFactory(context) {
    /**
     * Leaves out unchanged and ignores every parameter, so video tracks find no renderer while the
     * parent still adds the other renderer kinds.
     */
    override fun buildVideoRenderers(
        context: Context,
        extensionRendererMode: Int,
        mediaCodecSelector: MediaCodecSelector,
        enableDecoderFallback: Boolean,
        eventHandler: Handler,
        eventListener: VideoRendererEventListener,
        allowedVideoJoiningTimeMs: Long,
        out: ArrayList<Renderer>,
    ) {
        /* No op */
    }
}
