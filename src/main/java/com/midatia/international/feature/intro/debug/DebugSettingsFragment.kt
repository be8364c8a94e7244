/*
 * Shows the current API environment and lets the user switch it. Tapping the environment row shows
 * a restart warning, and continuing opens a single-choice list of ApiEnvironments.configurations.
 * Choosing one saves its buildType, refreshes the row, then ends the process and relaunches the
 * app through ProcessPhoenix.
 */
package com.midatia.international.feature.intro.debug

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.navigation.findNavController
import androidx.navigation.ui.setupWithNavController
import com.midatia.international.library.data.preferences.EnvironmentPreferences
import com.midatia.international.library.data.util.ApiEnvironments
import com.midatia.international.library.ui_components.component.MidatiaListItem
import com.midatia.international.library.ui_components.component.MidatiaToolbar
import com.digicelgroup.topup.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.jakewharton.processphoenix.ProcessPhoenix
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class DebugSettingsFragment : Hilt_DebugSettingsFragment(
    R.layout.fragment_debug_settings
) {
    /**
     * Injected by Hilt; it is both the source of the displayed configuration and the store written
     * on selection.
     */
    @Inject
    lateinit var environmentPreferences: EnvironmentPreferences

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Wires the toolbar's navigation to the nav controller, then sets a fixed title.
        requireView().findViewById<MidatiaToolbar>(R.id.toolbar).run {
            removeDefaultMenu()
            setupWithNavController(findNavController())
            setTitle(R.string.label_debug_settings)
        }

        displayCurrentEnvironment()

        requireView().findViewById<MidatiaListItem>(R.id.apiConfig).setOnClickListener {
            MaterialAlertDialogBuilder(requireContext()).run {
                setTitle(R.string.label_warning)
                setMessage(R.string.label_this_will_cause_the_app_to_restart)
                setPositiveButton(R.string.label_continue) { _, _ ->
                    val configurations = ApiEnvironments.configurations.map { it.name }.toTypedArray()
                    // indexOf yields -1 when the stored configuration is not in the list, which
                    // leaves no item checked.
                    val selectedOption = ApiEnvironments.configurations
                        .indexOf(environmentPreferences.apiConfiguration)
                    MaterialAlertDialogBuilder(requireContext()).run {
                        setTitle(R.string.label_choose_environment)
                        // which indexes the same list the names came from, so the tapped label and
                        // the chosen configuration line up.
                        setSingleChoiceItems(configurations, selectedOption) { dialog, which ->
                            val configuration = ApiEnvironments.configurations[which]
                            // commit writes synchronously, which matters because the process exits
                            // a few lines later and an asynchronous apply could be lost.
                            environmentPreferences.preferences.edit()
                                .putString("API_CONFIG", configuration.buildType)
                                .commit()

                            displayCurrentEnvironment()

                            dialog.dismiss()

                            val launchIntent = requireContext().packageManager
                                .getLaunchIntentForPackage(requireContext().packageName)
                            // Builds an intent that clears the task and starts the app's launcher
                            // activity from scratch.
                            val restartIntent = Intent.makeRestartActivityTask(launchIntent?.component)

                            // Relaunch the app in a fresh process so the new environment is picked up
                            val context = requireContext()
                            val phoenixIntent = Intent(context, ProcessPhoenix::class.java)
                            // Needed because the context is not guaranteed to be an Activity.
                            phoenixIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            // ProcessPhoenix reads this list of intents and starts them in the new
                            // process.
                            phoenixIntent.putParcelableArrayListExtra(
                                "phoenix_restart_intents",
                                arrayListOf(restartIntent)
                            )
                            context.startActivity(phoenixIntent)
                            if (context is Activity) {
                                context.finish()
                            }
                            // Ends the current process so nothing from the old environment carries
                            // over into the relaunch.
                            Runtime.getRuntime().exit(0)
                        }
                        create().show()
                    }
                }
                setNegativeButton(R.string.label_cancel) { dialog, _ ->
                    dialog.dismiss()
                }
                create().show()
            }
        }
    }

    /**
     * Shows the stored configuration's name as the row subtitle; called on view creation and after
     * each selection.
     */
    fun displayCurrentEnvironment() {
        val config = environmentPreferences.apiConfiguration
        requireView().findViewById<MidatiaListItem>(R.id.apiConfig).setSubTitle(config.name)
    }
}
