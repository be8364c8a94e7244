/*
 * Shows a full-height bottom sheet that asks the user to allow notifications. A permission
 * launcher is registered in onAttach and cleared in onDetach. Its result callback dismisses the
 * sheet when permission is granted and has no denial action. onViewCreated locks the sheet
 * expanded, makes it non-cancelable, and wires the close, yes and maybe-later buttons to listeners
 * that receive this fragment.
 */
package com.midatia.international.feature.home.notifications

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.viewModels

import com.midatia.international.library.ui_components.applyLinearGradient
import com.digicelgroup.topup.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.button.MaterialButton
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class NotificationsConsentDialogFragment : Hilt_NotificationsConsentDialogFragment() {

    /**
     * Hilt fills this during super.onAttach, which is why registration in onAttach follows the
     * super call.
     */
    @Inject
    lateinit var notificationPermissionService: NotificationPermissionService
    /**
     * Null outside the attach-to-detach window, so callers must check for null before launching.
     */
    var notificationPermissionLauncher: ActivityResultLauncher<String>? = null
    /**
     * Created lazily on first access and scoped to this fragment.
     */
    val viewModel: NotificationsConsentViewModel by viewModels()

    override fun getTheme(): Int {
        return R.style.TransparentBottomSheetDialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the dialog fragment attaches the view itself.
        return inflater.inflate(R.layout.fragment_notifications_consent, container, false)
    }

    override fun onDetach() {
        super.onDetach()
        notificationPermissionLauncher = null
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Activity result registration must happen before the fragment is created, and onAttach
        // meets that requirement.
        notificationPermissionLauncher = registerForActivityResult(
            ActivityResultContracts.RequestPermission(),
            NotificationPermissionResultCallback(
                service = notificationPermissionService,
                onGranted = { this.dismiss() },
                onDenied = null
            )
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // requireDialog throws if no dialog exists, and the cast expects the base class to create
        // a BottomSheetDialog.
        val behavior = (requireDialog() as BottomSheetDialog).behavior
        // Opened fully expanded. skipCollapsed and the drag lock keep it from settling at a
        // partial height or being swiped away.
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        behavior.skipCollapsed = true
        behavior.isDraggable = false


        view.findViewById<TextView>(R.id.notificationsConsentTitle).applyLinearGradient()

        // Together with isCancelable = false, this stops outside taps and back presses from
        // closing the sheet, so it closes only through code such as the listeners or the
        // permission result.
        requireDialog().setCanceledOnTouchOutside(false)
        isCancelable = false

        requireView().findViewById<ImageButton>(R.id.ctaNotificationsConsentClose)
            .setOnClickListener(NotificationsConsentDismissClickListener(this))

        requireView().findViewById<AppCompatButton>(R.id.ctaNotificationsConsentYes)
            .setOnClickListener(NotificationsConsentPermissionClickListener(this))

        requireView().findViewById<MaterialButton>(R.id.ctaNotificationsConsentMaybeLater)
            .setOnClickListener(NotificationsConsentDeclineClickListener(this))
    }
}
