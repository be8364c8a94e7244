/*
 * Loads the user's profile and a country list, fills an editable form from them, and sends the
 * edited fields and any new picture back for saving. The fragment never changes data itself: it
 * dispatches UserProfileAction values to the view model and reacts to three observed streams,
 * where state fills the form and avatar, effects show field errors, alerts and navigation, and
 * loading toggles the progress views. A new picture comes from the gallery or camera launchers,
 * which set profileImageUri before PrepareNewPicture is dispatched. selectedCountry and
 * currentUserProfile carry server data into the save, so saving has no effect until a ProfileData
 * state has arrived.
 */
package com.midatia.international.feature.user.profile

import android.Manifest
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.FileProvider
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.ui.setupWithNavController

import coil.load

import com.midatia.international.library.core.extension.observe
import com.midatia.international.library.core.base.DefaultLoading
import com.midatia.international.library.core.base.Effect
import com.midatia.international.library.core.base.Loading
import com.midatia.international.library.core.base.State
import com.midatia.international.library.data.model.UserProfile
import com.midatia.international.library.data.model.countries.ProfileCountry
import com.midatia.international.library.navigation.navigateBack
import com.midatia.international.library.ui_components.component.MidatiaProgressRetry
import com.midatia.international.library.ui_components.component.MidatiaToolbar
import com.midatia.international.library.ui_components.extension.clearErrorOnTextChange
import com.midatia.international.library.ui_components.focusAndShowKeyboard
import com.midatia.international.library.ui_components.extension.setSelectionLastPosition
import com.midatia.international.library.ui_components.extension.text
import com.midatia.international.library.ui_components.showAlertError
import com.midatia.international.library.ui_components.showAlertInfo
import com.midatia.international.feature.user.format
import com.midatia.international.feature.user.removeDuplicateWhiteSpaces
import com.midatia.international.feature.user.toDate
import com.midatia.international.feature.user.toInitials
import com.digicelgroup.topup.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.santalu.maskara.widget.MaskEditText

import dagger.hilt.android.AndroidEntryPoint

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@AndroidEntryPoint
class UserProfileFragment : Hilt_UserProfileFragment(R.layout.fragment_user_profile) {

    /**
     * viewModels() scopes the view model to this fragment, so the same instance backs all three
     * observed streams and outlives configuration changes.
     */
    private val viewModel: UserProfileViewModel by viewModels()

    /**
     * Overwritten on every ProfileData state with the server's country and on every pick from the
     * country dropdown; validateData reads only its two-letter code.
     */
    var selectedCountry: ProfileCountry? = null
    /**
     * First assigned in the ProfileData branch of updateState; validateData checks isInitialized
     * before reading it.
     */
    private lateinit var currentUserProfile: UserProfile

    // Launcher para tomar fotos
    private val cameraLauncher =
        registerForActivityResult(ActivityResultContracts.TakePicture()) { isSuccess: Boolean ->
            if (isSuccess) {
                // profileImageUri already points at the file the camera wrote to, because
                // setupCameraLauncher set it before launching.
                prepareNewPicture()
            } else {
                // On cancel or failure the Uri saved before launch is restored, so an empty temp
                // file never replaces a picture chosen earlier.
                profileImageUri = previousImageUri
            }
        }

    /**
     * Holds profileImageUri as it was just before a camera launch; it is read only when the
     * capture fails.
     */
    private var previousImageUri: Uri? = null

    //Launcher para obtener resultado de permisos de camara
    val cameraPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            when {
                // The camera is started only once permission is granted. If the permission is
                // already held, the callback reports true without showing a dialog.
                isGranted -> setupCameraLauncher()
                else -> showAlertError(R.string.label_camera_permission_denied)
            }
        }

    // Launcher para manejar el resultado de elegir imagen desde la galería
    val pickImageLauncher =
        registerForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
            uri?.let {
                // The callback gets null when the user leaves the picker without choosing, and
                // then nothing changes.
                profileImageUri = it
                prepareNewPicture()
            }
        }

    /**
     * Assigned only by the gallery pick or camera flow. It stays set after a picture is chosen,
     * so every later save sends it again with the profile.
     */
    var profileImageUri: Uri? = null

    /**
     * Se liberan los launchers de camara y galeria al destruir el fragmento
     */
    override fun onDestroy() {
        super.onDestroy()
        // After unregister these launchers can no longer be launched.
        cameraLauncher.unregister()
        pickImageLauncher.unregister()
    }

    /**
     * Se realizan todas las configuraciones para que la vista funcione de forma correcta
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val toolbar: MidatiaToolbar = requireView().findViewById(R.id.toolbar)
        // setupWithNavController sets the toolbar title from the current destination's label, so
        // the setTitle call after it determines the title shown.
        toolbar.setupWithNavController(findNavController())
        toolbar.setTitle(R.string.label_profile)

        // Each stream is observed against viewLifecycleOwner, the lifecycle of the view that every
        // handler looks up with requireView().
        observe(viewLifecycleOwner, viewModel.state, ::updateState)
        observe(viewLifecycleOwner, viewModel.effect, ::updateEffect)
        observe(viewLifecycleOwner, viewModel.loading, ::updateLoading)

        requireView().findViewById<MidatiaProgressRetry>(R.id.progressRetry)
            .setOnRetryClickListener {
                // Retry only dispatches FetchProfile again, not Init; the error itself is shown by
                // the Error.Generic branch of updateState.
                requireView().findViewById<MidatiaProgressRetry>(R.id.progressRetry).hideRetry()
                // Reintentar llamar al perfil de usuario
                viewModel.processAction(UserProfileAction.FetchProfile)
            }

        // Boton para cambiar la imagen de perfil
        requireView().findViewById<LinearLayout>(R.id.changePictureContainer).setOnClickListener {
            // The item order must match the indexes in the when below: position 0 opens the
            // gallery and position 1 starts the camera flow.
            val rateButtons = arrayOf(
                requireContext().getString(R.string.label_add_photo),
                requireContext().getString(R.string.label_take_photo)
            )

            // Crea y muestra el diálogo
            MaterialAlertDialogBuilder(requireContext())
                .setTitle(requireContext().getString(R.string.label_picture_update))
                .setItems(rateButtons) { _, which ->
                    when (which) {
                        0 -> pickImageLauncher.launch("image/*")  // Abre el selector de imágenes de la galería
                        // Permission is requested on every camera choice; setupCameraLauncher runs
                        // from the permission callback, not from here.
                        1 -> cameraPermissionLauncher.launch(Manifest.permission.CAMERA)
                    }
                }
                .show()
        }

        // Boton para guardar los datos del perfil
        requireView().findViewById<AppCompatButton>(R.id.buttonSave).setOnClickListener {
            // validateData is a suspend function, so it runs in the fragment's lifecycleScope and
            // is cancelled if the fragment is destroyed.
            lifecycleScope.launch { validateData() }
        }

        // Limpiar errores en los campos cuando se escribe algo
        requireView().findViewById<TextInputLayout>(R.id.textInputFirstName).clearErrorOnTextChange()
        requireView().findViewById<TextInputLayout>(R.id.textInputLastName).clearErrorOnTextChange()
        requireView().findViewById<TextInputLayout>(R.id.textInputEmail).clearErrorOnTextChange()
        requireView().findViewById<TextInputLayout>(R.id.textInputCountry).clearErrorOnTextChange()
        requireView().findViewById<TextInputLayout>(R.id.textInputState).clearErrorOnTextChange()
        requireView().findViewById<TextInputLayout>(R.id.textInputCity).clearErrorOnTextChange()
        requireView().findViewById<TextInputLayout>(R.id.textInputDateOfBirth).clearErrorOnTextChange()

        // On every view creation, the retry state is cleared and FetchProfile is dispatched before
        // Init. A recreated view therefore asks for the profile again.
        requireView().findViewById<MidatiaProgressRetry>(R.id.progressRetry).hideRetry()
        viewModel.processAction(UserProfileAction.FetchProfile)
        viewModel.processAction(UserProfileAction.Init)
    }

    /**
     * Se crea el archivo temporal para la foto y se lanza la camara
     */
    fun setupCameraLauncher() {
        // Locale.US keeps the timestamp digits ASCII on any device locale; createTempFile also
        // appends its own unique part, so two shots in the same second still get different files.
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())
        // The app-specific pictures directory needs no storage permission. It is null when shared
        // storage is unavailable, and createTempFile then uses the default temp directory.
        val storageDir = requireContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        val imageFile: File? = File.createTempFile("JPEG_${timeStamp}_", ".jpg", storageDir)
        // Saved before profileImageUri is overwritten, so the cameraLauncher callback can restore
        // it if no picture is taken.
        previousImageUri = profileImageUri
        profileImageUri = if (imageFile != null && imageFile.exists()) {
            // The camera app cannot write to a file path, so it receives a content Uri. The
            // authority must match the FileProvider declared for this package with the
            // ".fileprovider" suffix.
            FileProvider.getUriForFile(
                requireContext(),
                "${requireContext().packageName}.fileprovider",
                imageFile
            )
        } else {
            null
        }
        // TakePicture writes the full-size image to the given Uri and reports only a success flag
        // to cameraLauncher.
        cameraLauncher.launch(profileImageUri)
    }

    /**
     * Cuando la foto se tomo de forma correcta se procede y se prepara para su posterior envio al servicio
     */
    fun prepareNewPicture() = profileImageUri?.let { uri ->
        viewModel.processAction(UserProfileAction.PrepareNewPicture(uri))
    } ?: showAlertError(R.string.label_something_went_wrong)

    /**
     * Se recogen los datos del formulario y se solicita la actualizacion del perfil
     */
    suspend fun validateData() {
        if (!::currentUserProfile.isInitialized) return
        // Each text field is read from its layout and passed through removeDuplicateWhiteSpaces.
        // No checks happen here; problems come back as the FieldValidation effects handled in
        // updateEffect.
        val firstName =
            requireView().findViewById<TextInputLayout>(R.id.textInputFirstName).text().removeDuplicateWhiteSpaces()
        val lastName = requireView().findViewById<TextInputLayout>(R.id.textInputLastName).text()
            .removeDuplicateWhiteSpaces()
        val phoneNumber =
            requireView().findViewById<TextInputLayout>(R.id.textInputPhoneNumber).text()
                .removeDuplicateWhiteSpaces()
        val email =
            requireView().findViewById<TextInputLayout>(R.id.textInputEmail).text().removeDuplicateWhiteSpaces()
        // Until ProfileData has arrived, currentUserProfile is unset, so validateData returns early.
        // selectedCountry holds the server's country unless the user picked another from the list;
        // the stored profile code is used only when both are null.
        val countryCode =
            selectedCountry?.codeTwoChars ?: currentUserProfile.countryCodeTwoChars
        val state =
            requireView().findViewById<TextInputLayout>(R.id.textInputState).text().removeDuplicateWhiteSpaces()
        val city = requireView().findViewById<TextInputLayout>(R.id.textInputCity).text().removeDuplicateWhiteSpaces()

        val dateEditText = requireView().findViewById<MaskEditText>(R.id.editTextDateOfBirth)
        // The masked field shows the date as dd/MM/yyyy, and the saved profile uses dd-MM-yyyy,
        // the same pattern updateState parses when filling the form.
        val date = dateEditText.masked.toDate("dd/MM/yyyy")
        // Incomplete or unparsable input makes toDate return null, and then an empty string is
        // sent as dateOfBirth.
        val formattedDate = date?.format("dd-MM-yyyy") ?: ""

        // appFeature and locationFeatures are copied from the last fetched profile because the
        // form has no fields for them.
        val updatedUserProfile =
            UserProfile(
                firstName = firstName,
                lastName = lastName,
                phoneNumber = phoneNumber,
                countryCodeTwoChars = countryCode,
                state = state,
                city = city,
                dateOfBirth = formattedDate,
                email = email,
                appFeature = currentUserProfile.appFeature,
                locationFeatures = currentUserProfile.locationFeatures
            )

        withContext(Dispatchers.Main) {
            viewModel.processAction(
                UserProfileAction.UpdateUserProfile(
                    updatedUserProfile,
                    profileImageUri
                )
            )
        }
    }

    /**
     * Se muestra el mensaje de error en el campo correspondiente
     */
    private fun showDataError(textView: TextInputLayout, message: String?) {
        // The error is set before focusing, so the field the keyboard moves to already shows its
        // message. With several validation effects, the last one handled keeps the focus.
        textView.error = message
        textView.focusAndShowKeyboard()
        textView.setSelectionLastPosition()
    }

    /**
     * Se actualizan los datos del estado y se actualizan las vistas
     */
    private fun updateState(state: State) {
        // States belonging to other features are ignored; only UserProfileState subtypes reach the
        // when.
        if (state !is UserProfileState) return
        when (state) {

            is UserProfileState.ProfileData -> {

                // Any unsaved dropdown pick is discarded when another ProfileData arrives.
                selectedCountry = state.userCountry

                // Empty when the server gives no country. The name is written into the field at
                // the end of this branch with filtering turned off, so setting it does not filter
                // the list or open it.
                val selectedCountryName = selectedCountry?.name ?: ""

                // The adapter holds only names, so a pick is mapped back to a ProfileCountry by
                // name. If two countries share a name, the first one in state.countries wins.
                val countryNames = state.countries.map { it.name }

                val countryAdapter = ArrayAdapter(
                    requireContext(),
                    android.R.layout.simple_list_item_1,
                    countryNames
                )

                // A new adapter and item-click listener replace the previous ones on every
                // ProfileData state.
                requireView().findViewById<AutoCompleteTextView>(R.id.editTextCountry)
                    .setAdapter(countryAdapter)

                // The listener keeps this state's country list. The picked name is looked up in it,
                // since positions refer to the filtered adapter list.
                requireView().findViewById<AutoCompleteTextView>(R.id.editTextCountry)
                    .setOnItemClickListener { _, _, position, _ ->
                        selectedCountry = state.countries.first { it.name == countryAdapter.getItem(position) }
                    }

                val userProfile = state.profile
                // Assigning the profile here is what lets validateData proceed past its early
                // return.
                currentUserProfile = userProfile

                // Turns the stored dd-MM-yyyy value into the dd/MM/yyyy form the mask shows. An
                // unparsable value gives null, which leaves the field empty.
                val date = userProfile.dateOfBirth.toDate("dd-MM-yyyy")?.format("dd/MM/yyyy")

                requireView().findViewById<TextInputEditText>(R.id.editTextFirstName)
                    .setText(userProfile.firstName)
                requireView().findViewById<TextInputEditText>(R.id.editTextLastName)
                    .setText(userProfile.lastName)
                requireView().findViewById<TextInputEditText>(R.id.editTextState)
                    .setText(userProfile.state)
                requireView().findViewById<TextInputEditText>(R.id.editTextCity)
                    .setText(userProfile.city)
                requireView().findViewById<TextInputEditText>(R.id.editTextPhoneNumber)
                    .setText(userProfile.phoneNumber)
                requireView().findViewById<TextInputEditText>(R.id.editTextEmail).setText(userProfile.email)
                requireView().findViewById<MaskEditText>(R.id.editTextDateOfBirth).setText(date)

                // Preselect the country
                requireView()
                    .findViewById<AutoCompleteTextView>(R.id.editTextCountry)
                    .setText(selectedCountryName, false)

            }

            is UserProfileState.Error.Generic -> {
                val errorMessage = getString(state.errorRes)
                // The retry control shown here triggers FetchProfile again through the listener
                // set in onViewCreated.
                requireView().findViewById<MidatiaProgressRetry>(R.id.progressRetry).showRetry()
                requireView().findViewById<MidatiaProgressRetry>(R.id.progressRetry)
                    .setErrorMessage(errorMessage)
            }

            is UserProfileState.ProfilePicture -> {
                val userProfile = state.profile
                // A custom target replaces Coil's default ImageView target, so onSuccess must set
                // the drawable itself. onStart shows the picture spinner, and onError writes the
                // initials but does not change their visibility.
                requireView().findViewById<AppCompatImageView>(R.id.imageViewProfile)
                    .load(userProfile.profilePictureUrl) {
                        crossfade(true)
                        target(
                            onStart = {
                                requireView().findViewById<ProgressBar>(R.id.progressBarPicture).isVisible = true
                            },
                            onError = {
                                requireView().findViewById<ProgressBar>(R.id.progressBarPicture).isVisible = false
                                requireView().findViewById<TextView>(R.id.textViewNameInitials)
                                    .setText(userProfile.toInitials())
                            },
                            onSuccess = { result ->
                                requireView().findViewById<ProgressBar>(R.id.progressBarPicture).isVisible = false
                                requireView().findViewById<TextView>(R.id.textViewNameInitials).isVisible = false
                                requireView().findViewById<AppCompatImageView>(R.id.imageViewProfile)
                                    .setImageDrawable(result)
                            }
                        )
                    }
            }

            is UserProfileState.ProfileNewPicture -> {
                // This state carries an already decoded bitmap for a new picture. It has no
                // onStart handler because the spinner is driven by the NewPicture loading events.
                val bitmap = state.bitmap
                val imageView: AppCompatImageView =
                    requireView().findViewById(R.id.imageViewProfile)

                // On error only the spinner is hidden, so the previous image and the initials'
                // visibility stay as they were.
                imageView.load(bitmap) {
                    crossfade(true)
                    target(
                        onError = {
                            requireView().findViewById<ProgressBar>(R.id.progressBarPicture).isVisible = false
                        },
                        onSuccess = { result ->
                            requireView().findViewById<ProgressBar>(R.id.progressBarPicture).isVisible = false
                            requireView().findViewById<TextView>(R.id.textViewNameInitials).isVisible = false
                            requireView().findViewById<AppCompatImageView>(R.id.imageViewProfile)
                                .setImageDrawable(result)
                        }
                    )
                }
            }

        }
    }

    /**
     * Se actualizan los efectos del estado
     */
    private fun updateEffect(effect: Effect) {
        // Effects from other features are ignored. The Email and Date cases use fixed string
        // resources, the other field cases show effect.message, and both Date and DateOfBirth mark
        // the date-of-birth field.
        if (effect !is UserProfileEffect) return
        when (effect) {

            is UserProfileEffect.FieldValidation.Email -> showDataError(
                requireView().findViewById(R.id.textInputEmail),
                resources.getString(R.string.label_please_enter_a_valid_email)
            )

            is UserProfileEffect.FieldValidation.FirstName -> showDataError(
                requireView().findViewById(R.id.textInputFirstName),
                effect.message
            )

            is UserProfileEffect.FieldValidation.LastName -> showDataError(
                requireView().findViewById(R.id.textInputLastName),
                effect.message
            )

            is UserProfileEffect.FieldValidation.Date -> showDataError(
                requireView().findViewById(R.id.textInputDateOfBirth),
                resources.getString(R.string.label_invalid_dob)
            )

            is UserProfileEffect.Error.Generic -> showAlertError(effect.errorRes)

            is UserProfileEffect.FieldValidation.DateOfBirth -> showDataError(
                requireView().findViewById(R.id.textInputDateOfBirth),
                effect.message
            )

            is UserProfileEffect.Navigation.GoToProfileUpdated -> showAlertInfo(R.string.label_profile_updated) {
                // navigateBack is passed to showAlertInfo as its callback instead of being called
                // directly here.
                navigateBack()
            }

            is UserProfileEffect.PictureUpdateError.Generic -> showAlertError(R.string.label_something_went_wrong)
        }
    }

    /**
     * Se manejan los estados del loading
     */
    private fun updateLoading(loading: Loading) {
        // DefaultLoading drives the full-screen progress and retry control, while
        // UserProfileLoading.NewPicture drives only the avatar spinner.
        when (loading) {
            is DefaultLoading -> when (loading) {
                is DefaultLoading.Hide -> requireView().findViewById<MidatiaProgressRetry>(R.id.progressRetry)
                    .hideLoading()
                is DefaultLoading.Show -> requireView().findViewById<MidatiaProgressRetry>(R.id.progressRetry)
                    .showLoading()
            }

            is UserProfileLoading.NewPicture -> when (loading) {
                UserProfileLoading.NewPicture.Hide -> {
                    requireView().findViewById<ProgressBar>(R.id.progressBarPicture).isVisible = false
                    // Hide brings the initials back; the onSuccess handlers of the image loads are
                    // what hide them again once a picture is shown.
                    requireView().findViewById<TextView>(R.id.textViewNameInitials).isVisible = true
                }

                UserProfileLoading.NewPicture.Show -> {
                    // While a new picture is being prepared, the spinner takes the initials' place
                    // over the avatar.
                    requireView().findViewById<ProgressBar>(R.id.progressBarPicture).isVisible = true
                    requireView().findViewById<TextView>(R.id.textViewNameInitials).isVisible = false
                }
            }
        }
    }

}
