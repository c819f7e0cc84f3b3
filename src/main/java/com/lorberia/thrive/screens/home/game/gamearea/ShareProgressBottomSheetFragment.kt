/*
 * A bottom sheet that shows an image passed as a Uri under ARG_IMAGE_URI and shares it through the
 * system chooser. onCreate sets the Material 3 bottom-sheet theme, and onCreateDialog makes the
 * sheet open expanded. onCreateView inflates fragment_share_progress, and onViewCreated loads the
 * image and wires the share button. Without that argument the image stays empty and the button
 * does nothing.
 */
package com.lorberia.thrive.screens.home.game.gamearea

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.atom.habit.meditation.mood.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.lorberia.thrive.common.ui.view.RoundedIconButton

class ShareProgressBottomSheetFragment : BottomSheetDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // open the sheet fully expanded
        dialog.setOnShowListener { shownDialog: DialogInterface? ->
            val sheetDialog =
                shownDialog as BottomSheetDialog
            val bottomSheet =
                sheetDialog.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)
            // The state is set in the show listener, once the sheet's container exists, so the
            // sheet opens at full height rather than at its peek height.
            BottomSheetBehavior.from(bottomSheet!!).state =
                BottomSheetBehavior.STATE_EXPANDED
        }
        return dialog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle is called in onCreate, before onCreateDialog builds the dialog, so the theme
        // applies to it.
        setStyle(STYLE_NORMAL, R.style.ThemeOverlay_Material3_BottomSheetDialog)
    }
        override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
        ): View {
            return inflater.inflate(R.layout.fragment_share_progress, container, false)
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The value is null when the fragment has no arguments or no Uri was stored under the key.
        val imageUri = arguments?.getParcelable(ARG_IMAGE_URI) as Uri?

        val ivShare = view.findViewById<ImageView>(R.id.iv_share)
        val shareBtn = view.findViewById<RoundedIconButton>(R.id.btn_share)

        if (imageUri != null) {
            // With both disk and memory caching off, a file rewritten at the same Uri is shown
            // fresh rather than as an older cached image.
            Glide.with(requireContext())
                .load(imageUri)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true).into(ivShare!!)
            shareBtn?.setOnClickListener(View.OnClickListener {
                val shareIntent = Intent(Intent.ACTION_SEND).apply {
                    type = "image/*"
                    putExtra(Intent.EXTRA_STREAM, imageUri)
                    // This flag lets the app the user picks read the content Uri.
                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                }
                startActivity(Intent.createChooser(shareIntent, null))
            })
        }
    }

    companion object {
        /**
         * Callers put the image Uri into the fragment's arguments under this key.
         */
        const val ARG_IMAGE_URI: String = "image_uri"
    }
    }
