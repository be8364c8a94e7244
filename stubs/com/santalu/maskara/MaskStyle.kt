// Stand-in for Maskara (com.santalu.maskara, not served): how a mask is shown while typing.
package com.santalu.maskara

/**
 * NORMAL shows the mask's fixed characters only up to the last character typed.
 */
enum class MaskStyle {
    NORMAL
}
